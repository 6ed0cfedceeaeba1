/*
 * Produces random digit strings and longs from one shared java.util.Random.
 */
package com.sellalin.kit.utils.common;

import java.util.Random;

public class RDRandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * A string of length random decimal digits.
     */
    public static String getRandomNumbers(int length) {
        // A length of zero gives an empty string; a negative length makes this StringBuilder
        // constructor throw NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public static long nextLong() {
        return RANDOM.nextLong();
    }
}
