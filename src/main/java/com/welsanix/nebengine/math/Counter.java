package com.welsanix.nebengine.math;

public class Counter {

    private int value;

    public void set(int value) {
        this.value = value;
    }

    /**
     * Counts down by one and returns false on the step that reaches zero, so set(120) gives 120
     * steps.
     */
    public boolean dec() {
        return --value > 0;
    }
}
