/*
 * Checks Array2D bounds and StateProfiler averaging.
 */
package com.welsanix.nebengine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void array2DIsRowMajorAndNullOutside() {
        // The array is four wide and three high, so x runs 0 to 3 and y runs 0 to 2; (4,0) and
        // (0,3) fall outside and read null.
        Array2D<String> array = new Array2D<>(String.class, 4, 3);
        array.set(2, 1, "a");
        assertEquals("a", array.get(2, 1));
        // The swapped coordinates read null, so x and y are not interchangeable.
        assertNull(array.get(1, 2));
        assertNull(array.get(-1, 0));
        assertNull(array.get(4, 0));
        assertNull(array.get(0, 3));
    }

    @Test
    public void stateProfilerAveragesOnlyAFullWindow() throws InterruptedException {
        StateProfiler profiler = new StateProfiler(3);
        for (int i = 0; i < 3; i++) {
            // The average stays 0 until three renders have been measured.
            assertEquals(0, profiler.getAverageRenderFps());
            profiler.startRender();
            Thread.sleep(20);
            profiler.endRender();
        }
        int fps = profiler.getAverageRenderFps();
        // Each render takes at least 20 ms, so the average cannot exceed 50 fps.
        assertTrue("fps " + fps, fps >= 1 && fps <= 50);
        // No update was timed, so the update average is 0.
        assertEquals(0, profiler.getAverageUpdateFps());
    }
}
