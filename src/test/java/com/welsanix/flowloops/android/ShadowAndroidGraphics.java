package com.welsanix.flowloops.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// EGL can't run under Robolectric: report GL 2.0 as present
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
