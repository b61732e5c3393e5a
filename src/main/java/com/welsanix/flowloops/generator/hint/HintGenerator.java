/*
 * Places hints on a grid in two passes over shuffled candidates: first a bounded random number of
 * STRAIGHT hints on fields reporting isLine, then CORNER hints on fields reporting isCorner. Both
 * passes skip any field with a hinted orthogonal neighbour, so earlier hints, straights included,
 * block later ones and no two hints placed here touch side by side.
 */
package com.welsanix.flowloops.generator.hint;

import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintType;
import com.welsanix.flowloops.generator.GeneratorRules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class HintGenerator {

	private final Random random = new Random();

	private final Grid grid;
	private final GeneratorRules rules;

	private final ArrayList<Field> straightCandidates;
	private final ArrayList<Field> cornerCandidates;

	public HintGenerator(Grid grid, GeneratorRules rules) {
		this.grid = grid;
		this.rules = rules;

		straightCandidates = new ArrayList<Field>();
		cornerCandidates = new ArrayList<Field>();
	}

	public void generate() {
		analyze();
		generateStraightHints();
		generateCornerHints();
	}

	private void analyze() {
		final Field[] fields = grid.getFields();
		for (Field f : fields) {
			if (f.isCorner()) {
				cornerCandidates.add(f);
			}
			if (f.isLine()) {
				straightCandidates.add(f);
			}
		}
		// Shuffling makes each pass visit candidates in random order, so which field wins when
		// neighbours compete varies from run to run.
		Collections.shuffle(cornerCandidates);
		Collections.shuffle(straightCandidates);
	}

	private void generateStraightHints() {
		final int s = straightCandidates.size();
		// Target is min plus a value below max minus min; with min 3 and max 6 it is 3, 4 or 5.
		final int generate = rules.minStraightHints + random.nextInt(rules.maxStraightHints - rules.minStraightHints);
		int generated = 0;
		for (int i = 0; i < s; i++) {
			final Field f = straightCandidates.get(i);
			if (!neighbourHasHint(f)) {
				f.setHintType(HintType.STRAIGHT);
				if (++generated >= generate) {
					return;
				}
			}
		}
	}

	/**
	 * Corner hints have no count limit: every remaining candidate without a hinted neighbour gets
	 * one.
	 */
	private void generateCornerHints() {
		final int s = cornerCandidates.size();
		for (int i = 0; i < s; i++) {
			final Field f = cornerCandidates.get(i);
			if (!neighbourHasHint(f)) {
				f.setHintType(HintType.CORNER);
			}
		}
	}

	private boolean neighbourHasHint(Field f) {
		final Field tf = grid.getTopField(f);
		final Field rf = grid.getRightField(f);
		final Field bf = grid.getBottomField(f);
		final Field lf = grid.getLeftField(f);
		return (tf != null && tf.getHintType() != HintType.NONE) || (rf != null && rf.getHintType() != HintType.NONE)
				|| (bf != null && bf.getHintType() != HintType.NONE) || (lf != null && lf.getHintType() != HintType.NONE);
	}
}
