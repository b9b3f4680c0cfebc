/*
 * Static helpers on int sample arrays: element-wise absolute value, the mean as a double, and
 * padding with zeros to a fixed length.
 */
package com.lannofen.math;

import java.util.Arrays;

public class Math {
    public static int[] abs(int[] data) {
        int[] res = new int[data.length];
        for (int i = 0; i < data.length; i++)
            res[i] = java.lang.Math.abs(data[i]);
        return res;
    }

    public static double mean(int[] data) {
        double sum = 0;
        for (int d : data)
            sum += d;
        // An empty array gives 0.0 / 0, which is NaN.
        return sum / data.length;
    }

    /**
     * data first, then zeros up to size.
     */
    public static int[] putZeros(int[] data, int size) {
        // A size below data.length truncates instead of padding.
        return Arrays.copyOf(data, size);
    }
}
