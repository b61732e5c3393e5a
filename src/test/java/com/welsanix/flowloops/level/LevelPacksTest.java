/*
 * Reads every shipped level file, covering the level packs plus the tutorial, with one JSON level
 * per line. For each level it checks the size and data length, and that no two levels across all
 * packs share a shape hash.
 */
package com.welsanix.flowloops.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Json;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class LevelPacksTest {

    @Test
    public void everyShippedLevelReadsWithAShapeOfItsOwn() throws Exception {
        Json json = new Json();
        HashSet<String> shapes = new HashSet<String>();
        List<LevelPack> packs = new ArrayList<LevelPack>(Arrays.asList(LevelPack.getLevelPacks()));
        packs.add(LevelPack.getTutorialPack());

        for (LevelPack pack : packs) {
            List<String> lines = Files.readAllLines(Paths.get("src/main/assets/levels", pack.getName() + ".dat"));
            // The file must have exactly one line per level in the pack.
            assertEquals(pack.getLevels(), lines.size());
            for (int n = 1; n <= lines.size(); n++) {
                Level level = json.fromJson(Level.class, lines.get(n - 1));
                int w = level.getWidth();
                int h = level.getHeight();
                String data = level.getGridData();
                assertTrue(w >= 4 && w <= 9 && h >= 4 && h <= 9);
                // Grid data uses five characters per field, so a 5 x 5 board gives 125.
                assertEquals(5 * w * h, data.length());
                // HashSet.add returns false for a hash already seen, whether in this pack or an
                // earlier one.
                assertTrue(shapes.add(level.getShapeHash()));
                // the tutorial's messages: circles on levels 1 and 2, diamonds on 3 and 4, both later
                if (pack == LevelPack.getTutorialPack()) {
                    // So levels 1 and 2 hold 'S' but no 'C', levels 3 and 4 hold 'C' but no 'S',
                    // and level 5 onward holds both.
                    assertEquals(n != 3 && n != 4, data.contains("S"));
                    assertEquals(n > 2, data.contains("C"));
                }
            }
        }
    }
}
