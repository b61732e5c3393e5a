/*
 * A scene2d button for a whole level pack, with the pack description on the left and a progress
 * count or the word locked on the right. Both label cells expand and fill, so the row splits its
 * width between them, with 5 pixels of padding at the outer edges. The state is computed once at
 * construction, and updateSolvedLabel must be called again to reflect new progress.
 */
package com.welsanix.flowloops.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.progress.ProgressManager;

public class LevelPackButton extends Button {

    private final Button.ButtonStyle defaultStyle;
    private final Button.ButtonStyle lockedStyle;
    private final LevelPack levelPack;
    private final ProgressManager progressManager;
    private final Label nameLabel;
    private final Label solvedLabel;

    public LevelPackButton(LevelPack levelPack, Skin skin, ProgressManager progressManager) {
        super(skin);
        this.defaultStyle = skin.get("level-pack", Button.ButtonStyle.class);
        this.lockedStyle = skin.get("locked", Button.ButtonStyle.class);
        this.levelPack = levelPack;
        this.progressManager = progressManager;
        this.nameLabel = new Label(levelPack.getDescription(), skin.get("medium", Label.LabelStyle.class));
        this.nameLabel.setAlignment(Align.left);

        add(nameLabel).expandX().fillX().padLeft(5.0f);

        this.solvedLabel = new Label("", skin.get("medium", Label.LabelStyle.class));
        this.solvedLabel.setAlignment(Align.right);

        add(solvedLabel).expandX().fillX().padRight(5.0f);

        updateSolvedLabel();
    }

    public LevelPack getLevelPack() {
        return levelPack;
    }

    /**
     * An unlocked pack shows solved over total, for example 4 solved of 30 levels gives "4 / 30".
     * A locked pack shows locked, takes the locked style and is disabled so it cannot be pressed.
     */
    public void updateSolvedLabel() {
        if (progressManager.isLevelPackLocked(levelPack)) {
            solvedLabel.setText("locked");
            setStyle(lockedStyle);
            setDisabled(true);
        } else {
            solvedLabel.setText(progressManager.getSolvedLevels(levelPack) + " / " + levelPack.getLevels());
            setStyle(defaultStyle);
            setDisabled(false);
        }
    }
}
