/*
 * Holds one level pack's progress as a map from level number, kept as a decimal string, to its
 * LevelProgress. Entries are created lazily, so the map holds only levels that were asked about or
 * solved. The no-argument constructor leaves the map null, for Json to fill in when it rebuilds
 * the object.
 */
package com.welsanix.flowloops.progress;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class LevelPackProgress {
    private String name;
    private ObjectMap<String, LevelProgress> levelsProgress;

    public LevelPackProgress() {}

    public LevelPackProgress(String name) {
        this.name = name;
        levelsProgress = new ObjectMap<String, LevelProgress>();
    }

    public String getName() {
        return name;
    }

    /**
     * A plain query still inserts an unsolved entry for a new level, and that entry is persisted
     * the next time the pack is saved.
     */
    public LevelProgress getLevelProgress(int level) {
        final String levelKey = String.valueOf(level);

        if (!levelsProgress.containsKey(levelKey)) {
            LevelProgress levelProgress = new LevelProgress();
            levelsProgress.put(levelKey, levelProgress);
        }

        return levelsProgress.get(levelKey);
    }

    public int getSolvedLevels() {
        int result = 0;
        for (Iterator<String> iterator = levelsProgress.keys().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            LevelProgress levelProgress = levelsProgress.get(key);
            if (levelProgress.isSolved()) {
                result++;
            }
        }

        return result;
    }

    /**
     * Returns the highest-numbered solved level, or 0 if none is solved. Keys are parsed back to
     * int for the comparison.
     */
    public int getLastSolved() {
        int result = 0;
        for (Iterator<String> iterator = levelsProgress.keys().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            LevelProgress levelProgress = levelsProgress.get(key);
            if (levelProgress.isSolved()) {
                result = Math.max(result, Integer.valueOf(key));
            }
        }

        return result;
    }

    /**
     * Returns the lowest-numbered unsolved level among existing entries only, or 0 if there are
     * none. Map order is unspecified, so the first unsolved key seeds the result and min keeps the
     * smallest. For example, with 1 solved and 5 and 3 unsolved, the result is 3.
     */
    public int getFirstUnsolved() {
        int result = 0;
        for (Iterator<String> iterator = levelsProgress.keys().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            LevelProgress levelProgress = levelsProgress.get(key);
            if (!levelProgress.isSolved()) {
                if (result == 0) {
                    result = Integer.valueOf(key);
                }
                result = Math.min(result, Integer.valueOf(key));
            }
        }

        return result;
    }
}
