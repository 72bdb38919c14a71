/*
 * An abstract base class with no members that implements Calculator.
 */
package com.cybevan.hotdogbundled.core;

public abstract class CodeGenerator implements Calculator
{
}
