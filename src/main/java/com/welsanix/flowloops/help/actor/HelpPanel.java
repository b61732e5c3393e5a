/*
 * Builds a fixed 464 by 310 group holding a table of five numbered puzzle rules. Each rule is a
 * wrapped label in the skin's "small" style, on its own row.
 */
package com.welsanix.flowloops.help.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welsanix.flowloops.assets.AssetManager;

public class HelpPanel extends Group {

    public HelpPanel() {

        // 464 is the 480-wide stage minus the 8-unit left and right padding of the table in
        // HelpState (480 - 8 - 8).
        setSize(464, 310);

        setupActor();
    }

    private void setupActor() {
        Table table = new Table();
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top().padLeft(16).padRight(16).padTop(8).padBottom(8);

        addHelpText(table);

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Resets the batch tint to white after the children have drawn, so any colour left on the
        // shared batch does not carry into later drawing.
        batch.setColor(Color.WHITE);
    }

    private void addHelpText(Table table) {
        addLabel(table, "1. Your goal is to draw single closed loop.");
        addLabel(table, "2. Draw loop using your finger.");
        addLabel(table, "3. Every board contains diamonds and circles. Loop must go trough them all.");
        addLabel(table, "4. On every diamond, you must draw corner.");
        addLabel(table, "5. On every circle, you must draw straight line.");
    }

    private void addLabel(Table table, String text) {
        Skin skin  = AssetManager.getInstance().getUiSkin();
        Label.LabelStyle style = skin.get("small", Label.LabelStyle.class);
        Label label = new Label(text, style);
        // Wrapping needs a fixed cell width, which the 464 below supplies, so longer rules such as
        // the third break over several lines.
        label.setWrap(true);
        table.add(label).width(464).padBottom(10).left();
        table.row();
    }
}
