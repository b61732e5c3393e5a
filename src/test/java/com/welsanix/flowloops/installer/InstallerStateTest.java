/*
 * Drives the game through the test harness to check the offer of another game. This is a "Connect
 * Lights !" button on the level pack screen that opens InstallerState, plus the installer pages
 * shown between levels. Each test works on the GL thread through onGl and waits for the expected
 * state to be on top before its next step.
 */
package com.welsanix.flowloops.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.welsanix.flowloops.GameHarness;
import com.welsanix.flowloops.game.GameState;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.levelselector.LevelPackSelectState;
import com.welsanix.flowloops.menu.MainMenuState;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class InstallerStateTest extends GameHarness {

    /**
     * Marks level `solved` of the second pack as solved, opens the level pack screen and returns
     * the install button, or null when the button is absent; solved levels add up across calls
     * within a test.
     */
    private Actor installButton(int solved) {
        onGl(() -> {
            app.getProgressManager().markLevelAsSolved(LevelPack.getLevelPacks()[1], solved, 1);
            app.pushState(new LevelPackSelectState(app));
        });
        return find("Connect Lights !");
    }

    @Test
    public void installButtonOffersFlowXmasUntilAnswered() throws Exception {
        waitForState(MainMenuState.class);
        for (int level = 1; level < 10; level++) {
            // Having levels 1 to 9 solved is not enough for the button to appear.
            assertNull(installButton(level));
        }
        // While the harness reports the package as installed, the button stays hidden.
        answers.put("isPackageInstalled", true);
        assertNull(installButton(10));
        answers.clear();
        click(installButton(10));
        waitForState(InstallerState.class);
        // The banner is hidden while the installer shows, and it returns once the player leaves
        // the installer.
        assertFalse(banner.isShown());
        click("Later");
        waitForState(LevelPackSelectState.class);
        assertTrue(banner.isShown());
        click(installButton(10));
        waitForState(InstallerState.class);
        back();
        waitForState(LevelPackSelectState.class);
        click(installButton(10));
        waitForState(InstallerState.class);
        click("Download !");
        assertTrue(calls().contains("openGooglePlay [com.welsanix.flowxmas]"));
        // Download keeps the installer on top until the app resumes, and the resume then returns
        // to the pack screen.
        waitForState(InstallerState.class);
        onGl(app::resume);
        waitForState(LevelPackSelectState.class);
        assertTrue(banner.isShown());
        click(installButton(10));
        waitForState(InstallerState.class);
        // The button still shows in this run, but after a restart it is gone.
        stopGame();
        start();
        waitForState(MainMenuState.class);
        assertNull(installButton(10));
    }

    @Test
    public void asksBetweenLevelsOnThe1st16th31st61stAnd101stCountedLevel() {
        waitForState(MainMenuState.class);
        List<Integer> asked = onGl(() -> {
            GameState game = new GameState(app, LevelPack.getLevelPacks()[0], 1);
            app.pushState(game);
            List<Integer> at = new ArrayList<>();
            for (int level = 1; level <= 105; level++) {
                // Finishing and starting levels all run in one onGl block, and the installer is
                // closed with the back key so the game can continue.
                game.finishGame();
                if (top() instanceof InstallerState) {
                    at.add(level);
                    top().keyDown(Input.Keys.BACK);
                }
                game.startNextLevel();
            }
            return at;
        });
        // These are counted levels 1, 16, 31, 61 and 101 shifted by four, which matches the test
        // name if counting starts at the fifth finished level.
        assertEquals(List.of(5, 20, 35, 65, 105), asked);
    }
}
