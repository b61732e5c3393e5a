/*
 * A contact screen with four stacked buttons over a background: follow on Twitter, send an email,
 * rate the game on Google Play, and return. It owns its own stage on a 480 by 800 stretched
 * viewport. activateState registers that stage for input, and updateState and renderState act on
 * it and draw it each frame. The state itself is the listener for all four buttons. Both the
 * return button and the device back key pop this state off the stack, and dispose releases the
 * stage.
 */
package com.welsanix.flowloops.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.menu.actor.Background;

public class ContactMenuState extends State implements EventListener {

    private final Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));

    private final TextButton followButton;
    private final TextButton emailButton;
    private final TextButton rateButton;
    private final TextButton returnButton;

    public ContactMenuState(Application application) {
        super(application);

        Skin skin = AssetManager.getInstance().getUiSkin();
        this.followButton = new TextButton("Twitter", skin.get(TextButton.TextButtonStyle.class));
        this.emailButton = new TextButton("Email", skin.get(TextButton.TextButtonStyle.class));
        this.rateButton = new TextButton("Rate game", skin.get(TextButton.TextButtonStyle.class));
        this.returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    public void setupStage() {
        Table table = new Table();
        table.setBounds(0, 0, 480, 800);
        // Padding of 8 and top alignment stack the 70-pixel-high buttons from the top. Each button
        // is separated from the next by a 10-pixel bottom pad, except the last.
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();

        table.add(followButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(emailButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(rateButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(returnButton).width(300).height(70);
        table.row();

        // The background is added before the table, so it is drawn underneath it.
        stage.addActor(new Background(true));
        stage.addActor(table);

        followButton.addListener(this);
        emailButton.addListener(this);
        rateButton.addListener(this);
        returnButton.addListener(this);
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean handled = false;

        // The Android back key pops this state, and any other key falls through to State's default
        // handling.
        if (keycode == Input.Keys.BACK) {
            popState();
            handled = true;
        } else {
            handled = super.keyDown(keycode);
        }

        return handled;
    }

    @Override
    public void updateState(float delta) {
        stage.act(delta);
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();

    }

    @Override
    public boolean handle(Event event) {
        boolean handled = false;

        if (event instanceof InputEvent) {
            InputEvent inputEvent = (InputEvent) event;

            if (inputEvent.getType() == InputEvent.Type.touchDown) {
                Actor actor = event.getListenerActor();
                handled = true;

                if (actor == followButton) {
                    getApplication().getNativeUi().followTwitter();
                }

                if (actor == emailButton) {
                    getApplication().getNativeUi().email("Draw Loops");
                }

                if (actor == rateButton) {
                    getApplication().getNativeUi().openGooglePlay("com.welsanix.flowloops");
                }

                if (actor == returnButton) {
                    popState();
                }
            }
        }

        return handled;
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
