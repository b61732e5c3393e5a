/*
 * Describes a pack of levels and keeps five default packs plus a separate tutorial pack as static
 * instances. The name locates the level file, while the group and description form the label shown
 * to the player.
 */
package com.welsanix.flowloops.level;

public class LevelPack {

    // ------------------- default level packs -------------------

    private static LevelPack[] levelPacks = new LevelPack[5];

    static {
        // Packs of one group must stay adjacent, because LevelPackSelectState adds a header each
        // time the group differs from the previous pack's.
        levelPacks[0] = new LevelPack("5x5-easy", "Easy", "5 x 5", 200, null);
        levelPacks[1] = new LevelPack("6x6-easy", "Easy", "6 x 6", 200, null);
        levelPacks[2] = new LevelPack("6x6-normal", "Normal", "6 x 6", 200, null);
        levelPacks[3] = new LevelPack("7x7-normal", "Normal", "7 x 7", 200, null);
        levelPacks[4] = new LevelPack("7x7-hard", "Hard", "7 x 7", 200, null);
    }
    /**
     * Its empty group makes getFullDescription return " Tutorial" with a leading space.
     */
    private static LevelPack tutorialPack = new LevelPack("tutorial", "", "Tutorial", 50, null);

    // ------------------- instance -------------------

    private final String name;
    private final String group;
    private final String description;
    private final int levels;
    private final LevelPack previous;

    public LevelPack(String name, String group, String description, int levels, LevelPack previous) {
        this.name = name;
        this.group = group;
        this.description = description;
        this.levels = levels;
        this.previous = previous;
    }

    public String getGroup() {
        return group;
    }

    public String getDescription() {
        return description;
    }

    public String getFullDescription() {
        // For example, "Easy" and "5 x 5" give "Easy 5 x 5".
        return group + " " + description;
    }

    public String getName() {
        return name;
    }

    public int getLevels() {
        return levels;
    }

    public LevelPack getPrevious() {
        return previous;
    }

    // -------------------- static methods -----------------------

    public static LevelPack[] getLevelPacks() {
        // Returns the static array itself, so a change a caller makes to it is seen by every later
        // caller.
        return levelPacks;
    }

    public static LevelPack getTutorialPack() {
        return tutorialPack;
    }
}
