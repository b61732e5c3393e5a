/*
 * Drives the whole game through GameHarness to check when the interstitial is loaded, when the
 * banner returns and when the rate question appears. The harness's banner, interstitial, answers
 * and calls objects belong to the test instance, so their state carries across stopGame and start.
 * Only the preferences folder decides what a new session remembers.
 */
package com.welsanix.flowloops.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.welsanix.flowloops.GameHarness;
import com.welsanix.flowloops.game.GameState;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.levelselector.LevelPackSelectState;
import com.welsanix.flowloops.menu.LoadingState;
import com.welsanix.flowloops.menu.MainMenuState;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class InterstitialAndRateTest extends GameHarness {

    /** Finishes levels 1 to n of the first pack; returns those a question came after. */
    private List<Integer> finishLevels(int n) {
        // Game states are pushed once the main menu is up.
        waitForState(MainMenuState.class);
        return onGl(() -> {
            GameState game = new GameState(app, LevelPack.getLevelPacks()[0], 1);
            app.pushState(game);
            List<Integer> asked = new ArrayList<>();
            for (int level = 1; level <= n; level++) {
                // Everything runs in one task on the game loop, so no frame runs between levels.
                // removeIf both reports and clears the recorded questions, so each level is judged
                // on its own.
                game.finishGame();
                if (calls.removeIf(c -> c.startsWith("showQuestionBox"))) {
                    asked.add(level);
                }
                game.startNextLevel();
            }
            return asked;
        });
    }

    @Test
    public void adLoadsAtStartShowsOnThePackListAndWaits180Seconds() throws Exception {
        waitForState(MainMenuState.class);
        assertTrue(interstitial.isLoaded());
        click("Play");
        waitForState(LevelPackSelectState.class);
        assertTrue(interstitial.isLoaded());
        // The banner is hidden first, so the wait below proves that leaving the pack list shows it
        // again.
        onGl(banner::hide);
        back();
        assertFalse(interstitial.isLoaded());
        waitFor(banner::isShown);
        finishLevels(1);
        assertFalse(interstitial.isLoaded());
        // Moves the private display time back by 181, just past the 180 in the test name, so the
        // next check sees the wait as over.
        Field last = InterstitialDisplayer.class.getDeclaredField("lastInterstitialDisplayedTime");
        last.setAccessible(true);
        last.setLong(app.getInterstitialDisplayer(), last.getLong(app.getInterstitialDisplayer()) - 181);
        onGl(() -> app.popState());
        finishLevels(1);
        assertTrue(interstitial.isLoaded());
        stopGame();
        // A new session on the same preferences; going to the pack list now leaves no ad loaded.
        start();
        waitForState(MainMenuState.class);
        click("Play");
        waitForState(LevelPackSelectState.class);
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void adLeftOnScreenFreezesTheGameAndBlocksTheNextSession() throws Exception {
        waitForState(MainMenuState.class);
        click("Play");
        waitForState(LevelPackSelectState.class);
        // Back and exit run in the same task, so the game quits with the ad still up.
        onGl(() -> { input().keyDown(Input.Keys.BACK); Gdx.app.exit(); });
        stopGame();
        start();
        onGl(app.getInterstitialDisplayer()::prepareInterstitial);
        assertFalse(interstitial.isLoaded());
        // with no ad to end it, loading lasts 3 seconds and draws its label
        Field loading = LoadingState.class.getDeclaredField("stage");
        loading.setAccessible(true);
        SpriteBatch batch = (SpriteBatch) ((Stage) loading.get(waitForState(LoadingState.class))).getBatch();
        waitFor(() -> batch.totalRenderCalls > 0);
        stopGame();
        start();
        assertTrue(interstitial.isLoaded());
        click("Play");
        waitForState(LevelPackSelectState.class);
        // The stand-in counts a shown ad as dismissed until its next load, so the ad stays up here.
        onGl(() -> { input().keyDown(Input.Keys.BACK); banner.hide(); interstitial.load(); });
        // The root's alpha of 0 shows the screen still hidden behind the ad; the next waits expect
        // the banner back and the alpha returning to 1.
        assertEquals(0, onGl(() -> stage().getRoot().getColor().a), 0);
        waitFor(banner::isShown);
        waitFor(() -> stage().getRoot().getColor().a == 1);
    }

    @Test
    public void rateQuestionComesOnceASessionUntilAnswered() throws Exception {
        // The question box is answered by calling the listener argument at the given index.
        answers.put("isPackageInstalled", true);
        answers.put("showQuestionBox", 7);
        // Of 11 finished levels, only the 10th brings the question.
        assertEquals(List.of(10), finishLevels(11));
        stopGame();
        start();
        answers.put("showQuestionBox", 6);
        // With answer 6 the next session asks after its first level, and the session after that
        // never asks.
        assertEquals(List.of(1), finishLevels(1));
        stopGame();
        start();
        assertEquals(List.of(), finishLevels(1));
        // A fresh preferences folder makes the next start forget the answer, so the question
        // returns after level 10; answer 5 then opens the store page.
        prefs = java.nio.file.Files.createTempDirectory("prefs").toFile();
        stopGame();
        start();
        answers.put("showQuestionBox", 5);
        assertEquals(List.of(10), finishLevels(10));
        assertTrue(calls().contains("openGooglePlay [com.welsanix.flowloops]"));
    }
}
