/*
 * Stores one grid cell: its fixed column and row, a hint type and state, and which of its four
 * sides connect to neighbours. A side can be locked, and a locked side ignores every change. The
 * setters keep a running count of connected sides, which isEmpty, isLine and isCorner read to
 * classify the cell's shape.
 */
package com.welsanix.flowloops.game.model.grid;

public class Field {
    private final int col;
    private final int row;
    private HintType hintType;    
    private HintState hintState;    
    /**
     * Number of sides whose connects flag is true, from 0 to 4. The four setters keep it in step,
     * so the flags must only change through them.
     */
    private int connectSides;
    private boolean connectsTop;
    private boolean connectsBottom;
    private boolean connectsRight;
    private boolean connectsLeft;
    private boolean lockedTop;
    private boolean lockedBottom;
    private boolean lockedRight;
    private boolean lockedLeft;
    
    /**
     * x becomes the column and y the row.
     */
    public Field(int x, int y) {
        this.col = x;
        this.row = y;
        connectSides = 0;
        connectsTop = false;
        connectsBottom = false;
        connectsRight = false;
        connectsLeft = false;
    }
    
    public void setHintType(HintType type) {
        this.hintType = type;
    }
    
    public HintType getHintType() {
        return hintType;
    }
    
    public void setHintState(HintState state) {
        this.hintState = state;
    }
    
    public HintState getHintState() {
        return hintState;
    }
    
    public int getCol() {
        return col;
    }
    
    public int getRow() {
        return row;
    }
    
    public void switchConnectsTop() {
        setConnectsTop(!connectsTop);
    }
    
    public void switchConnectsRight() {
        setConnectsRight(!connectsRight);
    }
    
    public void switchConnectsBottom() {
        setConnectsBottom(!connectsBottom);
    }
    
    public void switchConnectsLeft() {
        setConnectsLeft(!connectsLeft);
    }
    
    public void setConnectsTop(boolean c) {
        // Nothing changes when the side is locked or already has the value, so the count moves by
        // exactly one per real change; for example, setting true twice adds 1 only once.
        if (!lockedTop && connectsTop != c) {
            this.connectsTop = c;            
            connectSides += c ? 1 : -1;
        }
    }
    
    public void setConnectsRight(boolean c) {
        if (!lockedRight && connectsRight != c) {
            this.connectsRight = c;
            connectSides += c ? 1 : -1;
        }
    }
    
    public void setConnectsBottom(boolean c) {
        if (!lockedBottom && connectsBottom != c) {
            this.connectsBottom = c;
            connectSides += c ? 1 : -1;
        }
    }
    
    public void setConnectsLeft(boolean c) {
        if (!lockedLeft && connectsLeft != c) {
            this.connectsLeft = c;
            connectSides += c ? 1 : -1;
        }
    }
    
    public void setLockedTop(boolean l) {
        this.lockedTop = l;
    }
    
    public void setLockedRight(boolean l) {
        this.lockedRight = l;
    }
    
    public void setLockedBottom(boolean l) {
        this.lockedBottom = l;
    }
    
    public void setLockedLeft(boolean l) {
        this.lockedLeft = l;
    }
    
    public boolean connects(Direction dir) {
        // Any direction other than Top, Right and Bottom, None included, reads the left flag.
        return (dir == Direction.Top) ? connectsTop : (dir == Direction.Right) ? connectsRight : (dir == Direction.Bottom) ? connectsBottom : connectsLeft;
    }
    
    public boolean connectsTop() {
        return connectsTop;
    }
    
    public boolean connectsRight() {
        return connectsRight;
    }
    
    public boolean connectsBottom() {
        return connectsBottom;
    }
    
    public boolean connectsLeft() {
        return connectsLeft;
    }
    
    public boolean lockedTop() {
        return lockedTop;
    }
    
    public boolean lockedRight() {
        return lockedRight;
    }
    
    public boolean lockedBottom() {
        return lockedBottom;
    }
    
    public boolean lockedLeft() {
        return lockedLeft;
    }
        
    public int getConnectSides() {
        return connectSides;
    }
    
    public boolean isEmpty() {
        return connectSides == 0;
    }
    
    public boolean isLine() {
        // True for two opposite sides, such as top and bottom.
        return connectSides == 2 && ((connectsBottom() && connectsTop()) || (connectsLeft() && connectsRight())); 
    }
    
    public boolean isCorner() {
        // With exactly two sides set, unequal top and bottom flags mean one vertical and one
        // horizontal side. Top plus bottom leaves both pairs equal, so that case gives false.
        return connectSides == 2 && ((connectsBottom() != connectsTop()) || (connectsLeft() != connectsRight()));
    }
    
    /**
     * Locked sides keep their connections, because each setter skips them.
     */
    public void unsetConnections() {
        setConnectsTop(false);
        setConnectsRight(false);
        setConnectsBottom(false);
        setConnectsLeft(false);        
    }
}
