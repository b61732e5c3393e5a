/*
 * Holds one cell of a generator shape: fixed x and y coordinates and a changeable type that starts
 * as NONE.
 */
package com.welsanix.flowloops.generator.shape;

public class ShapeField {

	public enum Type {
		NONE, EMPTY, FULL
	}

	private final int x;
	private final int y;
	private Type type = Type.NONE;

	public ShapeField(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
