/*
 * Controls when interstitial ads are loaded and shown: at most one ad is pending, and a 180-second
 * gap must pass after a display before the next one is loaded. showInterstitial persists a flag
 * and freezes the application, and handleDisplaying clears the flag and unfreezes once the ad is
 * dismissed or 5 seconds pass. If the flag is still set at the next start, init treats the
 * previous run as having ended during an ad and blocks interstitials for the whole session.
 */
package com.welsanix.flowloops.application;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;

public class InterstitialDisplayer {
    private final Application application;
    private final InterstitialAdsProvider interstitialAdsProvider;
    
    private boolean canShowInterstitial;
    private long lastInterstitialDisplayedTime;
    private boolean interstitialDisplayed;
    /**
     * Seconds left before the display counts as over even without a dismissal; it is reduced by
     * the frame delta.
     */
    private float interstitialTimeout;
    private boolean blockedInThisSession;

    public InterstitialDisplayer(Application application, InterstitialAdsProvider interstitialAdsProvider) {
        this.application = application;
        this.interstitialAdsProvider = interstitialAdsProvider;

        canShowInterstitial = false;
        lastInterstitialDisplayedTime = 0;
        blockedInThisSession = false;
    }

    public void init() {
        checkIfInterstitialDestroyedActivity();
    }

    public void prepareInterstitial() {
        if (!blockedInThisSession) {
            boolean canPrepare = false;

            // Loads only when no ad is pending; once canShowInterstitial is true, further calls do
            // nothing until a show resets it.
            if (!canShowInterstitial && canPrepareNextInterstitial()) {
                canShowInterstitial = true;
                canPrepare = true;
            }

            if (canPrepare) {
                interstitialAdsProvider.load();
            }
        }
    }

    private void checkIfInterstitialDestroyedActivity() {
        if (application.getPreferencesManager().getInterstitialDisplayed()) {
            application.getPreferencesManager().setInterstitialDisplayed(false);
            blockedInThisSession = true;
        }
    }

    public boolean canShowInterstitial() {
        return canShowInterstitial && interstitialAdsProvider.isLoaded();
    }

    public void showInterstitial() {
        if (canShowInterstitial && interstitialAdsProvider.isLoaded()) {
            interstitialAdsProvider.show();
            interstitialDisplayed = true;

            // Stored in whole seconds to match the comparison in canPrepareNextInterstitial.
            lastInterstitialDisplayedTime = System.currentTimeMillis() / 1000;
            interstitialTimeout = 5f;

            application.freezeState();

            canShowInterstitial = false;

            application.getPreferencesManager().setInterstitialDisplayed(true);
        }
    }

    private boolean canPrepareNextInterstitial() {
        boolean canPrepare = true;

        // Zero means nothing has been shown this session. Example: with a display at t=1000, a
        // call at t=1180 still refuses (180 <= 180), while one at t=1181 allows loading.
        if (lastInterstitialDisplayedTime != 0) {
            long time = System.currentTimeMillis() / 1000;
            if (time - lastInterstitialDisplayedTime <= 180) {
                canPrepare = false;
            }
        }

        return canPrepare;
    }

    public void handleDisplaying() {
        if (interstitialDisplayed) {
            interstitialTimeout -= Gdx.graphics.getDeltaTime();
            
            if (interstitialAdsProvider.isDissmised() || interstitialTimeout < 0f) {
                interstitialDisplayed = false;

                application.getAdsManager().showForced();
                application.unfreezeState();

                application.getPreferencesManager().setInterstitialDisplayed(false);
            }
        }
    }
}
