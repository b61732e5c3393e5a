/*
 * Draws a fixed 480 by 800 backdrop from two atlas regions, with an optional logo on top, and
 * never takes touches itself.
 */
package com.welsanix.flowloops.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.welsanix.flowloops.assets.AssetManager;

public class Background extends Group {
    private final boolean showLogo;
    private final TextureRegion background;
    private final TextureRegion logo;

    public Background(boolean showLogo) {
        this.showLogo = showLogo;

        setPosition(0, 0);
        // The group covers the whole 480 by 800 area from the origin, and draw stretches the
        // background region to this size.
        setSize(480, 800);

        // Both regions are looked up once here and reused on every frame.
        this.background = AssetManager.getInstance().getAtlas().findRegion("background");
        this.logo = AssetManager.getInstance().getAtlas().findRegion("menu_logo");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Background and logo take the parent alpha, so they fade with the menu. This colour stays
        // set on the batch after draw returns.
        batch.setColor(1,1,1,parentAlpha);
        batch.draw(background, 0, 0, getWidth(), getHeight());
        if (showLogo) {
            // The logo is drawn at its own region size, with its lower-left corner 570 units up
            // the left edge.
            batch.draw(logo, 0, 570);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returning null means neither this group nor any of its children is ever the target of a
        // touch.
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
