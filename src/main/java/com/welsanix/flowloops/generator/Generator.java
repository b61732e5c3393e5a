/*
 * Builds new puzzles from random loop shapes. generateRandomGrid draws the loop and HintGenerator
 * adds hints; only grids with 1 to maxSolutions solutions are kept, and reduceHints then drops
 * hints while the count stays within that limit. HashManager rejects shapes or hint sets seen
 * before, and ConnectionsRemover strips the answer down to a few kept connections.
 */
package com.welsanix.flowloops.generator;

import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintType;
import com.welsanix.flowloops.generator.hint.HintGenerator;
import com.welsanix.flowloops.generator.hint.HintReducer;
import com.welsanix.flowloops.generator.shape.ShapeField;
import com.welsanix.flowloops.generator.shape.ShapeGenerator;
import com.welsanix.flowloops.generator.shape.ShapeGrid;
import com.welsanix.flowloops.generator.solver.Solver;

public class Generator {
	
	private Grid solvedGrid;
	
	private final int w;
	private final int h;
	private final int maxSolutions;
	private final GeneratorRules rules;
	private final HashManager hashManager;
	
	public Generator(int w, int h, int maxSolutions, GeneratorRules rules, HashManager hashManager) {
		this.w = w;
		this.h = h;
		this.maxSolutions = maxSolutions;
		this.rules = rules;
		this.hashManager = hashManager;
	}
	
	/**
	 * solvedGrid is copied before removal and keeps every connection. The returned grid keeps only
	 * the chosen ones. Hashes are registered once a grid is accepted, and HashManager.add throws
	 * on a repeat, so a grid whose reduced hints or applied solution were seen already is retried.
	 */
	public Grid generate() {
		Grid grid;
		
		do {
			grid = generateUniqueGrid();
			reduceHints(grid);
			solvedGrid = grid.copy();
		} while (hashManager.hasShape(solvedGrid) || hashManager.hasHints(solvedGrid) || !removeConnections(grid));
		
		dump(solvedGrid);
		hashManager.add(solvedGrid);
		return grid;
	}
	
	private void reduceHints(Grid grid) {	
		HintReducer reducer = new HintReducer(grid);
		
		while (true) {
			// The loop runs until reduce returns false. A removed hint stays out only while the
			// solution count is at most maxSolutions; otherwise restore puts it back.
			if (!reducer.reduce())
				break;
			
			Solver solver = new Solver(grid, maxSolutions);
			int solutions = solver.findSolutions();
			
			if (solutions > maxSolutions) {
				// too many solutions - restore hint
				reducer.restore();
			} else {
				// apply the first solution and continue reducing
				if (solutions > 0)
					solver.applySolution(0);
			}
		}
	}
	
	private Grid generateUniqueGrid() {
		int tries = 0;
		Grid grid;
		
		while (true) {
			// Only grids that HashManager has already seen count toward this cap;
			// generateSolveableGrid retries with no limit of its own.
			if (tries++ >= 1000) {
				throw new RuntimeException("Cant generate shape");
			}
			
			grid = generateSolveableGrid();
			
			if (!hashManager.hasShape(grid) && !hashManager.hasHints(grid)) {
				break;
			}
		}
		
		return grid;
	}
	
	private Grid generateSolveableGrid() {
		Grid grid;
		
		while (true) {
			grid = generateRandomGrid();
		
			HintGenerator hintGenerator = new HintGenerator(grid, rules);
			hintGenerator.generate();
			
			Solver solver = new Solver(grid, maxSolutions);
			int solutions = solver.findSolutions();
			
			if (solutions > 0 && solutions <= maxSolutions) {
				solver.applySolution(0);
				break;
			}
		}
		
		return grid;
	}
	
	private Grid generateRandomGrid() {
		// The shape is one smaller on each side than the grid because each shape cell becomes a
		// two by two block of fields.
		ShapeGenerator shapeGenerator = new ShapeGenerator(w - 1, h - 1);
		ShapeGrid shape = shapeGenerator.generate();
		
		Grid grid = new Grid(w, h);
		
		int length = shape.getLength();
		
		for (int i = 0; i < length; ++i) {
			ShapeField shapeField = shape.get(i);
			int x = shapeField.getX();
			// Shape y is flipped into grid rows, so shape row 0 covers grid rows h - 2 and h - 1.
			int y = (h - 2) - shapeField.getY();
			
			if (shapeField.getType() == ShapeField.Type.FULL) {
				Field cell = grid.getField(x, y);
				// Each FULL cell toggles a small square loop through four fields. Shared sides are
				// toggled twice and vanish, so adjacent cells merge into one outline. For FULL
				// cells at x 0 and x 1, both switch the top of field (1, y), which keeps only left
				// and right, a straight piece.
				cell.switchConnectsTop();
				cell.switchConnectsRight();
				
				cell = grid.getField(x + 1, y);
				cell.switchConnectsTop();
				cell.switchConnectsLeft();
				
				cell = grid.getField(x, y + 1);
				cell.switchConnectsBottom();
				cell.switchConnectsRight();
				
				cell = grid.getField(x + 1, y + 1);
				cell.switchConnectsBottom();
				cell.switchConnectsLeft();
			}
		}
		
		return grid;
	}
	
	private boolean removeConnections(Grid grid) {
		ConnectionsRemover remover = new ConnectionsRemover(grid, rules);
		return remover.remove();
	}
	
	private void dump(Grid grid) {
		// Prints the grid as text, three characters by three lines per field, with the hint mark
		// in the centre and connection marks on its sides. Top rows are printed first, followed by
		// the shape hash.
		StringBuilder b[] = new StringBuilder[h * 3];
		
		for (int i = 0; i < h * 3; ++i) {
			b[i] = new StringBuilder();
			
			for (int x = 0; x < w; ++x) {
				b[i].append("   ");
			}
		}
		
		for (int x = 0; x < w; ++x) {
			for (int y = h - 1; y >= 0; --y) {
				Field field = grid.getField(x, y);
				
				HintType t = field.getHintType();
				
				if (t == HintType.CORNER) {
					b[y * 3 + 1].setCharAt(x * 3 + 1, '*');
				} else if (t == HintType.STRAIGHT) {
					b[y * 3 + 1].setCharAt(x * 3 + 1, '#');
				} else {
					b[y * 3 + 1].setCharAt(x * 3 + 1, '.');
				}
				
				if (field.connectsTop())
					b[y * 3].setCharAt(x * 3 + 1, '|');
				if (field.connectsRight())
					b[y * 3 + 1].setCharAt(x * 3 + 2, '-');
				if (field.connectsBottom())
					b[y * 3 + 2].setCharAt(x * 3 + 1, '|');
				if (field.connectsLeft())
					b[y * 3 + 1].setCharAt(x * 3, '-');
			}
		}
	
		for (int i = h - 1; i >= 0; --i) {
			System.out.println(b[i * 3]);
			System.out.println(b[i * 3 + 1]);
			System.out.println(b[i * 3 + 2]);
		}
		
		System.out.println(hashManager.calculateShapeHash(grid));
	}
	
	public Grid getSolvedGrid() {
		return solvedGrid;
	}
}
