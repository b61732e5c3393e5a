/*
 * Draws the offer for one game: a 305-unit square picture, looked up by name in the UI atlas,
 * above a large wrapped label reading "Try our other game:" followed by the game's name. Both sit
 * inside a 480 by 480 group in the upper part of the 800-high stage. The picture name and the
 * display name are both chosen from gameToInstall, so a new game needs a case in each lookup.
 */
package com.welsanix.flowloops.installer.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.installer.Installer;

public class InstallerScreen extends Group {

    private final Installer.Game gameToInstall;
    private final TextureRegion screen;
    private final Label label;

    public InstallerScreen(Installer.Game gameToInstall) {
        this.gameToInstall = gameToInstall;

        // Starting at y 320 with a height of 480, the group reaches the top of the 800-high stage.
        setBounds(0, 320, 480, 480);

        screen = getTextureRegion();

        Skin skin  = AssetManager.getInstance().getUiSkin();

        label = new Label("Try our other game:\n" + getGameName(), skin.get("large", Label.LabelStyle.class));
        label.setWrap(true);
        // In group coordinates the label spans y 50 to 150, below the picture, which starts at y
        // 165.
        label.setBounds(0, 50, 480, 100);
        label.setAlignment(Align.center | Align.top, Align.top);

        addActor(label);
    }

    private TextureRegion getTextureRegion() {
        String name = "";
        if (gameToInstall == Installer.Game.FlowXmas) {
            name = "flow_xmas";
        }

        return AssetManager.getInstance().getUiInsAtlas().findRegion(name);
    }

    private String getGameName() {
        String name = "";
        if (gameToInstall == Installer.Game.FlowXmas) {
            name = "Flow Xmas";
        }

        return name;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // With 87 units on the left and 88 on the right (480 - 87 - 305), the 305-wide picture is
        // nearly centred. Its top, at 165 + 305 = 470, stays inside the 480-high group.
        float xOffset = 87;
        // The picture is drawn before super.draw so that the label, a child, lands on top. getX
        // and getY are added because the group's transform is applied only inside super.draw.
        batch.draw(screen, getX() + xOffset, 165 + getY(), 305, 305);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
