package com.welsanix.nebengine.controller;

/**
 * Calls step once for every whole 1/60 s that has passed, whatever the frame rate.
 */
public abstract class FixedDeltaController {

    private static final float STEP = 1f / 60f;

    private float accumulated;

    public void update(float delta) {
        accumulated += delta;

        while (accumulated >= STEP) {
            accumulated -= STEP;
            step(STEP);
        }
    }

    protected abstract void step(float delta);
}
