/*
 * Turns touch points into edits on the shared Game's grid. A press on the grid records the field
 * under the finger. Dragging into another field toggles the connection between the remembered
 * field and the new one, counts a move, reanalyzes the grid and makes the new field the remembered
 * one, so one drag can lay a path field by field. Input is only handled while the game is PLAYING,
 * and each handler returns true when it used the event.
 */
package com.welsanix.flowloops.game.controller;

import com.welsanix.flowloops.game.model.Game;
import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.renderer.GridLayout;

public class FieldsController {
    private final Game game;
    private final GridLayout gridLayout;
    /**
     * Field under the finger at the last handled event; null after a release and until the next
     * press or on-grid drag.
     */
    private Field pointedField;
    
    public FieldsController(Game game, GridLayout gridLayout) {
        this.game = game;
        this.gridLayout = gridLayout;
        pointedField = null;
    }
    
    public void step() {
    }

    public boolean touchDown(float x, float y) {  
        boolean result = false;      
        if (game.isStatePlaying() && gridLayout.pointedOnGrid(x, y)) {
            game.setPointed(true);
            game.setFingerPosition(gridLayout.translateX(x), gridLayout.translateY(y));
            // GridLayout supplies the column and row, so this is the field under the raw touch
            // point.
            Field field = game.getGrid().getField(gridLayout.getPointedCol(x), gridLayout.getPointedRow(y));
            pointedField = field;
            result = true;
        }
        
        return result;
    }
    
    public boolean touchUp(float x, float y) {  
        boolean result = false;         
        // Cleared before the state check, so a release ends the current path even when the game is
        // not PLAYING.
        pointedField = null;
        if (game.isStatePlaying() && gridLayout.pointedOnGrid(x, y)) {
            game.setPointed(false);
            result = true;            
        }
        
        return result;
    }

    public boolean touchDragged(float x, float y) {
        boolean result = false;
        
        if (game.isStatePlaying()) {
            if ( !gridLayout.pointedOnGrid(x, y)) {
                game.setPointed(false);                
            } else {                
                Field field = game.getGrid().getField(gridLayout.getPointedCol(x), gridLayout.getPointedRow(y));
                // A drag that began off the grid or after a release takes its first on-grid field
                // as the start, so this event makes no connection.
                if (pointedField == null) {
                    pointedField = field;
                }
                game.setPointed(true);
                game.setFingerPosition(gridLayout.translateX(x), gridLayout.translateY(y));
                // Grid.switchConnection changes sides only when the two fields are neighbours; for
                // any other pair it leaves both fields as they are.
                if (field != pointedField) {
                    game.getGrid().switchConnection(field, pointedField);
                    game.incMoves();
                    pointedField = field;
                    // The grid is reanalyzed after each toggle, so GameController's next step
                    // reads an up-to-date isSolved.
                    game.analyze();
                }
                result = true;
            }         
        }
        
        return result;
    }
}
