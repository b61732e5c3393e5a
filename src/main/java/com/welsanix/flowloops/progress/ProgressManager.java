/*
 * Tracks solved levels per level pack. Each pack is stored as a JSON string in the "progress"
 * Preferences store, keyed by the pack name. Every query goes through getProgress, which loads a
 * pack once and caches it, so all callers share one instance per pack name. Only markLevelAsSolved
 * writes back to storage. Lock rules are derived from these counts.
 */
package com.welsanix.flowloops.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.welsanix.flowloops.level.LevelPack;

public class ProgressManager {
    private final Preferences preferences;
    private final Json json;
    private final ObjectMap<String, LevelPackProgress> levelsPackProgress;

    public ProgressManager() {
        this.preferences = Gdx.app.getPreferences("progress");
        this.json = new Json(JsonWriter.OutputType.json);
        // Json writes the short tag "lp" in place of the LevelProgress class name, and reads saved
        // entries back through that same tag.
        this.json.addClassTag("lp", LevelProgress.class);
        this.levelsPackProgress = new ObjectMap<String, LevelPackProgress>();
    }

    private LevelPackProgress getProgress(LevelPack levelPack) {
        String name = levelPack.getName();
        LevelPackProgress progress;

        if (levelsPackProgress.containsKey(name)) {
            progress = levelsPackProgress.get(name);
        } else {
            // If the stored string yields no object, an empty progress object is created under
            // this name. Either way the result is cached, so later changes reach the same instance
            // that saveProgress serializes.
            progress = json.fromJson(LevelPackProgress.class, preferences.getString(name));
            if (progress == null) {
                progress = new LevelPackProgress(name);
            }
            levelsPackProgress.put(name, progress);
        }

        return progress;
    }

    private void saveProgress(LevelPackProgress progress) {
        preferences.putString(progress.getName(), json.toJson(progress));
        preferences.flush();
    }

    public boolean isLevelSolved(LevelPack levelPack, int level) {
        return getProgress(levelPack).getLevelProgress(level).isSolved();
    }

    public boolean isLevelLocked(LevelPack levelPack, int level) {
        // Only the tutorial pack locks levels: level n stays locked until level n-1 is solved.
        // Level 1, and every level in other packs, is always open.
        if (level == 1 || !levelPack.getName().equals("tutorial")) {
            return false;
        }

        return !isLevelSolved(levelPack, level-1);
    }

    public void markLevelAsSolved(LevelPack levelPack, int level, int moves) {
        LevelPackProgress progress = getProgress(levelPack);
        LevelProgress solvingLevelProgress = progress.getLevelProgress(level);
        solvingLevelProgress.setSolved(true);
        solvingLevelProgress.updateMoves(moves);
        // The whole pack is saved, including entries that were created by earlier queries.
        saveProgress(progress);
    }

    public int getSolvedLevels(LevelPack levelPack) {
        return getProgress(levelPack).getSolvedLevels();
    }

    public int getSolvedLevels(LevelPack[] levelPacks) {
        int result = 0;

        for (int i=0; i<levelPacks.length; i++) {
            result += getProgress(levelPacks[i]).getSolvedLevels();
        }

        return result;
    }

    public boolean isLevelPackLocked(LevelPack levelPack) {
        LevelPack prevLevelPack = levelPack.getPrevious();

        // A pack stays locked while its previous pack has fewer than 10 solved levels. A pack with
        // no previous pack is never locked.
        return prevLevelPack != null && getSolvedLevels(prevLevelPack) < 10;
    }

    public int getLastSolvedLevel(LevelPack levelPack) {
        return getProgress(levelPack).getLastSolved();
    }

    public int getFirstUnsolvedLevel(LevelPack levelPack) {
        return getProgress(levelPack).getFirstUnsolved();
    }
}
