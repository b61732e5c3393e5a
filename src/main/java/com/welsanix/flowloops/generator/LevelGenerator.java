/*
 * Command-line tool that fills a level pack file with generated levels. It first reads every .dat
 * file in the folder, one JSON Level per line. It rebuilds each grid and registers its shape and
 * hint hashes with the HashManager that the Generator is given, and counts the lines already in
 * the target file. It then appends numbered levels until the file holds the requested count.
 */
package com.welsanix.flowloops.generator;

import com.badlogic.gdx.utils.Json;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.level.Level;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LevelGenerator {
	
	/**
	 * Arguments: pack width height levels leaveConnections minStraightHints maxStraightHints
	 * maxSolutions [folder]. Appends to folder/pack.dat until it holds levels lines. Shapes and
	 * hints of every .dat file in the folder are never repeated.
	 */
	public static void main(String[] args) throws IOException {
		int w = Integer.parseInt(args[1]);
		int h = Integer.parseInt(args[2]);
		int levels = Integer.parseInt(args[3]);
		GeneratorRules rules = new GeneratorRules();
		rules.leaveConnections = Integer.parseInt(args[4]);
		rules.minStraightHints = Integer.parseInt(args[5]);
		rules.maxStraightHints = Integer.parseInt(args[6]);
		// The ninth argument is optional.
		File folder = new File(args.length > 8 ? args[8] : "src/main/assets/levels");
		File out = new File(folder, args[0] + ".dat");
		HashManager hashManager = new HashManager();
		Json json = new Json();
		int n = 0;
		
		// Creating the folder first means listFiles returns an empty array rather than null for a
		// new folder.
		folder.mkdirs();
		for (File f : folder.listFiles()) {
			if (!f.getName().endsWith(".dat"))
				continue;
			
			BufferedReader reader = new BufferedReader(new FileReader(f));
			for (String line; (line = reader.readLine()) != null;) {
				Level level = json.fromJson(Level.class, line);
				Grid grid = new Grid(level.getWidth(), level.getHeight());
				level.dataToGrid(grid);
				hashManager.addShapeHash(level.getShapeHash());
				hashManager.addHintHash(hashManager.calculateHintHash(grid));
				// Only the target file's own lines count, so a rerun resumes. For example, a
				// pack.dat holding 30 lines with levels set to 50 gets levels 31 to 50 appended.
				if (f.equals(out))
					n++;
			}
			reader.close();
		}
		
		Generator generator = new Generator(w, h, Integer.parseInt(args[7]), rules, hashManager);
		// The true flag opens the file for appending, so existing levels are kept.
		FileWriter writer = new FileWriter(out, true);
		while (n < levels) {
			Level level = new Level(++n, w, h);
			level.gridToData(generator.generate());
			// The shape hash comes from the solved grid, which is read only after generate has
			// run.
			level.setShapeHash(hashManager.calculateShapeHash(generator.getSolvedGrid()));
			writer.write(json.toJson(level) + "\n");
			// Each level is flushed as it is written, so a stopped run keeps every finished line
			// for the next run to count.
			writer.flush();
		}
		writer.close();
	}
}
