package com.welsanix.flowloops.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welsanix.flowloops.ads.BannerAdsStandIn;
import com.welsanix.flowloops.ads.InterstitialAdsStandIn;
import com.welsanix.flowloops.application.Application;

/**
 * Stand-in for the phone: runs the game in a 480x800 desktop window with the stand-in native UI and ads.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Draw Loops");
        config.setWindowedMode(480, 800);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Application(new DesktopNativeUi(), new BannerAdsStandIn(), new InterstitialAdsStandIn()), config);
    }
}
