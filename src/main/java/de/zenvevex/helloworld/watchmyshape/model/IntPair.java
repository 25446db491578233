/*
 * Mutable holder for two ints; of() is a shorthand for the constructor.
 */
package de.zenvevex.helloworld.watchmyshape.model;

public class IntPair {
    public int first;
    public int second;
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public static IntPair of(int first, int second) {
        return new IntPair(first, second);
    }
}
