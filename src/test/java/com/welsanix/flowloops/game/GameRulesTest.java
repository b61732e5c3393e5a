/*
 * Unit tests of the puzzle rules with no window: a Game, its GridLayout and a GameController.
 * start creates a square grid, lays it out and starts play. path draws lines between consecutive
 * fields and re-analyzes. The tests cover what counts as solved, how dragging draws lines and when
 * a solved game finishes.
 */
package com.welsanix.flowloops.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsanix.flowloops.game.controller.FieldsController;
import com.welsanix.flowloops.game.controller.GameController;
import com.welsanix.flowloops.game.model.Game;
import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintState;
import com.welsanix.flowloops.game.model.grid.HintType;
import com.welsanix.flowloops.game.renderer.GridLayout;
import org.junit.Test;

public class GameRulesTest {

    private final Game game = new Game();
    private final GridLayout layout = new GridLayout();
    private final GameController controller = new GameController(game, layout);
    private Grid grid;

    private void start(int size) {
        game.createGrid(size, size);
        grid = game.getGrid();
        layout.updateLayout(size, size);
        controller.startGame();
    }

    // Connects the fields given as col,row pairs one after another.
    private void path(int... cr) {
        // Each consecutive pair of fields is passed to switchConnection. Running the same path
        // twice, as the first test does, removes the lines again.
        for (int i = 2; i < cr.length; i += 2) {
            grid.switchConnection(grid.getField(cr[i - 2], cr[i - 1]), grid.getField(cr[i], cr[i + 1]));
        }
        // Solved and hint states are read only after analyze, so every path ends with it.
        game.analyze();
    }

    @Test
    public void solverNeedsOneClosedLoopThroughEveryHint() {
        start(5);
        grid.getField(0, 0).setHintType(HintType.CORNER);
        grid.getField(1, 0).setHintType(HintType.STRAIGHT);
        // Draws the ring around the 3 by 3 corner. The corner hint at (0,0) and the straight hint
        // at (1,0) both lie on it.
        path(0, 0, 1, 0, 2, 0, 2, 1, 2, 2, 1, 2, 0, 2, 0, 1, 0, 0);
        assertTrue(game.isSolved());
        assertEquals(HintState.PROPER, grid.getField(1, 0).getHintState());

        // Adds a spur from (1,0) down through (1,1) to (1,2), giving (1,0) three lines, so its
        // straight hint turns WRONG.
        path(1, 0, 1, 1, 1, 2);
        assertFalse("branch", game.isSolved());
        assertEquals(HintState.WRONG, grid.getField(1, 0).getHintState());

        // Removes the spur again and also removes the ring's line from (1,2) to (0,2), which
        // leaves two dead ends; the next call restores that line.
        path(1, 0, 1, 1, 1, 2, 0, 2);
        assertFalse("dead end", game.isSolved());

        path(0, 2, 1, 2);
        path(3, 3, 4, 3, 4, 4, 3, 4, 3, 3);
        assertFalse("two loops", game.isSolved());

        // The same path removes the second loop. A new straight hint at (3,0), off the ring, then
        // keeps the game unsolved, and that hint's state is NONE.
        path(3, 3, 4, 3, 4, 4, 3, 4, 3, 3);
        grid.getField(3, 0).setHintType(HintType.STRAIGHT);
        game.analyze();
        assertFalse("hint not met", game.isSolved());
        assertEquals(HintState.NONE, grid.getField(3, 0).getHintState());
    }

    private float x(int col) {
        // Middle of a column in layout coordinates; y does the same for rows.
        return layout.getGridX() + (col + 0.5f) * layout.getFieldSize();
    }

    private float y(int row) {
        return layout.getGridY() + (row + 0.5f) * layout.getFieldSize();
    }

    @Test
    public void draggingTogglesLinesOnTheGridAndKeepsLockedOnes() {
        // b and c share one line that is locked on both sides, so it counts as already drawn.
        start(4);
        Field a = grid.getField(0, 0), b = grid.getField(1, 0), c = grid.getField(1, 1);
        b.setConnectsTop(true);
        b.setLockedTop(true);
        c.setConnectsBottom(true);
        c.setLockedBottom(true);
        FieldsController fields = controller.getFieldsController();

        assertTrue(fields.touchDown(x(0), y(0)));
        fields.touchDragged(x(1), y(0));
        assertTrue(a.connectsRight() && b.connectsLeft() && game.isPointed());
        assertEquals(1, game.getMoves());
        // Dragging back over the same line removes it, and each toggle counts as a move, so there
        // are 2 moves.
        fields.touchDragged(x(0), y(0));
        assertFalse(a.connectsRight() || b.connectsLeft());
        assertEquals(2, game.getMoves());

        // Moving off the grid drops the pointer, but a is still remembered, so coming back in at b
        // draws a to b again.
        fields.touchDragged(x(0), layout.getGridY() - 10);
        assertFalse(game.isPointed());
        fields.touchDragged(x(1), y(0));
        assertTrue(a.connectsRight() && game.isPointed());

        // Crossing the locked line leaves it drawn rather than toggling it off.
        fields.touchDragged(x(1), y(1));
        assertTrue(b.connectsTop() && c.connectsBottom());
        fields.touchUp(x(1), y(1));
        grid.unsetAllConnections();
        // After the reset b keeps only its locked top side; the free line to a is gone.
        assertEquals("the locked side stays counted", 1, b.getConnectSides());

        controller.pauseGame();
        // Touches on a paused game are refused.
        assertFalse(fields.touchDown(x(2), y(2)));
    }

    @Test
    public void solvedGameFinishesAfterTwoSecondsOfFixedSteps() {
        start(4);
        path(0, 0, 1, 0, 1, 1, 0, 1, 0, 0);
        // Two pauses need only one unpause, and a full second of updates while paused leaves the
        // game paused.
        controller.pauseGame();
        controller.pauseGame();
        controller.update(1f);
        assertTrue(game.isStatePaused());
        controller.unpauseGame();
        // 119 steps of 1/60 s leave the game finishing with the pointer cleared, and the 120th
        // step finishes it, which makes two seconds.
        for (int i = 0; i < 119; i++) {
            controller.update(1 / 60f);
        }
        assertTrue(game.isStateFinishing() && !game.isPointed());
        controller.update(1 / 60f);
        assertTrue(game.isStateFinished());
    }
}
