/*
 * A checked exception with no members beyond Exception's.
 */
package com.cybevan.hotdogbundled.error;

public class BundleException extends Exception
{
}
