/*
 * Holds one game's shared state: the grid, the solver that judges it, the move count, the current
 * State, a frame counter for timed states, and the finger's pointed flag and position. createGrid
 * or setGrid must come before start, because start builds the Solver over the current grid.
 * analyze and isSolved need start to have run first. The controllers write this state and read it
 * back through the accessors.
 */
package com.welsanix.flowloops.game.model;

import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.solver.Solver;
import com.welsanix.nebengine.math.Counter;

public class Game {
       
    private Grid grid;
    private Solver solver;
    /**
     * Shared timer for timed states; GameController loads it when the game enters FINISHING.
     */
    private final Counter stateFramesCounter = new Counter();
    private int moves;
    /**
     * Null until start is first called, so every isState check returns false before then.
     */
    private State state;
    private boolean pointed;
    private float fingerX;
    private float fingerY;
    
    public void createGrid(int width, int height) {
        grid = new Grid(width, height);
    }
    
    /**
     * Each restart resets the move count and replaces the solver with one built on the current
     * grid.
     */
    public void start() {
        state = State.PLAYING;
        moves = 0;        
        solver = new Solver(grid);
    }
    
    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
    
    public boolean isStatePaused() {
        return state == State.PAUSED;
    }
    
    public boolean isStatePlaying() {
        return state == State.PLAYING;
    }
    
    public boolean isStateFinishing() {
        return state == State.FINISHING;
    }
    
    public boolean isStateFinished() {
        return state == State.FINISHED;
    }
    
    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public Counter getStateFramesCounter() {
        return stateFramesCounter;
    }
    
    public void incMoves() {
        moves++;
    }

    public int getMoves() {
        return moves;
    }
    
    /**
     * Delegates to the solver built in start.
     */
    public void analyze() {
        solver.analyze();
    }
    
    public boolean isSolved() {
        return solver.isSolved();
    }
    
    public void setPointed(boolean pointed) {
        this.pointed = pointed;
    }

    public boolean isPointed() {
        return pointed;
    }

    /**
     * Takes coordinates already translated by GridLayout.
     */
    public void setFingerPosition(float fingerX, float fingerY) {
        this.fingerX = fingerX;
        this.fingerY = fingerY;
    }

    public float getFingerX() {
        return fingerX;
    }

    public float getFingerY() {
        return fingerY;
    }

    public enum State {
        PAUSED, PLAYING, FINISHING, FINISHED
    }
}
