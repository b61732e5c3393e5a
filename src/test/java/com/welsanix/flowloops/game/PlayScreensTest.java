/*
 * Plays the real game through GameHarness: the level list, drawing and erasing lines, solving
 * levels, progress kept across runs, and the tutorial. drag turns a grid cell into a screen touch.
 * solve picks a loop from the generator's solver that keeps every locked line, then walks it and
 * drags along it, so levels are solved through normal input.
 */
package com.welsanix.flowloops.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.welsanix.flowloops.GameHarness;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.game.actor.ResultPanel;
import com.welsanix.flowloops.game.model.grid.Direction;
import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.renderer.GridLayout;
import com.welsanix.flowloops.generator.solver.Solver;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.levelselector.LevelSelectState;
import com.welsanix.flowloops.levelselector.actor.LevelButton;
import com.welsanix.flowloops.menu.MainMenuState;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Test;

public class PlayScreensTest extends GameHarness {

    private final LevelPack pack = LevelPack.getLevelPacks()[0];

    /**
     * The state is built and pushed in one task on the game loop thread.
     */
    private <T extends State> T push(Supplier<T> state) {
        return onGl(() -> {
            T s = state.get();
            app.pushState(s);
            return s;
        });
    }

    private Skin skin() {
        return AssetManager.getInstance().getUiSkin();
    }

    private Actor imageButton(String style) {
        // Buttons are matched by identity with the skin's style of that name.
        return find(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == skin().get(style, ImageButton.ImageButtonStyle.class));
    }

    private void drag(GameState state, int type, int col, int row) {
        // A new layout sized like the grid must give the same cell positions the game uses.
        GridLayout layout = new GridLayout();
        Grid grid = state.game.getGrid();
        layout.updateLayout(grid.getWidth(), grid.getHeight());
        int x = (int) (layout.getGridX() + (col + 0.5f) * layout.getFieldSize());
        // Screen y counts down from the top of the 800 pixel window. For example, a cell centre at
        // layout y 140 is touched at 660.
        int y = 800 - (int) (layout.getGridY() + (row + 0.5f) * layout.getFieldSize());
        if (type == 0) input().touchDown(x, y, 0, 0);
        if (type == 1) input().touchDragged(x, y, 0);
        if (type == 2) input().touchUp(x, y, 0, 0);
    }

    /** Drags along a loop that the generator's solver finds through the pre-drawn lines. */
    private void solve(GameState state) {
        onGl(() -> {
            // The solver works on a copy, so the live grid changes only through the drags below.
            Grid grid = state.game.getGrid(), loop = grid.copy();
            Solver solver = new Solver(loop, 100);
            // Solutions are applied one by one until one keeps every locked line; if none does,
            // the last one applied stays in the copy.
            for (int i = 0, n = solver.findSolutions(); i < n; i++) {
                solver.applySolution(i);
                if (keepsLockedLines(grid, loop)) {
                    break;
                }
            }
            List<Field> path = new ArrayList<>();
            // The walk starts at the first hint field, so the level must have a hint on the loop.
            Field previous = null, field = loop.getFieldsWithHints()[0];
            do {
                path.add(field);
                for (Direction d : Direction.dirs()) {
                    Field next = field.connects(d) ? loop.getField(field, d) : null;
                    // Moves to the first connected neighbour that is not the field just left; on
                    // the first step any neighbour will do.
                    if (next != null && next != previous) {
                        previous = field;
                        field = next;
                        break;
                    }
                }
            } while (field != path.get(0));
            // The start field is added again so the last drag closes the loop.
            path.add(field);
            drag(state, 0, field.getCol(), field.getRow());
            for (Field f : path) {
                drag(state, 1, f.getCol(), f.getRow());
            }
            drag(state, 2, field.getCol(), field.getRow());
            return null;
        });
    }

    private boolean keepsLockedLines(Grid grid, Grid loop) {
        for (Field f : grid.getFields()) {
            Field l = loop.getField(f.getCol(), f.getRow());
            if (f.lockedTop() && !l.connectsTop() || f.lockedRight() && !l.connectsRight()
                    || f.lockedBottom() && !l.connectsBottom() || f.lockedLeft() && !l.connectsLeft()) {
                return false;
            }
        }
        return true;
    }

    private int lockedLines(GameState state) {
        int n = 0;
        for (Field f : state.game.getGrid().getFields()) {
            // Counts locked sides over all fields, so the test can compare before and after a
            // reset.
            n += (f.lockedTop() ? 1 : 0) + (f.lockedRight() ? 1 : 0) + (f.lockedBottom() ? 1 : 0) + (f.lockedLeft() ? 1 : 0);
        }
        return n;
    }

    @Test
    public void levelListMarksSolvedLevelsScrollsToTheFirstUnsolvedAndOpensIt() {
        waitForState(MainMenuState.class);
        // Baseline shader count, compared again at the end to show that leaving the screens
        // released their shaders.
        int shaders = onGl(ShaderProgram::getNumManagedShaderPrograms);
        onGl(() -> {
            // Levels 1 to 100 are marked solved, each with 5 moves.
            for (int i = 1; i <= 100; i++) {
                app.getProgressManager().markLevelAsSolved(pack, i, 5);
            }
        });
        push(() -> new LevelSelectState(app, pack));
        // The pack's list holds 200 buttons; level 100 uses the finished style and level 101 the
        // default one.
        assertEquals(200L, (long) onGl(() -> actors(stage().getRoot()).filter(a -> a instanceof LevelButton).count()));
        assertEquals(skin().get("finished", Button.ButtonStyle.class), ((Button) find("100")).getStyle());
        assertEquals(skin().get("default", Button.ButtonStyle.class), ((Button) find("101")).getStyle());
        ScrollPane pane = (ScrollPane) find(a -> a instanceof ScrollPane);
        // Waits until the list has scrolled down towards level 101 and the scroll animation has
        // settled.
        waitFor(() -> pane.getScrollY() > 0 && pane.getVisualScrollY() == pane.getScrollY());
        click("101");
        assertEquals(101, waitForState(GameState.class).level);
        // Answers the quit question that going back from the level asks.
        answers.put("showQuestionBox", 5);
        back();
        waitForState(LevelSelectState.class);
        back();
        waitForState(MainMenuState.class);
        assertEquals("the level list and the board are disposed", shaders, (int) onGl(ShaderProgram::getNumManagedShaderPrograms));
    }

    @Test
    public void playingDrawsErasesSolvesAndKeepsProgressAcrossRuns() throws Exception {
        waitForState(MainMenuState.class);
        GameState state = push(() -> new GameState(app, pack, 199));
        // Next then previous brings the board back to level 199.
        click(imageButton("next"));
        click(imageButton("prev"));
        assertEquals(199, state.level);
        int locked = lockedLines(state);
        Field free = onGl(() -> {
            Grid grid = state.game.getGrid();
            for (Field f : grid.getFields()) {
                // Looks for two free, horizontally neighbouring cells, then draws, erases and
                // redraws the line between them.
                if (f.isEmpty() && f.getCol() < grid.getWidth() - 1 && grid.getRightField(f).isEmpty()) {
                    drag(state, 0, f.getCol(), f.getRow());
                    drag(state, 1, f.getCol() + 1, f.getRow());
                    assertTrue(f.connectsRight());
                    drag(state, 1, f.getCol(), f.getRow());
                    assertFalse(f.connectsRight());
                    drag(state, 1, f.getCol() + 1, f.getRow());
                    return f;
                }
            }
            return null;
        });
        assertTrue(free.connectsRight());
        click(imageButton("reset"));
        // Reset clears the drawn line but leaves the number of locked sides unchanged.
        assertFalse(state.game.getGrid().getField(free.getCol(), free.getRow()).connectsRight());
        assertEquals(locked, lockedLines(state));

        solve(state);
        waitFor(() -> state.game.isStateFinished() && actors(stage().getRoot()).anyMatch(a -> a instanceof ResultPanel && a.isVisible()));
        assertNotNull(find("Solved !"));
        // The test expects one move per field on the finished loop, the same number stored as the
        // level's moves.
        int loop = (int) Arrays.stream(state.game.getGrid().getFields()).filter(f -> !f.isEmpty()).count();
        assertEquals(loop, state.game.getMoves());
        click("Next Level");
        waitFor(() -> state.level == 200 && state.game.isStatePlaying());
        solve(state);
        waitFor(() -> state.game.isStateFinished());
        // Level 200 is the last, so its result text differs and Return leads to the main menu.
        assertNotNull(find("Solved\nlast level!"));
        click("Return");
        waitForState(MainMenuState.class);

        push(() -> new GameState(app, pack, 1));
        click(imageButton("back"));
        // The back image button, the P key and the back key each ask the quit question. Only the
        // third is answered, so the count must reach 3.
        onGl(() -> input().keyDown(Input.Keys.P));
        answers.put("showQuestionBox", 5);
        back();
        waitForState(MainMenuState.class);
        assertEquals(3, calls().stream().filter(c -> c.equals("showQuestionBox You sure you want to quit?")).count());

        // A restart reads the same preferences folder, so both levels stay solved and the stored
        // moves for 199 match the loop.
        stopGame();
        start();
        assertTrue(onGl(() -> app.getProgressManager().isLevelSolved(pack, 199) && app.getProgressManager().isLevelSolved(pack, 200)));
        String saved = onGl(() -> Gdx.app.getPreferences("progress").getString(pack.getName()));
        assertEquals(loop, new JsonReader().parse(saved).get("levelsProgress").get("199").getInt("moves"));
    }

    @Test
    public void tutorialTeachesLevelsInOrderAndLeavesAfterTheLast() {
        waitForState(MainMenuState.class);
        TutorialGameState tutorial = push(() -> new TutorialGameState(app));
        LevelPack pack = LevelPack.getTutorialPack();
        // The number of Ok messages for each of the six tutorial levels; the game stays paused
        // until the last one is closed.
        int[] messages = {5, 1, 1, 1, 1, 2};
        for (int level = 1; level <= 6; level++) {
            for (int i = 0; i < messages[level - 1]; i++) {
                assertTrue(tutorial.game.isStatePaused());
                click("Ok");
            }
            assertTrue(tutorial.game.isStatePlaying());
            int next = level + 1;
            // The next tutorial level stays locked until this one is solved.
            assertTrue(onGl(() -> app.getProgressManager().isLevelLocked(pack, next)));
            solve(tutorial);
            waitFor(() -> tutorial.level == next);
        }
        assertTrue(tutorial.game.isStatePlaying());
        // After six levels, tutorial level 7 and level 9 of the first pack are unlocked.
        assertFalse(onGl(() -> app.getProgressManager().isLevelLocked(pack, 7) || app.getProgressManager().isLevelLocked(this.pack, 9)));
        onGl(() -> {
            // Jumps to level 50, which the test treats as the tutorial's last; solving it returns
            // to the main menu.
            tutorial.level = 49;
            tutorial.startNextLevel();
        });
        solve(tutorial);
        waitForState(MainMenuState.class);
    }
}
