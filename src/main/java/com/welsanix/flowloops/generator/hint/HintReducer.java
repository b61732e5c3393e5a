/*
 * Removes corner hints one at a time at random and can undo the last removal: prepare snapshots
 * every field's hint and the indices of CORNER hints, reduce clears one random such hint, and
 * restore writes back the snapshot value for the field cleared last.
 */
package com.welsanix.flowloops.generator.hint;

import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintType;

import java.util.ArrayList;
import java.util.Random;

public class HintReducer {

	private final Random random = new Random();

	private final Grid grid;
	private final HintType[] hints;
	private final ArrayList<Integer> hintFields;
	private int hintCount;
	private int reduceAttempts;
	private int reducedField;

	public HintReducer(Grid grid) {
		this.grid = grid;

		hints = new HintType[grid.getFields().length];
		hintFields = new ArrayList<Integer>();

		prepare();
	}

	public void prepare() {
		reduceAttempts = 0;
		reducedField = 0;

		for (int i = 0; i < hints.length; i++) {
			hints[i] = grid.getField(i).getHintType();
			if (hints[i] == HintType.CORNER) {
				hintCount++;
				hintFields.add(i);
			}
		}
	}

	public boolean reduce() {
		// Gives up after as many attempts as there are corner hints; picks may repeat a field.
		if (++reduceAttempts > hintCount) {
			return false;
		} else {
			final int i = hintFields.get(random.nextInt(hintCount));
			grid.getField(i).setHintType(HintType.NONE);
			reducedField = i;
			return true;
		}
	}

	public void restore() {
		grid.getField(reducedField).setHintType(hints[reducedField]);
	}
}
