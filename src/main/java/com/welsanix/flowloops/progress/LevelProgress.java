/*
 * Records whether a level is solved and its fewest-moves count; updateMoves keeps the smaller
 * count and treats 0 as no record yet.
 */
package com.welsanix.flowloops.progress;

public class LevelProgress {
    private boolean solved = false;
    private int moves = 0;

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public boolean isSolved() {
        return solved;
    }

    public void updateMoves(int moves) {
        if (moves < this.moves || this.moves == 0) {
            this.moves = moves;
        }
    }

    public int getMoves() {
        return moves;
    }
}
