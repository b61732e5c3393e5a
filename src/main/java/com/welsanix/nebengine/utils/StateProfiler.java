/*
 * Times the update and render phases and turns recent durations into average frames-per-second
 * figures. Each start call stores System.nanoTime, and the matching end call converts the elapsed
 * nanoseconds to seconds and appends them to that phase's rolling window. The two phases keep
 * separate timestamps and lists, so their calls may interleave, but each end must follow its own
 * start.
 */
package com.welsanix.nebengine.utils;

import java.util.LinkedList;

public class StateProfiler {

    private final int framesToProfile;
    private long updateStart;
    private long renderStart;
    private final LinkedList<Float> updateTimes;
    private final LinkedList<Float> renderTimes;

    public StateProfiler(int framesToProfile) {
        this.framesToProfile = framesToProfile;
        updateTimes = new LinkedList<>();
        renderTimes = new LinkedList<>();
    }

    public void startUpdate() {
        updateStart = System.nanoTime();
    }

    public void endUpdate() {
        final long time = System.nanoTime();
        addUpdateTime((time - updateStart) / 1000000000f);
    }

    public void startRender() {
        renderStart = System.nanoTime();
    }

    public void endRender() {
        final long time = System.nanoTime();
        addRenderTime((time - renderStart) / 1000000000f);
    }

    private void addUpdateTime(float time) {
        addTo(updateTimes, time);
    }

    private void addRenderTime(float time) {
        addTo(renderTimes, time);
    }

    private void addTo(LinkedList<Float> times, float time) {
        // When the window is full, the oldest sample is dropped from the head, so the list keeps
        // the latest framesToProfile durations.
        if (times.size() == framesToProfile) {
            times.remove();
        }
        times.add(time);
    }

    public int getAverageUpdateFps() {
        return getAvgFps(updateTimes);
    }

    public int getAverageRenderFps() {
        return getAvgFps(renderTimes);
    }

    private int getAvgFps(LinkedList<Float> times) {
        int fps;
        float sum = 0;
        // Until a full window of samples exists, the average reports 0.
        if (times.size() < framesToProfile) {
            fps = 0;
        } else {
            for (int i = 0; i < framesToProfile; i++) {
                sum += times.get(i);
            }
            // Inverts the mean seconds per frame, so five samples summing 0.1 s give a mean of
            // 0.02 s and 50 fps, with floor rounding down.
            fps = (int) Math.floor(1 / (sum / framesToProfile));
        }
        return fps;
    }
}
