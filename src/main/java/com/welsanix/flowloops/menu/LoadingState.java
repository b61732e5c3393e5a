/*
 * A loading screen that animates "Loading" with zero to three dots, then replaces itself with the
 * main menu. It leaves as soon as the interstitial displayer reports it can show an ad, or after
 * about three seconds of capped frame time, whichever comes first. initializeState sets the timer
 * and the dot countdown and must run before the first update.
 */
package com.welsanix.flowloops.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.assets.AssetManager;

public class LoadingState extends State {

    private final Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
    private final Label label = new Label("Loading", AssetManager.getInstance().getUiSkin().get("large", Label.LabelStyle.class));

    private float loadingLeft;
    private int dots;
    private int framesToChangeDots;

    public LoadingState(Application application) {
        super(application);

        label.setAlignment(Align.left);
        label.setBounds(150, 400, 480, 30);

        stage.addActor(label);
    }

    @Override
    public void initializeState() {
        loadingLeft = 3.0f;
        framesToChangeDots = 30;
    }

    @Override
    public void updateState(float delta) {
        // Each update subtracts at most 1/15 of a second. A 2-second stall therefore counts as
        // only about 0.067 seconds, so the wait cannot end in one jump.
        loadingLeft -= Math.min(delta, 1.0f / 15.0f);

        if (loadingLeft < 0.0f || getApplication().getInterstitialDisplayer().canShowInterstitial()) {
            getApplication().getAdsManager().show();
            getApplication().clampFpsForNextFrames(30, 60);
            getApplication().getNativeUi().hideLoadingTextView();
            getApplication().replaceState(new MainMenuState(getApplication()));
        }

        framesToChangeDots--;

        if(framesToChangeDots == 0) {
            // Every 30 updates the dot count cycles 0, 1, 2, 3, 0. The label goes from "Loading "
            // to "Loading ..." and then starts again.
            dots = dots == 3 ? 0 : dots + 1;
            label.setText("Loading " + getDots());
            framesToChangeDots = 30;
        }
    }

    @Override
    public void activateState() {
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    private String getDots() {
        StringBuilder b = new StringBuilder();

        for (int i = 0; i < dots; ++i) {
            b.append(".");
        }

        return b.toString();
    }
}
