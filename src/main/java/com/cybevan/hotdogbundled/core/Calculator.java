package com.cybevan.hotdogbundled.core;

/**
 * The code generator that the game hands to BundledMIDlet.initialize.
 */
public interface Calculator
{
}
