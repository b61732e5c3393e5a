package com.welsanix.nebengine.nativeui;

/**
 * Called when a native dialog button is pressed.
 */
public interface ClickListener {

    void onClick();
}
