/*
 * Checks the level generator end to end and its parts one at a time. One test runs
 * LevelGenerator.main into a temporary folder, points Gdx.files at that folder and reads the
 * written levels back through LevelLoader. For each level it checks that there is exactly one
 * solution, that the game's own solver accepts it, and that the stored shape hash matches the
 * solved grid. The other tests build a small hand-made loop with loopGrid, or use an empty board,
 * to check ConnectionsRemover, HashManager, Generator and the generator's Solver.
 */
package com.welsanix.flowloops.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintType;
import com.welsanix.flowloops.generator.solver.Solver;
import com.welsanix.flowloops.level.Level;
import com.welsanix.flowloops.level.LevelLoader;
import com.welsanix.flowloops.level.LevelPack;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorTest {
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void writesLevelsTheGameLoads() throws Exception {
		File dir = tmp.getRoot();
		// The first argument names the pack "t" that the loader reads back below, and the last one
		// is the output folder inside the temporary root.
		LevelGenerator.main(new String[] { "t", "4", "4", "2", "1", "1", "3", "1", dir + "/levels" });
		// internal files are read from the temporary folder
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] { Files.class },
				(p, m, a) -> new FileHandle(new File(dir, (String) a[0])));
		
		// Levels 1 and 2 are read, which matches the level count of 2 given to the LevelPack
		// below.
		for (int n = 1; n <= 2; n++) {
			Level level = new LevelLoader().load(new LevelPack("t", "", "", 2, null), n);
			Grid grid = new Grid(level.getWidth(), level.getHeight());
			level.dataToGrid(grid);
			// A limit of 1 lets findSolutions stop once the count passes one, so a result of
			// exactly 1 means the level is unique; solverCountsLoopsUpToTheLimit shows how the
			// limit caps the count.
			Solver solver = new Solver(grid, 1);
			
			// Deleting every character other than '1' leaves only the '1's, so each level's grid
			// data must hold exactly four of them.
			assertEquals(4, level.getGridData().replaceAll("[^1]", "").length());
			assertEquals(1, solver.findSolutions());
			// the locked sides stay and must be part of the loop
			solver.applySolution(0);
			com.welsanix.flowloops.game.solver.Solver gameSolver = new com.welsanix.flowloops.game.solver.Solver(grid);
			gameSolver.analyze();
			assertTrue(gameSolver.isSolved());
			// The hash is recomputed after the solution is applied, so the stored hash must be the
			// hash of the solved loop.
			assertEquals(level.getShapeHash(), new HashManager().calculateShapeHash(grid));
		}
	}
	
	/**
	 * The loop runs around fields (0,0) to (2,2) with hints on (0,0), (2,1) and (1,2).
	 */
	private Grid loopGrid() {
		Grid grid = new Grid(4, 4);
		// Field indices in a 4-wide grid are y * 4 + x, so this walks (0,0), (1,0), (2,0), (2,1),
		// (2,2), (1,2), (0,2), (0,1); the modulo joins the last field back to the first and closes
		// the loop.
		int[] loop = { 0, 1, 2, 6, 10, 9, 8, 4 };
		for (int i = 0; i < loop.length; i++) {
			grid.switchConnection(grid.getField(loop[i]), grid.getField(loop[(i + 1) % loop.length]));
		}
		grid.getField(0).setHintType(HintType.CORNER);
		grid.getField(6).setHintType(HintType.STRAIGHT);
		grid.getField(9).setHintType(HintType.STRAIGHT);
		return grid;
	}
	
	@Test
	public void removerKeepsInteriorHintedFieldsAndTheirNeighbourSides() {
		GeneratorRules rules = new GeneratorRules();
		Grid grid = loopGrid();
		String before = grid.convertToString(true, false);
		
		// With three connections to leave, the remover reports false and the grid string is
		// unchanged; with two, it reports true and removes sides.
		rules.leaveConnections = 3;
		assertFalse(new ConnectionsRemover(grid, rules).remove());
		assertEquals(before, grid.convertToString(true, false));
		
		rules.leaveConnections = 2;
		assertTrue(new ConnectionsRemover(grid, rules).remove());
		assertEquals("0000000010000000" + "0000000010100000" + "0100010100110000" + "0000000000000000",
				grid.convertToString(true, false));
	}
	
	@Test
	public void hashManagerRefusesARepeatedShapeOrHintLayout() {
		HashManager hashManager = new HashManager();
		Grid grid = loopGrid();
		hashManager.add(grid);
		
		Grid sameHints = loopGrid();
		// Changing one connection alters the shape while the hints stay as added, so the hint
		// layout alone must be refused.
		sameHints.switchConnection(sameHints.getField(0), sameHints.getField(1));
		assertThrows(RuntimeException.class, () -> hashManager.add(sameHints));
		
		// Clearing a hint gives a new hint layout on the shape already added, so the repeated
		// shape alone must be refused.
		grid.getField(0).setHintType(HintType.NONE);
		assertThrows(RuntimeException.class, () -> hashManager.add(grid));
	}
	
	@Test
	public void generatorRetriesWhenTheReducedGridRepeatsAnEarlierOne() {
		// with up to 20 solutions the applied one often repeats an earlier level's shape
		GeneratorRules rules = new GeneratorRules();
		rules.maxStraightHints = 9;
		Generator generator = new Generator(4, 4, 20, rules, new HashManager());
		// No assertion is needed: the test fails only if a generate call throws, as
		// HashManager.add does on a repeat.
		for (int i = 0; i < 50; i++) {
			generator.generate();
		}
	}
	
	@Test
	public void solverCountsLoopsUpToTheLimit() {
		// 7 loops of a 3x3 board pass its corner field: 1 square, 2 rectangles, 3 L shapes, 1 border
		Grid grid = new Grid(3, 3);
		grid.getField(0).setHintType(HintType.CORNER);
		assertEquals(7, new Solver(grid, 0).findSolutions());
		// With a limit of 3 the count stops at 4, one past the limit, while a limit of 0 counts
		// all 7 loops.
		assertEquals(4, new Solver(grid, 3).findSolutions());
		
		// Field 4 is the centre (1,1); a straight hint there leaves 2 of the 7 loops.
		grid.getField(4).setHintType(HintType.STRAIGHT);
		assertEquals(2, new Solver(grid, 0).findSolutions());
	}
}
