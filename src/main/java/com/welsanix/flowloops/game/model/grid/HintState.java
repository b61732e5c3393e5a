/*
 * Status values for a field's hint, stored through Field.setHintState.
 */
package com.welsanix.flowloops.game.model.grid;

public enum HintState {
    NONE, PROPER, WRONG
}
