/*
 * Builds and fully sets up the launcher activity under Robolectric, then checks its view tree. The
 * listener must be an Application, and the layout must hold the GL view first and the centred
 * loading text second.
 */
package com.welsanix.flowloops.android;

import static org.junit.Assert.*;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.welsanix.flowloops.application.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startsGameViewWithLoadingTextOverIt() {
        // Skips loading libGDX's native libraries, which the backend would otherwise try to load
        // in the test JVM.
        GdxNativesLoader.disableNativesLoading = true;
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        assertTrue(launcher.getApplicationListener() instanceof Application);
        // The first child of the content frame is the RelativeLayout passed to setContentView.
        ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        TextView loading = (TextView) layout.getChildAt(1);
        // The exact text is compared, including its trailing spaces.
        assertEquals("Loading    ", loading.getText().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loading.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }
}
