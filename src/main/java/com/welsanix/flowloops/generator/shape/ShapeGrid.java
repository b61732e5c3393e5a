/*
 * Holds a w by h grid of shape cells stored row by row at index w*y plus x, with y growing
 * downward, and answers neighbour lookups that give null past the border. It also counts
 * neighbours, fingerprints the FULL pattern with MD5 and prints the grid to standard output.
 */
package com.welsanix.flowloops.generator.shape;

import com.welsanix.flowloops.game.model.grid.Direction;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShapeGrid {

	private final int w, h;
	private final ShapeField[] fields;

	public ShapeGrid(int w, int h) {
		this.w = w;
		this.h = h;
		this.fields = createFields(w, h);
	}

	private ShapeField[] createFields(int w, int h) {
		final ShapeField[] fields = new ShapeField[w * h];
		for (int i = 0; i < w * h; i++) {
			// Index 7 on a width of 3 gives x 1, y 2.
			fields[i] = new ShapeField(i % w, i / w);
		}
		return fields;
	}

	public int getLength() {
		return fields.length;
	}
	
	public ShapeField get(int i) {
		return fields[i];
	}

	public ShapeField get(int x, int y) {
		return get(w * y + x);
	}

	public boolean isOnBorder(ShapeField f) {
		final int x = f.getX();
		final int y = f.getY();
		return x == 0 || x == w - 1 || y == 0 || y == h - 1;
	}

	/**
	 * Counts in-grid neighbours: 2 for a corner cell, 3 on an edge, 4 inside.
	 */
	public int getNeighbours(ShapeField f) {
		int n = 0;
		for (Direction dir : Direction.dirs()) {
			n += (getNextField(f, dir) != null) ? 1 : 0;
		}
		return n;
	}

	public int getNeighbours(ShapeField f, ShapeField.Type type) {
		int n = 0;
		for (Direction dir : Direction.dirs()) {
			final ShapeField nf = getNextField(f, dir);
			n += (nf != null && nf.getType() == type) ? 1 : 0;
		}
		return n;
	}

	public ShapeField getNextField(ShapeField f, Direction d) {
		ShapeField field = null;
		final int x = f.getX();
		final int y = f.getY();
		switch (d) {
		case Left:
			if (x != 0) {
				field = get(x - 1, f.getY());
			}
			break;
		case Top:
			if(y != 0) {
				field = get(f.getX(), y - 1);
			}
			break;
		case Right:
			if (x != w - 1) {
				field = get(x + 1, f.getY());
			}
			break;
		case Bottom:
			if(y!= h-1) {
				field = get(f.getX(), y + 1);
			}
			break;
		default:
			throw new RuntimeException("");
		}
		return field;
	}

	public String calculateShapeHash() {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
		// One byte per cell, 1 for FULL and 0 otherwise, so equal patterns with the same cell
		// count give equal hashes.
		final byte[] shape = new byte[fields.length];
		for (int i = 0; i < fields.length; i++) {
			shape[i] = (byte) (fields[i].getType() == ShapeField.Type.FULL ? 1 : 0);
		}
		final byte[] digest = md.digest(shape);
		// Signum 1 keeps the value positive; toString drops leading zeros, so the hex string can
		// be shorter than 32 characters.
		return new BigInteger(1, digest).toString(16);
	}

	public void dump() {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				final ShapeField f = get(x, y);
				final ShapeField.Type type = f.getType();
				// Prints ? for NONE, # for FULL and . for any other type, one row per line, then a
				// blank line.
				if (type == ShapeField.Type.NONE) {
					System.out.print("?");
				} else {
					System.out.print(type == ShapeField.Type.FULL ? "#" : ".");
				}
			}
			System.out.println("");
		}
		System.out.println("");
	}

}
