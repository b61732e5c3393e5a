/*
 * A scene2d button for one numbered level in a pack. It shows the level number centred and
 * switches between three skin styles according to the player's progress. The constructor reads the
 * styles from the skin and applies the current progress once. Callers must call updateSolvedLabel
 * again after progress changes so the look and enabled state stay current.
 */
package com.welsanix.flowloops.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.progress.ProgressManager;

public class LevelButton extends Button {

    private final ButtonStyle defaultStyle;
    private final ButtonStyle lockedStyle;
    private final ButtonStyle finishedStyle;
    private final LevelPack levelPack;
    private final int level;
    private final ProgressManager progressManager;
    private final Label nameLabel;

    public LevelButton(LevelPack levelPack, int level, Skin skin, ProgressManager progressManager) {
        super(skin);
        this.defaultStyle = skin.get("default", ButtonStyle.class);
        this.lockedStyle = skin.get("locked", ButtonStyle.class);
        this.finishedStyle = skin.get("finished", ButtonStyle.class);
        this.levelPack = levelPack;
        this.level = level;
        this.progressManager = progressManager;
        this.nameLabel = new Label(String.valueOf(level), skin.get("small", Label.LabelStyle.class));
        this.nameLabel.setAlignment(Align.center);

        add(nameLabel).expandX().fillX();

        updateSolvedLabel();
    }

    public int getLevel() {
        return level;
    }

    /**
     * Solved is checked before locked, so a level reported as both solved and locked gets the
     * finished style and stays enabled. Only the locked branch disables the button, which keeps it
     * from being pressed.
     */
    public void updateSolvedLabel() {
        if (progressManager.isLevelSolved(levelPack, level)) {
            setStyle(finishedStyle);
            setDisabled(false);
        } else if (progressManager.isLevelLocked(levelPack, level)) {
            setStyle(lockedStyle);
            setDisabled(true);
        } else {
            setStyle(defaultStyle);
            setDisabled(false);
        }
    }
}
