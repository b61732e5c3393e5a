/*
 * A section heading for a list of level packs: a gray label above a thin separator, laid out in a
 * fixed 450 by 50 table. The label style comes from the UI skin held by the asset manager
 * singleton, so that skin must be available before a header is built.
 */
package com.welsanix.flowloops.levelselector.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.scene2d.Separator;

public class LevelPackHeader extends Group {

    private final Label label;

    public LevelPackHeader(String name) {
        Skin skin = AssetManager.getInstance().getUiSkin();
        this.label = new Label(name, skin.get("small-gray", Label.LabelStyle.class));
        setupActor();
    }

    private void setupActor() {
        Table table = new Table();
        table.setBounds(0, 0, 450, 50);
        table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);

        table.add(label).height(50).padLeft(15).expandX().fillX();
        table.row();
        table.add(new Separator()).width(430).height(4);
        table.row();

        label.setAlignment(Align.left | Align.center);

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // After the children draw, the batch colour is reset to white scaled by the parent alpha,
        // so actors drawn after this one start from a known tint.
        super.draw(batch, parentAlpha);
        batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a * parentAlpha);
    }
}
