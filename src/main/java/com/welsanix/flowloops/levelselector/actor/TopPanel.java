/*
 * A title bar at the top of the screen: a nine-patch background drawn behind a back button, a
 * vertical separator and a title label. Pressing the back button pops the given state off the
 * application's state stack. The click listener is created first in the constructor because
 * setupActor attaches it to the back button.
 */
package com.welsanix.flowloops.levelselector.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.scene2d.Separator;

public class TopPanel extends Group {

    private final State state;
    private final ClickListener clickListener;
    private final NinePatch patch;
    private final ImageButton backButton;
    private final Label label;

    public TopPanel(State state, String text) {
        this.state = state;

        this.clickListener = createClickListener();

        // A y of 730 plus a height of 70 puts the top edge at 800, the top of the 480 by 800
        // viewport used by the menu states.
        setBounds(0, 730, 480, 70);

        patch = AssetManager.getInstance().getUiSkin().getPatch("panel-top");

        Skin skin = AssetManager.getInstance().getUiSkin();
        this.backButton = new ImageButton(skin.get("back", ImageButton.ImageButtonStyle.class));
        this.label = new Label(text, skin.get("small", Label.LabelStyle.class));

        setupActor();
    }

    private void setupActor() {
        Table table = new Table();
        // The table copies the group's size, so this must run after setBounds in the constructor;
        // earlier, width and height would still be zero.
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);

        table.add(backButton).width(80).height(60).left().padTop(3);
        table.add(new Separator()).width(4).height(50).padTop(8);
        table.add(label).width(400).height(60).padLeft(15).padTop(3).expandX().fillX();
        table.row();

        backButton.addListener(clickListener);

        label.setAlignment(Align.left | Align.center);

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The colour is set before the patch is drawn, so the background fades with the parent
        // alpha instead of using whatever tint the batch last held.
        batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a * parentAlpha);
        patch.draw(batch, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();

                if (actor == backButton) {
                    state.popState();
                }
            }
        };
    }
}
