/*
 * Turns a solved grid into a puzzle start. It keeps the connections of a few randomly chosen
 * hinted fields away from the border and clears all the others.
 */
package com.welsanix.flowloops.generator;

import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintType;

import java.util.ArrayList;
import java.util.Collections;

public class ConnectionsRemover {
	
	private final Grid grid;
	private final GeneratorRules rules;
	
	public ConnectionsRemover(Grid grid, GeneratorRules rules) {
		this.grid = grid;
		this.rules = rules;
	}
	
	public boolean remove() {
		boolean result = true;
		Field[] fields = grid.getFields();
		ArrayList<Field> leave = getFieldsToLeave();
		
		// When fewer fields qualify than rules.leaveConnections, the grid is left unchanged and
		// false tells the caller to retry.
		if (leave.size() < rules.leaveConnections) {
			result = false;
		} else {
			for (int i = 0; i < fields.length; ++i) {
				Field f = fields[i];
				if (!leave.contains(f)) {
					// A neighbour that is not kept loses the side facing a kept field here, and
					// the next loop puts that side back.
					f.unsetConnections();
				}
			}
			
			// restore the neighbour sides of the kept connections
			for (Field f : leave) {
				if (f.connectsTop()) {
					grid.getTopField(f).setConnectsBottom(true);
				}
				if (f.connectsRight()) {
					grid.getRightField(f).setConnectsLeft(true);
				}
				if (f.connectsBottom()) {
					grid.getBottomField(f).setConnectsTop(true);
				}
				if (f.connectsLeft()) {
					grid.getLeftField(f).setConnectsRight(true);
				}
			}
		}
		
		return result;
	}
	
	private ArrayList<Field> getFieldsToLeave() {
		ArrayList<Field> fields = new ArrayList<Field>();
		ArrayList<Field> candidates = getCandidates();
		Collections.shuffle(candidates);
		
		// After shuffling, the first min(leaveConnections, candidates) fields are taken: 5
		// candidates with a limit of 3 give 3 random fields, while 2 candidates give both.
		for (int i = 0; i < rules.leaveConnections; ++i) {
			if (candidates.size() > i) {
				fields.add(candidates.get(i));
			}
		}
		
		return fields;
	}
	
	private ArrayList<Field> getCandidates() {
		ArrayList<Field> candidates = new ArrayList<Field>();
		Field[] fields = grid.getFields();
		
		for (int i = 0; i < fields.length; ++i) {
			Field f = fields[i];
			if (!grid.onBorder(f)) {
				if (f.getHintType() != HintType.NONE) {
					candidates.add(f);
				}
			}
		}
		
		return candidates;
	}

}
