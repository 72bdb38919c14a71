package com.cybevan.hotdogbundled.core;

/**
 * Holds only the message. It stays null until something sets it, and Controller shows it after a
 * good answer.
 */
final class StoreScreen
{
    // Text shown after a good answer of the SDK's server
    static String message;
}
