/*
 * Fits a w by h grid of square fields onto the screen and turns touch points into field columns
 * and rows. updateLayout must run before any other call, because every query reads the sizes it
 * sets.
 */
package com.welsanix.flowloops.game.renderer;

public class GridLayout {
	
	private int width;
	private int height;
	
	private float gridX;
	private final float gridY = 220;
	
	private float fieldSize;
	
	public GridLayout() {
	}
	
	/**
	 * Widths 4 to 9 keep the grid near 480 units wide, and gridX centres what is left: 7 times 68
	 * is 476, so gridX is 2. Any other width leaves fieldSize and gridX unchanged.
	 */
	public void updateLayout(int w, int h) {
		width = w;
		height = h;
		
		switch (w) {
		case 4:
			fieldSize = 120.0f;
			gridX = 0;
			break;
			
		case 5:
			fieldSize = 96.0f;
			gridX = 0;
			break;
			
		case 6:
			fieldSize = 80.0f;
			gridX = 0;
			break;
			
		case 7:
			fieldSize = 68.0f;
			gridX = 2;
			break;
			
		case 8:
			fieldSize = 60.0f;
			gridX = 0;
			break;
			
		case 9:
			fieldSize = 53.0f;
			gridX = 1;
			break;
		}
	}
	
	public boolean pointedOnGrid(float x, float y) {
		if (x < gridX)
			return false;
		if (x > gridX + width * fieldSize)
			return false;
		if (y < gridY)
			return false;
		if (y > gridY + height * fieldSize)
			return false;
		
		return true;
	}
	
	public int getPointedCol(float x) {
		float v = x - gridX;
		int c = (int) (v / fieldSize);
		// Clamping covers the right edge, which pointedOnGrid accepts: at width 4, an x of 480
		// gives column 4, which is returned as 3.
		return Math.min(c, width - 1);
	}
	
	public int getPointedRow(float y) {
		float v = y - gridY;
		int r = (int) (v / fieldSize);
		return Math.min(r, height - 1);
	}

	public float getFieldSize() {
		return fieldSize;
	}
	
	public float getGridX() {
		return gridX;
	}
	
	public float getGridY() {
		return gridY;
	}
	
	public float translateX(float x) {
		return x - gridX;
	}
	
	public float translateY(float y) {
		return y - gridY;
	}
}
