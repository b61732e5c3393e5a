/*
 * A plain button with one centred text label, using the skin's simple button style and medium
 * label style. The label cell expands and fills horizontally, so the text stays centred across the
 * button's width.
 */
package com.welsanix.flowloops.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class SimpleButton extends Button {

    private final Label nameLabel;

    public SimpleButton(Skin skin, String text) {
        super(skin);
        setStyle(skin.get("simple", ButtonStyle.class));
        this.nameLabel = new Label(text, skin.get("medium", Label.LabelStyle.class));
        this.nameLabel.setAlignment(Align.center);

        add(nameLabel).expandX().fillX();
    }
}
