/*
 * Checks whether the connections on a Grid form one closed loop that meets every hint. analyze
 * first walks the connected fields to count errors, closed loops and broken loops, then sets a
 * hint state on each hinted field. isSolved only reads those counters, so it reflects the current
 * connections only after analyze has run.
 */
package com.welsanix.flowloops.game.solver;

import com.welsanix.flowloops.game.model.grid.Direction;
import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintState;
import com.welsanix.flowloops.game.model.grid.HintType;

import java.util.Arrays;

public class Solver {
	
	private final Grid grid;
	private final Field[] fields;
	
	private final boolean[] analyzedFields;
	private boolean hintsCovered;
	
	private int errors;
	private int closedLoops;
	private int brokenLoops;
	private int startField;

	public Solver(Grid grid) {
		this.grid = grid;
		fields = grid.getFields();
		analyzedFields = new boolean[fields.length];
		hintsCovered = false;
	}
	
	public void analyze() {
		analyzeLoops();
		analyzeHints();
		
		System.out.println("Errors " + errors);
		System.out.println("Closed loops " + closedLoops);
		System.out.println("Broken loops " + brokenLoops);
		System.out.println("Hints covered " + hintsCovered);
		
		if (hintsCovered && (errors == 0) && (brokenLoops == 0) && (closedLoops == 1)) {
			System.out.println("Solved !! ");
		}
	}
	
	public boolean isSolved() {
		return hintsCovered && (errors == 0) && (brokenLoops == 0) && (closedLoops == 1);
	}
	
	private void analyzeLoops() {
		errors = 0;
		brokenLoops = 0;
		closedLoops = 0;
		Arrays.fill(analyzedFields, false);
		
		for (int i = 0; i < fields.length; ++i) {
			if (!analyzedFields[i]) {
				// startField lets analyzeLoop recognise when a walk comes back to where it began.
				startField = i;
				analyzeLoop(i, Direction.None);
			}
		}
	}
	
	private void analyzeLoop(int field, Direction sourceDir) {
		if (analyzedFields[field])
			return;
		
		// Marking the field before following any side stops the recursion from revisiting it.
		analyzedFields[field] = true;
		Field f = fields[field];
				
		if (f.getConnectSides() == 0) {
			return;
		}
		
		if (f.getConnectSides() > 2) {
			++errors;
		}
		
		int c = 0;
		
		for (Direction dir : Direction.dirs()) {
			// Skipping sourceDir keeps the walk from stepping back to the field it came from. c
			// counts the sides followed onward, and a c of 0 means the line ends here, which
			// counts as a broken loop.
			if (f.connects(dir) && (dir != sourceDir)) {				
				Field next = grid.getField(f, dir);
				++c;
				
				if (grid.getFieldIndex(next) == startField) {
					++closedLoops;
				} else {
					analyzeLoop(grid.getFieldIndex(next), dir.getOpposite());
					// From the start field only the first onward side is followed; on a closed
					// loop the walk reaches the start again through its other side and is counted
					// there.
					if (field == startField) {
						break;
					}
				}				
			}
		}
		
		if (c == 0) {
			++brokenLoops;
		}
	}

	private void analyzeHints() {
		hintsCovered = true;
		
		for (int i = 0; i < fields.length; ++i) {
			Field f = fields[i];
			HintType ht = f.getHintType();
			
			if (ht == HintType.NONE) {
				continue;
			}
			
			HintState state;
			
			// A field that misses its hint ends WRONG if it has two or more connected sides and
			// NONE otherwise, and either result clears hintsCovered. renderHints picks its icon
			// from this state.
			if (f.getConnectSides() > 1) {
				state = HintState.WRONG;
			} else {
				state = HintState.NONE;
			}
			
			if (ht == HintType.STRAIGHT) {
				if (f.isLine()) {
					state = HintState.PROPER;
				} else {
					hintsCovered = false;
				}
			}
			
			if (ht == HintType.CORNER) {
				if (f.isCorner()) {
					state = HintState.PROPER;
				} else {
					hintsCovered = false;
				}
			}
			
			f.setHintState(state);
		}
	}
}
