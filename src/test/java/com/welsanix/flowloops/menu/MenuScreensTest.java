/*
 * Checks the main menu and contact menu through the test harness. It covers start-up, the link
 * each button opens, returning by button or back key, and that Exit or back on the main menu stops
 * the game loop.
 */
package com.welsanix.flowloops.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsanix.flowloops.GameHarness;
import java.util.List;
import org.junit.Test;

public class MenuScreensTest extends GameHarness {

    @Test
    public void startsThroughLoadingIntoTheMainMenu() {
        waitForState(MainMenuState.class);
        // After loading, the banner is shown and the loading text is hidden.
        assertTrue(banner.isShown());
        assertTrue(calls().contains("hideLoadingTextView"));
    }

    @Test
    public void contactMenuOpensLinksAndReturns() {
        waitForState(MainMenuState.class);
        click("Contact");
        waitForState(ContactMenuState.class);
        // Clearing the log leaves only the three link calls, which are compared in click order.
        calls.clear();
        click("Twitter");
        click("Email");
        click("Rate game");
        assertEquals(List.of("followTwitter", "email [Draw Loops]", "openGooglePlay [com.welsanix.flowloops]"), calls());
        click("Return");
        waitForState(MainMenuState.class);
        click("Contact");
        waitForState(ContactMenuState.class);
        back();
        waitForState(MainMenuState.class);
    }

    @Test
    public void mainMenuOpensMoreGamesAndQuits() throws Exception {
        waitForState(MainMenuState.class);
        click("More Games");
        assertTrue(calls().contains("openGooglePlayMoreGames"));
        click("Share");
        assertTrue(calls().contains("share"));
        click("Exit");
        // The game loop thread must end within ten seconds of Exit.
        loop.join(10000);
        assertFalse(loop.isAlive());
        // A fresh start is used to check that back on the main menu also ends the loop.
        start();
        waitForState(MainMenuState.class);
        back();
        loop.join(10000);
        assertFalse(loop.isAlive());
    }
}
