/*
 * Holds Pair2, an immutable holder of two values of any types, either possibly null; toString
 * prints them as "(first, second)", e.g. "(3, km)".
 */
package com.baidu.navisdk.util.common;

/**
 * Small value tuples.
 */
public final class Tuples {
    private Tuples() {
    }

    /** Two values. */
    public static class Pair2<A, B> {
        public final A first;
        public final B second;

        public Pair2(A first, B second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public String toString() {
            return "(" + first + ", " + second + ")";
        }
    }
}
