/*
 * Counts and stores the loop solutions of a hinted grid by depth-first search. analyzeFields gives
 * each cell a bit mask of allowed states (empty, four corners, two straights) from its hint and
 * border, and picks the first hinted cell as start. solve walks one path from there with an
 * explicit stack, choosing a state per cell, following its exit side and backtracking when a cell
 * runs out of states. A path that returns to the start through a side its state connects, with
 * every hinted cell on it, is copied into solutions; applySolution writes one back as side flags.
 */
package com.welsanix.flowloops.generator.solver;

import com.welsanix.flowloops.game.model.grid.Direction;
import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintType;

import java.util.ArrayList;
import java.util.Arrays;

public class Solver {
	/**
	 * Stack depth for solve; each step is one cell on the path.
	 */
	static final int MAX_STEPS = 1000;

	static final int NONE = 0;

	static final int E = 1;

	// corners
	static final int LT = 2;
	static final int RT = 8;
	static final int LB = 4;
	static final int RB = 16;

	// straights
	static final int LR = 32;
	static final int BT = 64;

	/**
	 * Each state is one bit, so a cell's allowed states fit in one int mask; every state but E
	 * links exactly two sides.
	 */
	static final int[] STATES = { E, LT, LB, RT, RB, LR, BT };

	/**
	 * States that link the side the path entered from; STATES_TOP lists those connecting the top.
	 */
	static final int[] STATES_TOP = { LT, RT, BT };
	static final int[] STATES_RIGHT = { RT, RB, LR };
	static final int[] STATES_BOTTOM = { LB, RB, BT };
	static final int[] STATES_LEFT = { LT, LB, LR };

	private final Grid grid;
	private final int width;
	private final int height;
	private final int fields;
	private final int maxSolutions;

	/**
	 * Allowed-state mask per cell, set by analyzeFields.
	 */
	private final int[] possibleStates;
	/**
	 * Chosen state per cell on the current path, NONE when the cell is off it.
	 */
	private final int[] states;
	private final ArrayList<int[]> solutions;

	private int startField;
	private int solutionCount;
	/**
	 * Neighbour index per cell and side, -1 past the border; row 0 is the bottom row, so top means
	 * index plus width.
	 */
	private final int[] topSides;
	private final int[] bottomSides;
	private final int[] leftSides;
	private final int[] rightSides;

	public Solver(Grid grid, int maxSolutions) {
		this.grid = grid;
		this.maxSolutions = maxSolutions;

		this.width = grid.getWidth();
		this.height = grid.getHeight();
		this.solutions = new ArrayList<int[]>();
		this.fields = width * height;
		this.possibleStates = new int[fields];
		this.states = new int[fields];
		this.topSides = new int[fields];
		this.bottomSides = new int[fields];
		this.leftSides = new int[fields];
		this.rightSides = new int[fields];

		initSides();
	}

	private void initSides() {
		for (int i = 0; i < fields; i++) {
			// With width 3 and height 2, cell 1 has top 4 and bottom -1.
			topSides[i] = i < width * (height - 1) ? width + i : -1;
			bottomSides[i] = i >= width ? i - width : -1;
			leftSides[i] = i % width > 0 ? i - 1 : -1;
			rightSides[i] = i % width < width - 1 ? i + 1 : -1;
		}
	}

	public int findSolutions() {
		solutionCount = 0;
		startField = -1;
		solutions.clear();

		analyzeFields();

		// Without any hinted cell there is nothing to start from and the count stays 0.
		if (startField != -1) {
			solve();
		}

		return solutionCount;
	}

	private void solve() {
		int[][] stepStatesToCheck = new int[MAX_STEPS][];
		int[] stepStatesChecked = new int[MAX_STEPS];
		int[] stepField = new int[MAX_STEPS];
		Direction[] stepDirection = new Direction[MAX_STEPS];

		// dir holds the side through which the current cell was entered, None for the start cell.
		int step = -1;
		boolean nextStep = true;
		int nextField = startField;
		Direction dir = Direction.None;
		int field;

		while (true) {
			if (nextStep) {
				step++;
				stepStatesToCheck[step] = getStatesToCheck(dir);
				stepStatesChecked[step] = 0;
				stepDirection[step] = dir;
				stepField[step] = nextField;
				field = nextField;

				// Reaching a cell already on the path closes it: check for a solution, then pop
				// this step.
				if (states[field] != NONE) {
					checkSolution(field, dir);
					// Stops once solutionCount exceeds maxSolutions, so with a limit of 1 a second
					// solution ends the search; 0 or less means no limit.
					if (maxSolutions > 0 && solutionCount > maxSolutions) {
						break;
					}
					nextStep = false;
					continue;
				}
			} else {
				// Back on the previous cell, its loop resumes after the last state it tried.
				step--;
				field = stepField[step];
				dir = stepDirection[step];
			}

			nextStep = false;

			int l = stepStatesToCheck[step].length;
			for (int i = stepStatesChecked[step]; i < l; i++) {
				stepStatesChecked[step] = i + 1;
				int state = stepStatesToCheck[step][i];
				// A state is allowed only if all its bits are in the cell's mask.
				if ((possibleStates[field] & state) == state) {
					states[field] = state;
					// Exits through the first connected side other than the entry side; the
					// neighbour is entered from the opposite side, so going up sets dir to Bottom.
					// Border masks exclude states that leave the grid, so the neighbour index is
					// never -1.
					if (connectsTop(state) && dir != Direction.Top) {
						nextStep = true;
						nextField = topSides[field];
						dir = Direction.Bottom;
						break;
					} else if (connectsRight(state) && dir != Direction.Right) {
						nextStep = true;
						nextField = rightSides[field];
						dir = Direction.Left;
						break;
					} else if (connectsBottom(state) && dir != Direction.Bottom) {
						nextStep = true;
						nextField = bottomSides[field];
						dir = Direction.Top;
						break;
					} else if (connectsLeft(state) && dir != Direction.Left) {
						nextStep = true;
						nextField = leftSides[field];
						dir = Direction.Right;
						break;
					}
				}
			}
			// No state left: clear the cell so other paths may use it, and end the search once the
			// start cell is exhausted.
			if (!nextStep) {
				states[field] = NONE;
				if (step == 0) {
					break;
				}
			}
		}
	}

	private void checkSolution(int field, Direction sourceDir) {
		if (field == startField) {
			// the loop has to enter the start field through one of its connected sides
			if ((sourceDir != Direction.Top || connectsTop(states[field]))
					&& (sourceDir != Direction.Right || connectsRight(states[field]))
					&& (sourceDir != Direction.Bottom || connectsBottom(states[field]))
					&& (sourceDir != Direction.Left || connectsLeft(states[field]))) {
				// Every hinted cell must lie on the loop; the copy keeps the solution unchanged by
				// later backtracking.
				if (isSolved()) {
					solutions.add(Arrays.copyOf(states, states.length));
					solutionCount++;
				}
			}
		}
	}

	/**
	 * None, used for the start cell, allows every state.
	 */
	private int[] getStatesToCheck(Direction dir) {
		int[] statesToCheck = STATES;
		if (dir == Direction.Top) {
			statesToCheck = STATES_TOP;
		}
		if (dir == Direction.Right) {
			statesToCheck = STATES_RIGHT;
		}
		if (dir == Direction.Bottom) {
			statesToCheck = STATES_BOTTOM;
		}
		if (dir == Direction.Left) {
			statesToCheck = STATES_LEFT;
		}
		return statesToCheck;
	}

	private void dumpPossibleStates(int field, int possibleStates) {
		System.out.print(field);
		if ((possibleStates & E) == E)
			System.out.print(" E ");
		if ((possibleStates & LT) == LT)
			System.out.print(" LT ");
		if ((possibleStates & RT) == RT)
			System.out.print(" RT ");
		if ((possibleStates & LB) == LB)
			System.out.print(" LB ");
		if ((possibleStates & RB) == RB)
			System.out.print(" RB ");
		if ((possibleStates & LR) == LR)
			System.out.print(" LR ");
		if ((possibleStates & BT) == BT)
			System.out.print(" BT ");

		System.out.println("");
	}

	private boolean connectsTop(int state) {
		return (state & BT) == BT || (state & LT) == LT || (state & RT) == RT;
	}

	private boolean connectsBottom(int state) {
		return (state & BT) == BT || (state & LB) == LB || (state & RB) == RB;
	}

	private boolean connectsLeft(int state) {
		return (state & LR) == LR || (state & LB) == LB || (state & LT) == LT;
	}

	private boolean connectsRight(int state) {
		return (state & LR) == LR || (state & RB) == RB || (state & RT) == RT;
	}

	private boolean isSolved() {
		int l = states.length;
		for (int i = 0; i < l; i++) {
			if (grid.getField(i).getHintType() != HintType.NONE && states[i] == NONE) {
				return false;
			}
		}
		return true;
	}

	private void analyzeFields() {
		// c is the column and r the row.
		for (int c = 0; c < width; c++) {
			final boolean leftSide = c == 0;
			final boolean rightSide = c == width - 1;
			for (int r = 0; r < height; r++) {
				final boolean topSide = r == height - 1;
				final boolean bottomSide = r == 0;

				final Field f = grid.getField(c, r);
				final HintType t = f.getHintType();
				int possibleStates;

				// Cells are scanned column by column from row 0, so the start is the lowest hinted
				// cell in the leftmost column that has one.
				if (t != HintType.NONE && startField == -1) {
					startField = r * width + c;
				}

				if (t == HintType.CORNER) {
					possibleStates = LT | RT | LB | RB;
					if (leftSide) {
						// remove left
						possibleStates &= ~LT;
						possibleStates &= ~LB;
					}
					if (rightSide) {
						// remove right
						possibleStates &= ~RT;
						possibleStates &= ~RB;
					}
					if (topSide) {
						// remove top
						possibleStates &= ~LT;
						possibleStates &= ~RT;
					}
					if (bottomSide) {
						// remove bottom
						possibleStates &= ~LB;
						possibleStates &= ~RB;
					}
				} else if (t == HintType.STRAIGHT) {
					possibleStates = LR | BT;
					if (leftSide || rightSide) {
						// remove left/right straight
						possibleStates &= ~LR;
					}
					if (topSide || bottomSide) {
						// remove top/bottom straight
						possibleStates &= ~BT;
					}
				} else {
					// Only unhinted cells may also be empty (E).
					possibleStates = E | LT | RT | LB | RB | LR | BT;
					if (leftSide) {
						// remove left/right straight and left corners
						possibleStates &= ~LR;
						possibleStates &= ~LT;
						possibleStates &= ~LB;
					}
					if (rightSide) {
						// remove left/right straight and right corners
						possibleStates &= ~LR;
						possibleStates &= ~RT;
						possibleStates &= ~RB;
					}
					if (topSide) {
						// remove top/bottom straight and top corners
						possibleStates &= ~BT;
						possibleStates &= ~LT;
						possibleStates &= ~RT;
					}
					if (bottomSide) {
						// remove top/bottom straight and bottom corners
						possibleStates &= ~BT;
						possibleStates &= ~LB;
						possibleStates &= ~RB;
					}
				}
				setPossibleStates(c, r, possibleStates);
			}
		}
	}
	
	public void setPossibleStates(int col, int row, int states) {
		possibleStates[row * width + col] = states;
	}

	/**
	 * Fills row by row, matching the r*width+c storage order; solution must be below the count
	 * returned by findSolutions.
	 */
	public void applySolution(int solution) {
		int index = 0;
		for (int r = 0; r < height; r++) {
			for (int c = 0; c < width; c++) {
				final Field f = grid.getField(c, r);
				final int state = solutions.get(solution)[index++];
				f.setConnectsTop(connectsTop(state));
				f.setConnectsRight(connectsRight(state));
				f.setConnectsBottom(connectsBottom(state));
				f.setConnectsLeft(connectsLeft(state));
			}
		}
	}
}
