/*
 * Hints a field can carry; getFieldsWithHints leaves out NONE fields.
 */
package com.welsanix.flowloops.game.model.grid;

public enum HintType {
    NONE, STRAIGHT, CORNER;
}
