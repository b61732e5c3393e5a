/*
 * Keeps run counters, timestamps and flags in a libGDX Preferences store named "preferences", and
 * flushes after every write so each change is persisted at once. Timestamps are stored as epoch
 * milliseconds through rememberDate. getDaysFromDate and getHoursFromDate turn them into whole
 * elapsed days or hours, and return -1 when nothing is stored. Keys that record only whether
 * something was asked are checked by presence, so removing the key clears the state.
 */
package com.welsanix.flowloops.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {
    private static final String KEY_TIMES_RUN = "times_run";
    private static final String KEY_FIRST_RUN_DATE = "first_run_date";
    private static final String KEY_RATE_ASKED_DATE = "rate_asked_date";
    private static final String KEY_INTERSTITIAL_DATE = "interstitial_date";
    private static final String KEY_INTERSTITIAL_DISPLAYED = "interstitial_displayed";
    private static final String SHARE_ASKED = "share_asked";
    private static final String KEY_TIMES_RUN_FOR_INSTALLER = "times_run_for_installer";
    private static final String KEY_LEVELS_SOLVED_FOR_INSTALLER = "levels_solved_for_installer";
    private static final String KEY_INSTALLER_FLOWXMAS_ASKED = "installer_flowxmas_asked";

    private final Preferences preferences;

    public PreferencesManager() {
        this.preferences = Gdx.app.getPreferences("preferences");
    }

    public int getTimesRun() {
        return preferences.getInteger(KEY_TIMES_RUN, 0);
    }

    public void increaseTimesRun() {
        // Read-modify-write: an absent key counts as 0, so the first call stores 1.
        preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
        preferences.flush();
    }

    public void rememberFirstRunDate() {
        rememberDate(false, KEY_FIRST_RUN_DATE);
    }

    public int getDaysFromFirstRun() {
        return getDaysFromDate(KEY_FIRST_RUN_DATE);
    }

    public void rememberRateAskedDate() {
        rememberDate(false, KEY_RATE_ASKED_DATE);
    }

    public void forgetRateAskedDate() {
        preferences.remove(KEY_RATE_ASKED_DATE);
        preferences.flush();
    }

    public boolean isRateAsked() {
        return preferences.contains(KEY_RATE_ASKED_DATE);
    }

    public int getDaysFromRateAsked() {
        return getDaysFromDate(KEY_RATE_ASKED_DATE);
    }

    public void rememberInterstitialDate() {
        rememberDate(true, KEY_INTERSTITIAL_DATE);
    }

    public int getHoursFromInterstitialDate() {
        return getHoursFromDate(KEY_INTERSTITIAL_DATE);
    }

    public void setShareAsked(boolean value) {
        preferences.putBoolean(SHARE_ASKED, value);
        preferences.flush();
    }

    public boolean isShareAsked() {
        // An absent key reads as false, so a prompt counts as not yet shown until
        // setShareAsked(true) is called.
        return preferences.getBoolean(SHARE_ASKED);
    }

    public int getTimesRunForInstaller() {
        // Until its own key is first written, this counter follows the overall run count. For
        // example, with times_run at 5 and no installer key it returns 5, and
        // increaseTimesRunForInstaller then stores 6. After zeroTimesRunForInstaller it counts on
        // its own from 0.
        return preferences.contains(KEY_TIMES_RUN_FOR_INSTALLER) ? preferences.getInteger(KEY_TIMES_RUN_FOR_INSTALLER) : getTimesRun();
    }

    public void increaseTimesRunForInstaller() {
        preferences.putInteger(KEY_TIMES_RUN_FOR_INSTALLER, getTimesRunForInstaller() + 1);
        preferences.flush();
    }

    public void zeroTimesRunForInstaller() {
        preferences.putInteger(KEY_TIMES_RUN_FOR_INSTALLER, 0);
        preferences.flush();
    }

    public int getLevelsSolvedForInstaller() {
        return preferences.getInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, 0);
    }

    public void increaseLevelsSolvedForInstaller() {
        preferences.putInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, getLevelsSolvedForInstaller() + 1);
        preferences.flush();
    }

    public boolean isInstallerFlowXmasAsked() {
        return preferences.contains(KEY_INSTALLER_FLOWXMAS_ASKED);
    }

    public void rememberInstallerFlowXmasAsked() {
        // The stored value is a timestamp, but isInstallerFlowXmasAsked checks only whether the
        // key exists.
        rememberDate(false, KEY_INSTALLER_FLOWXMAS_ASKED);
    }

    public void forgetInstallerFlowXmasDate() {
        preferences.remove(KEY_INSTALLER_FLOWXMAS_ASKED);
        preferences.flush();
    }

    private void rememberDate(boolean force, String key) {
        // Without force, the first timestamp is kept and later calls do nothing, which preserves
        // the first-run and rate-asked times. The interstitial time is forced, so each call
        // overwrites it.
        if (!preferences.contains(key) || force) {
            preferences.putLong(key, System.currentTimeMillis());
            preferences.flush();
        }
    }

    private int getDaysFromDate(String key) {
        long firstDate = preferences.getLong(key, 0);

        // A stored 0 is treated the same as a missing key.
        if (firstDate == 0) {
            return -1;
        }

        long diff = System.currentTimeMillis() - firstDate;

        // 1000 * 60 * 60 * 24 = 86,400,000 fits in an int and is then widened to double, so the
        // division below is floating-point. For example, 129,600,000 ms gives 1.5, which floors to
        // 1 day. A timestamp later than the current time gives a negative count.
        final double DAY_MILLISECONDS = 1000 * 60 * 60 * 24;

        return (int) Math.floor(diff / DAY_MILLISECONDS);
    }

    private int getHoursFromDate(String key) {
        long date = preferences.getLong(key, 0);

        if (date == 0) {
            return -1;
        }

        long diff = System.currentTimeMillis() - date;

        // 3,600,000 ms per hour. For example, 5,400,000 ms gives 1.5, which floors to 1 hour.
        final double HOUR_MILLISECONDS = 1000 * 60 * 60;

        return (int) Math.floor(diff / HOUR_MILLISECONDS);
    }

    public void setInterstitialDisplayed(boolean value) {
        preferences.putBoolean(KEY_INTERSTITIAL_DISPLAYED, value);
        preferences.flush();
    }

    public boolean getInterstitialDisplayed() {
        return preferences.getBoolean(KEY_INTERSTITIAL_DISPLAYED);
    }
}
