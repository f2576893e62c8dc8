/*
 * Joins prefix, number and suffix; surround(5, "[", "]") gives "[5]".
 */
package unnamed;

// An outlined string concatenation.
public final class MiscUtils {
    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
