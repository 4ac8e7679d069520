/*
 * decode returns straight away without reading its argument, so any array, null included, gives
 * the same result.
 */
package com.zenrador.util;

/**
 * Stand-in for the app's string decoder. The encoded lookup keys it was given are hidden from
 * readers of this code, so this copy decodes nothing: every input gives an empty string.
 */
public class StringDecoder {

    public static String decode(int[] encoded) {
        return "";
    }
}
