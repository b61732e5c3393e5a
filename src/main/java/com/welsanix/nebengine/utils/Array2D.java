/*
 * Holds a width-by-height grid of T in one flat array laid out row by row, with bounds-checked
 * reads and unchecked writes.
 */
package com.welsanix.nebengine.utils;

import java.lang.reflect.Array;

public class Array2D<T> {

    private final T[] array;
    private final int width;
    private final int height;

    @SuppressWarnings("unchecked")
    public Array2D(Class<T> type, int width, int height) {
        this.array = (T[]) Array.newInstance(type, width * height);
        this.width = width;
        this.height = height;
    }

    public T get(int x, int y) {
        // Any coordinate outside the grid returns null, so callers cannot tell an out-of-range
        // cell from an empty one.
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return null;
        }
        // Row-major index: with width 4, cell (1, 2) maps to 1 + 2 * 4 = 9.
        return array[x + y * width];
    }

    public void set(int x, int y, T object) {
        // Unlike get, the coordinates are not range-checked here.
        array[x + y * width] = object;
    }
}
