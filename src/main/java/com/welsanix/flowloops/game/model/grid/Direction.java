/*
 * The four sides of a grid cell plus None, with a helper for the opposite side.
 */
package com.welsanix.flowloops.game.model.grid;

public enum Direction {    
    None, Top, Right, Bottom, Left;
    
    /**
     * Returns a new array on each call and leaves out None.
     */
    public static Direction[] dirs() {
        return new Direction[] {Top, Right, Bottom, Left};
    }
    
    public Direction getOpposite() {
        return this == None ? None : this == Top ? Bottom : this == Bottom ? Top : this == Right ? Left : Right;
    }
}
