/*
 * Holds one level's size, number and grid encoding, and converts between a Grid and a compact
 * string. gridToData writes five characters per field in the Grid's field order, and dataToGrid
 * reads that layout back. Both must therefore see grids with the same field count and order.
 */
package com.welsanix.flowloops.level;

import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintState;
import com.welsanix.flowloops.game.model.grid.HintType;

public class Level {
    private int width;
    private int height;
    private int number;
    private String gridData;
    private String shapeHash;

    /**
     * Json.fromJson in LevelLoader needs this no-arg constructor to create the object before it
     * fills the fields.
     */
    @SuppressWarnings("unused")
    public Level(){
    }

    @SuppressWarnings("WeakerAccess")
    public Level(int number, int width, int height) {
        this.number = number;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getGridData() {
        return gridData;
    }

    public String getShapeHash() {
        return shapeHash;
    }

    public void setShapeHash(String shapeHash) {
        this.shapeHash = shapeHash;
    }

    /**
     * Writes four 0/1 connection digits in top, right, bottom, left order, then a hint letter. For
     * example, a field joining top and right with a corner hint becomes "1100C", and a straight
     * field with no hint becomes "1010 ".
     */
    public void gridToData(Grid grid) {
        Field[] fields = grid.getFields();
        StringBuffer sb = new StringBuffer();
        for (Field field : fields) {
            HintType hintType = field.getHintType();

            // 5 chars for each field
            //  1: sides
            //  1: sides
            //  1: sides
            //  1: sides
            //  1: hint
            // .. for 25 fields we need 125 chars
            sb.append(field.connectsTop() ? 1 : 0);
            sb.append(field.connectsRight() ? 1 : 0);
            sb.append(field.connectsBottom() ? 1 : 0);
            sb.append(field.connectsLeft() ? 1 : 0);

            if (hintType == HintType.NONE) {
                // The space keeps the fifth slot filled, so each field takes exactly five
                // characters and the offsets in dataToGrid line up.
                sb.append(" ");
            }
            if (hintType == HintType.CORNER) {
                sb.append("C");
            }
            if (hintType == HintType.STRAIGHT) {
                sb.append("S");
            }
        }
        gridData = sb.toString();
    }

    /**
     * Field i is read from offsets i*5 to i*5+4, so field 3 starts at offset 15; gridData must
     * hold at least five characters per field.
     */
    public void dataToGrid(Grid grid) {
        Field[] fields = grid.getFields();
        char topSide, rightSide, bottomSide, leftSide, hint;
        for (int i = 0; i < fields.length; i++) {
            topSide = gridData.charAt((i * 5) + 0);
            rightSide = gridData.charAt((i * 5) + 1);
            bottomSide = gridData.charAt((i * 5) + 2);
            leftSide = gridData.charAt((i * 5) + 3);
            hint = gridData.charAt((i * 5) + 4);
            Field field = fields[i];
            // The hint is reset first, so any character other than 'C' or 'S', including the
            // space, leaves the field with no hint.
            field.setHintType(HintType.NONE);
            field.setConnectsTop(topSide == '1');
            field.setConnectsRight(rightSide == '1');
            field.setConnectsBottom(bottomSide == '1');
            field.setConnectsLeft(leftSide == '1');
            // Each side stored as '1' is both connected and locked; sides stored as '0' get both
            // flags cleared.
            field.setLockedTop(topSide == '1');
            field.setLockedRight(rightSide == '1');
            field.setLockedBottom(bottomSide == '1');
            field.setLockedLeft(leftSide == '1');
            if (hint == 'C') {
                field.setHintType(HintType.CORNER);
            }
            if (hint == 'S') {
                field.setHintType(HintType.STRAIGHT);
            }
            field.setHintState(HintState.NONE);
        }
    }
}
