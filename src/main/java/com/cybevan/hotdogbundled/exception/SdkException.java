/*
 * A checked exception whose only addition is a constructor taking the message.
 */
package com.cybevan.hotdogbundled.exception;

public class SdkException extends Exception
{
    public SdkException(String message)
    {
        super(message);
    }
}
