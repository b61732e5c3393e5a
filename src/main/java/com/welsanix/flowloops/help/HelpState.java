/*
 * Shows the help screen: a stage with a fixed 480 by 800 virtual area holds a background, a top
 * panel titled "Help" and a table that carries the help panel. On activation the stage is
 * registered for input. Each frame, updateState advances the stage and renderState clears the
 * screen and draws it. Back pops the state, and dispose frees the stage.
 */
package com.welsanix.flowloops.help;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.help.actor.HelpPanel;
import com.welsanix.flowloops.levelselector.actor.TopPanel;
import com.welsanix.flowloops.menu.actor.Background;

public class HelpState extends State {

    private final Stage stage;
    private final HelpPanel helpPanel;
    private final TopPanel topPanel;

    public HelpState(Application application) {
        super(application);

        // Scaling.stretch maps the 480 by 800 virtual coordinates onto the whole screen, so every
        // position below is in these units whatever the device's aspect ratio.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        helpPanel = new HelpPanel();
        topPanel = new TopPanel(this, "Help");

        setupStage();
    }

    private void setupStage() {

        Table table = new Table();
        // The table stops at 700, which leaves the top 100 units of the 800-high stage clear of
        // it.
        table.setBounds(0, 0, 480, 700);
        table.padBottom(8).padLeft(8).padRight(8).center().top();
        table.add(helpPanel).expandX().expandY().padBottom(10).top();
        table.row();

        // Actors draw in the order they are added, so the background is drawn first and the table
        // last, on top.
        stage.addActor(new Background(false));
        stage.addActor(topPanel);
        stage.addActor(table);

    }

    @Override
    public void initializeState() {

    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override public boolean keyDown(int keycode) {
        // Back is consumed here, and any other key goes to the base State, whose result is
        // returned.
        boolean processed = true;

        switch (keycode) {
            case Input.Keys.BACK:
                popState();
                break;
            default:
                processed = super.keyDown(keycode);
        }

        return processed;
    }

    @Override
    public void updateState(float deltaTime) {
        stage.act(deltaTime);
    }

    @Override
    public void renderState(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

}
