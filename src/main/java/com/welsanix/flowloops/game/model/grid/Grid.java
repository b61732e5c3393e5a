/*
 * Models the puzzle board as a row-major array of Fields, index width * row + col, built with
 * every hint set to NONE. It finds neighbours in each direction, toggles the shared connection
 * between two adjacent fields and lists the hinted fields. It also gives a string encoding, a
 * count of hint-based shape choices and a copy. Rows grow upward: Top is row + 1 and Bottom is row
 * - 1, and a step off the board yields null.
 */
package com.welsanix.flowloops.game.model.grid;

import java.util.Arrays;

public class Grid {
    private final int width;
    private final int height;
    private final Field[] fields;

    public Grid(int width, int height) {
        this.width = width;
        this.height = height;
        fields = createFields();
    }

    private Field[] createFields() {
        Field[] fields = new Field[width * height];
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                Field f = new Field(col, row);
                f.setHintType(HintType.NONE);
                // Row-major placement; for example, on a 3-wide grid, column 2 of row 1 lands at
                // index 5.
                fields[width * row + col] = f;
            }
        }
        return fields;
    }

    public Field getField(int i) {
        return fields[i];
    }

    public Field getField(int col, int row) {
        return fields[width * row + col];
    }

    public int getFieldIndex(Field field) {
        return field.getCol() + field.getRow() * width;
    }

    /**
     * Any direction other than Top, Right and Bottom, None included, resolves to the left
     * neighbour.
     */
    public Field getField(Field field, Direction dir) {
        return (dir == Direction.Top)
                ? getTopField(field) : (dir == Direction.Right)
                ? getRightField(field) : (dir == Direction.Bottom)
                ? getBottomField(field) : getLeftField(field);
    }

    public Field getTopField(Field field) {
        int row = field.getRow();
        int col = field.getCol();

        // The top row is height - 1, so a field there has no top neighbour.
        return (row < (height - 1)) ? getField(col, row + 1) : null;
    }

    public Field getRightField(Field field) {
        int row = field.getRow();
        int col = field.getCol();

        return (col < (width - 1)) ? getField(col + 1, row) : null;
    }

    public Field getBottomField(Field field) {
        int row = field.getRow();
        int col = field.getCol();

        return (row > 0) ? getField(col, row - 1) : null;
    }

    public Field getLeftField(Field field) {
        int row = field.getRow();
        int col = field.getCol();

        return (col > 0) ? getField(col - 1, row) : null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Field[] getFields() {
        return fields;
    }

    public Field[] getFieldsWithHints() {
        // Sized for the case where every field has a hint, then trimmed to the number found.
        Field[] result = new Field[width * height];
        int count = 0;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getHintType() != HintType.NONE) {
                result[count++] = fields[i];
            }
        }

        return Arrays.copyOfRange(result, 0, count);
    }

    public void unsetAllConnections() {
        int l = fields.length;
        for (int i = 0; i < l; i++) {
            fields[i].unsetConnections();
        }
    }

    /**
     * Each matching branch flips the shared side on both fields. A pair that is not adjacent,
     * including a field with itself, changes nothing. Each half still obeys that field's own lock.
     */
    public void switchConnection(Field field, Field field2) {

        if (field2 == getLeftField(field)) {
            field.setConnectsLeft(!field.connectsLeft());
            field2.setConnectsRight(!field2.connectsRight());
        }

        if (field2 == getRightField(field)) {
            field.setConnectsRight(!field.connectsRight());
            field2.setConnectsLeft(!field2.connectsLeft());
        }

        if (field2 == getTopField(field)) {
            field.setConnectsTop(!field.connectsTop());
            field2.setConnectsBottom(!field2.connectsBottom());
        }

        if (field2 == getBottomField(field)) {
            field.setConnectsBottom(!field.connectsBottom());
            field2.setConnectsTop(!field2.connectsTop());
        }
    }

    public boolean onBorder(Field f) {
        int c = f.getCol();
        int r = f.getRow();

        return c == 0 || c == (width - 1) || r == 0 || r == (height - 1);
    }

    public boolean onCorner(Field f) {
        int c = f.getCol();
        int r = f.getRow();

        return (c == 0 || c == (width - 1)) && (r == 0 || r == (height - 1));
    }

    /**
     * For each field in index order, appends four digits for top, right, bottom and left when
     * connections is set, then N, C or S when hints is set. For example, a corner-hinted field
     * joining top and left gives "1001C". A null hint type adds no letter.
     */
    public String convertToString(boolean connections, boolean hints) {
        StringBuffer data = new StringBuffer();

        int s = fields.length;
        for (int i = 0; i < s; i++) {
            Field f = fields[i];
            HintType t = f.getHintType();
            if (connections) {
                data.append(f.connectsTop() ? 1 : 0);
                data.append(f.connectsRight() ? 1 : 0);
                data.append(f.connectsBottom() ? 1 : 0);
                data.append(f.connectsLeft() ? 1 : 0);
            }
            if (hints) {
                if (t == HintType.NONE) {
                    data.append("N");
                }
                if (t == HintType.CORNER) {
                    data.append("C");
                }
                if (t == HintType.STRAIGHT) {
                    data.append("S");
                }
            }
        }

        return data.toString();
    }

    /**
     * Multiplies the orientations each hinted field could take. A corner hint gives 1 on a board
     * corner, 2 elsewhere on the border and 4 inside; a straight hint gives 1 on the border and 2
     * inside. Fields with no hint, or with any locked side, add a factor of 1. For example, one
     * inner corner and one inner straight give 4 * 2 = 8.
     */
    public long calculatePossibilities() {
        long p = 1;

        int s = fields.length;
        for (int i = 0; i < s; i++) {
            Field f = fields[i];
            HintType t = f.getHintType();
            if (f.lockedBottom() || f.lockedTop() || f.lockedRight() || f.lockedLeft()) {
                continue;
            }
            if (t == HintType.CORNER) {
                if (onCorner(f)) {
                    p *= 1;
                } else if (onBorder(f)) {
                    p *= 2;
                } else {
                    p *= 4;
                }
            }
            if (t == HintType.STRAIGHT) {
                p *= onBorder(f) ? 1 : 2;
            }
        }

        return p;
    }

    /**
     * Copies only hint types and connections. Locks and hint states start unset on the copy, so
     * every setter call takes effect and connectSides is rebuilt.
     */
    public Grid copy() {
        Grid copy = new Grid(width, height);

        int l = fields.length;
        for (int i = 0; i < l; i++) {
            Field f = getField(i);
            Field f2 = copy.getField(i);
            f2.setHintType(f.getHintType());
            f2.setConnectsTop(f.connectsTop());
            f2.setConnectsRight(f.connectsRight());
            f2.setConnectsBottom(f.connectsBottom());
            f2.setConnectsLeft(f.connectsLeft());
        }

        return copy;
    }
}
