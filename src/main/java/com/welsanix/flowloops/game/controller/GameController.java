/*
 * Runs the per-step game logic on the engine's fixed-delta loop and owns the FieldsController that
 * input goes through. While the game is neither paused nor finished, each step checks for a solved
 * grid. A solved grid switches the game to FINISHING with a frame counter, and the game moves to
 * FINISHED when the counter runs out. Pause and unpause save and restore the state around PAUSED.
 */
package com.welsanix.flowloops.game.controller;

import com.welsanix.flowloops.game.model.Game;
import com.welsanix.flowloops.game.model.Game.State;
import com.welsanix.flowloops.game.renderer.GridLayout;
import com.welsanix.nebengine.controller.FixedDeltaController;

public class GameController extends FixedDeltaController {
    /**
     * State to restore on unpause; null when no pause is pending.
     */
    private State stateBeforePause;
    private final FieldsController fieldsController;    
    private final Game game;

    public GameController(Game game, GridLayout gridLayout) {
        this.game = game;
        this.fieldsController = new FieldsController(game, gridLayout);
    }

    @Override
    protected void step(float delta) {
        if (!game.isStateFinished() && !game.isStatePaused()) {            
            fieldsController.step();
            updateGameState();
        }
    }
        
    private void updateGameState() {
        if (game.isStatePlaying() && game.isSolved()) {
            game.setPointed(false);
            // Loads the shared counter with 120 before FINISHING begins.
            game.getStateFramesCounter().set(120);
            game.setState(State.FINISHING);   
        }
        
        // This check also runs in the same step as the switch above, so the first decrement
        // happens at once; FINISHED follows when dec() returns false.
        if (game.isStateFinishing() && !game.getStateFramesCounter().dec()) {
            finishGame();
        }
    }
    
    public void startGame() {     
       game.start();
       // Analyzing right after start lets the first step's isSolved check reflect the starting
       // grid.
       game.analyze();
    }
    
    public void pauseGame() {
        // A second pause without an unpause keeps the state saved by the first.
        if (stateBeforePause == null) stateBeforePause = game.getState();
        game.setState(State.PAUSED);
    }
    
    /**
     * Expects an earlier pauseGame; clearing the saved state lets the next pause record a fresh
     * one.
     */
    public void unpauseGame() {
        game.setState(stateBeforePause);
        stateBeforePause = null;
    }
    
    private void finishGame() {
        game.setState(State.FINISHED);
    }
    
    public FieldsController getFieldsController() {
        return fieldsController;
    }
}
