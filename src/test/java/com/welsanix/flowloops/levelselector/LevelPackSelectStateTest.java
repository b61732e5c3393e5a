/*
 * Walks the level pack screen through the test harness: the first-visit question about the
 * tutorial, the list of packs with their solved counts, the help screen and the tutorial entry
 * points. texts() joins the visible labels with '|', so the expected strings list them in screen
 * order.
 */
package com.welsanix.flowloops.levelselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.welsanix.flowloops.GameHarness;
import com.welsanix.flowloops.game.TutorialGameState;
import com.welsanix.flowloops.help.HelpState;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.menu.MainMenuState;
import org.junit.Test;

public class LevelPackSelectStateTest extends GameHarness {

    @Test
    public void packListCountsSolvedLevelsAndOpensHelp() {
        waitForState(MainMenuState.class);
        click("Play");
        waitForState(LevelPackSelectState.class);
        // The question is asked on the first visit, while the tutorial is not yet finished.
        assertTrue(calls().contains("showQuestionBox You should finish tutorial first.\n\nWould you like to do it now?"));
        assertEquals("Level Packs|Help|Tutorial|Easy|5 x 5|0 / 200|6 x 6|0 / 200|Normal|6 x 6|0 / 200|7 x 7|0 / 200|Hard|7 x 7|0 / 200", texts());
        // Pack index 2 is the Normal 6 x 6 pack, so its count reads 1 / 200 after one solved
        // level.
        onGl(() -> app.getProgressManager().markLevelAsSolved(LevelPack.getLevelPacks()[2], 7, 1));
        click("Help");
        waitForState(HelpState.class);
        assertTrue(texts().startsWith("Help|1. Your goal is to draw single closed loop.|2. Draw loop using your finger.|3."));
        click(find(a -> a instanceof ImageButton));
        waitForState(LevelPackSelectState.class);
        // The count is updated when the screen comes back from Help.
        assertTrue(texts().contains("|Normal|6 x 6|1 / 200|7 x 7|0 / 200|"));
        click("Help");
        waitForState(HelpState.class);
        back();
        waitForState(LevelPackSelectState.class);
        back();
        waitForState(MainMenuState.class);
        click("Play");
        waitForState(LevelPackSelectState.class);
        // Only one question is counted in all, so the second visit does not ask again.
        assertEquals(1, calls().stream().filter(c -> c.startsWith("showQuestionBox")).count());
    }

    @Test
    public void tutorialOpensFromTheFirstVisitQuestionAndItsButton() {
        // The harness's answer to the question sends Play straight into the tutorial.
        answers.put("showQuestionBox", 5);
        waitForState(MainMenuState.class);
        click("Play");
        waitForState(TutorialGameState.class);
        // Popping the tutorial returns to the pack screen, where the Tutorial button opens it
        // again.
        onGl(() -> app.popState());
        waitForState(LevelPackSelectState.class);
        click("Tutorial");
        waitForState(TutorialGameState.class);
    }
}
