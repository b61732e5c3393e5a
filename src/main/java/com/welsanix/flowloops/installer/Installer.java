/*
 * Decides whether another game, here only FlowXmas, may be offered. It asks the native UI whether
 * that game's package is installed and keeps in the preferences whether it was already offered.
 * Each construction counts one more run. check clears the offer flag and marks an installed but
 * unmarked game as asked. canShowButtonFlowXmas allows the button only while the game is neither
 * installed nor marked as asked.
 */
package com.welsanix.flowloops.installer;

import com.welsanix.flowloops.application.Application;

public class Installer {

    public enum Game {
        FlowXmas
    }

    private final Application app;
    private boolean askForInstall;
    private Game gameToInstall;

    public Installer(Application app) {
        this.app = app;

        // Each new Installer bumps the stored run count that check reads back.
        app.getPreferencesManager().increaseTimesRunForInstaller();
    }

    public boolean isFlowXmasInstalled() {
        return app.getNativeUi().isPackageInstalled("com.welsanix.flowxmas");
    }

    public void check() {
        askForInstall = false;
        // An already installed game never needs to be offered again
        if (isFlowXmasInstalled() && !app.getPreferencesManager().isInstallerFlowXmasAsked()) {
            askedForInstall(Game.FlowXmas);
        }

        if (app.getPreferencesManager().getTimesRunForInstaller() < 2) return;
    }

    public void askedForInstall() {
        askedForInstall(gameToInstall);
    }
    /**
     * Passing null, or any game other than FlowXmas, only clears the flag and writes no
     * preference.
     */
    public void askedForInstall(Game game) {
        askForInstall = false;
        if (game == Game.FlowXmas) {
            app.getPreferencesManager().rememberInstallerFlowXmasAsked();
        }
    }

    public boolean shouldAskForInstall() {
        return askForInstall;
    }

    public Game getGameToInstall() {
        return gameToInstall;
    }

    public void askLater(Game game) {
        if (game == Game.FlowXmas) {
            app.getPreferencesManager().forgetInstallerFlowXmasDate();
        }
    }

    public boolean canShowButtonFlowXmas() {
        // Both conditions must hold, so once the game is marked as asked the button stays hidden
        // even if the game is later uninstalled.
        return !isFlowXmasInstalled() && !app.getPreferencesManager().isInstallerFlowXmasAsked();
    }
}
