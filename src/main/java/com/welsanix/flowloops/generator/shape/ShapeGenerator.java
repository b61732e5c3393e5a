/*
 * Builds a random shape of FULL cells on a w by h grid by growing from one random cell and adding
 * empty neighbours one by one. A cell is added only if it touches no FULL cell besides the one it
 * grows from, so the FULL cells form a tree without loops. filledFields keeps cells in growth
 * order as regrowth points, and generation restarts until every EMPTY cell borders the shape.
 */
package com.welsanix.flowloops.generator.shape;

import com.welsanix.flowloops.game.model.grid.Direction;

import java.util.Random;

public class ShapeGenerator {

	private final Random random = new Random();

	private final int w;
	private final int h;

	private int step;
	private final ShapeField[] filledFields;
	private ShapeField currentField;
	private Direction currentDirection;

	private final ShapeGrid grid;

	public ShapeGenerator(int w, int h) {
		this.w = w;
		this.h = h;

		filledFields = new ShapeField[w * h];
		grid = new ShapeGrid(w, h);
	}

	/**
	 * Each round resets all cells, so only the accepted layout remains in the returned grid.
	 */
	public ShapeGrid generate() {
		do {
			step = 0;
			fillWithEmpty();
			fillStartingField();
			fill();
		} while (fieldsWithoutFullNeighbours() > 0);
		return grid;
	}

	private void fillWithEmpty() {
		final int l = grid.getLength();
		for (int i = 0; i < l; i++) {
			grid.get(i).setType(ShapeField.Type.EMPTY);
		}
	}

	private void fillStartingField() {
		final int i = random.nextInt(grid.getLength());
		fillField(grid.get(i));
		step++;
	}

	private void fillField(ShapeField f) {
		f.setType(ShapeField.Type.FULL);
		currentField = f;
		filledFields[step] = f;
	}

	private void fill() {
		if (fieldsWithoutFullNeighbours() > 0) {
			// tries counts failed picks for the whole round and is never reset, so growth ends
			// after 500 failures.
			int tries = 0;
			while (true) {
				final ShapeField f = pickNextField();
				final Direction dir = pickNextDirection(f);
				if (dir != null) {
					final ShapeField nf = grid.getNextField(f, dir);
					if (nf.getType() == ShapeField.Type.FULL) {
						throw new RuntimeException("Not empty field");
					}
					fillField(nf);
					currentDirection = dir;
					step++;
				} else if (tries < 500) {
					tries++;	
				} else {
					return;
				}
			}
		}
	}

	private ShapeField pickNextField() {
		ShapeField f;
		// About 3 in 10 picks extend the most recently added cell; the rest restart from a random
		// earlier cell, index 0 to step minus 1.
		if (random.nextInt(10) < 3 || step == 0) {
			f = currentField;
		} else {
			final int i = random.nextInt(step);
			f = filledFields[i];
		}
		return f;
	}

	private Direction pickNextDirection(ShapeField f) {
		final Direction[] dirs = new Direction[4];
		int c = 0;
		
		boolean goToCurrentDir = false;
		if(currentDirection!=null) {
			// With a previous direction, 9 in 10 calls prefer going on that way, returning it as
			// soon as the loop reaches it if it qualifies.
			if(random.nextInt(10)<9) {
				goToCurrentDir = true;
			}
		}

		for (Direction dir : Direction.dirs()) {
			final ShapeField nf = grid.getNextField(f, dir);
			if (nf != null && grid.getNeighbours(nf, ShapeField.Type.FULL) <= 1) {
				if (nf.getType() == ShapeField.Type.FULL) {
					continue;
				} else {
					if(goToCurrentDir) {
						if(currentDirection == dir) {
							return currentDirection;
						}
					}
					dirs[c++] = dir;
				}
			}
		}
		return c == 0 ? null : dirs[random.nextInt(c)];
	}

	private int fieldsWithoutFullNeighbours() {
		final int l = grid.getLength();
		int c = 0;
		for (int i = 0; i < l; i++) {
			final ShapeField f = grid.get(i);
			if (f.getType() == ShapeField.Type.EMPTY) {
				c += (grid.getNeighbours(f, ShapeField.Type.FULL)==0?1:0);
			}
		}
		return c;
	}

}
