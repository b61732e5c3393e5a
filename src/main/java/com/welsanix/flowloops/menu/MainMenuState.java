/*
 * The main menu state: five stacked buttons over a background that lead to level pack selection,
 * more games, sharing, the contact screen, and exit. It owns a stage on a 480 by 800 stretched
 * viewport and one shared click listener that dispatches on the clicked actor. On activation the
 * whole stage fades in. Moving to the next state starts a fade-out and calls clampFpsForNextFrames
 * again. Contact is pushed on top, so returning from it pops back here, while exit and the back
 * key pop this state itself.
 */
package com.welsanix.flowloops.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.levelselector.LevelPackSelectState;
import com.welsanix.flowloops.menu.actor.Background;

public class MainMenuState extends State {

    private final Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
    /**
     * Field initialisers run before the constructor body, so the buttons are still null here. The
     * listener only compares against them when a click arrives, by which time they are set.
     */
    private final ClickListener clickListener = createClickListener();

    private final TextButton playGameButton;
    private final TextButton moreGamesButton;
    private final TextButton shareButton;
    private final TextButton contactButton;
    private final TextButton exitGameButton;

    public MainMenuState(Application application) {
        super(application);

        Skin skin = AssetManager.getInstance().getUiSkin();
        this.playGameButton = new TextButton("Play", skin.get(TextButton.TextButtonStyle.class));
        this.moreGamesButton = new TextButton("More Games", skin.get(TextButton.TextButtonStyle.class));
        this.shareButton = new TextButton("Share", skin.get(TextButton.TextButtonStyle.class));
        this.contactButton = new TextButton("Contact", skin.get(TextButton.TextButtonStyle.class));
        this.exitGameButton = new TextButton("Exit", skin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    private void setupStage() {
        Table table = new Table();
        table.setBounds(0, 0, 480, 800);
        table.padLeft(8).padRight(8).padTop(20).padBottom(8).top().center();

        table.add(playGameButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(moreGamesButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(shareButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(contactButton).padBottom(10).width(300).height(70);
        table.row();
        table.add(exitGameButton).width(300).height(70);
        table.row();

        stage.addActor(new Background(true));
        stage.addActor(table);

        playGameButton.addListener(clickListener);
        moreGamesButton.addListener(clickListener);
        shareButton.addListener(clickListener);
        contactButton.addListener(clickListener);
        exitGameButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);

        stage.getRoot().setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Continuous rendering is turned on and clampFpsForNextFrames is called with 120 and 60
        // together with the fade below, which needs frames drawn every tick to animate.
        getApplication().enableContinousRendering();
        getApplication().clampFpsForNextFrames(120, 60);

        // The root starts fully transparent and animates to opaque over half a second. The pow5Out
        // curve does most of the fade early, and stage.act in updateState advances it.
        stage.getRoot().setColor(1.0f, 1.0f, 1.0f, 0.0f);
        Action action = Actions.alpha(1.0f, 0.5f, Interpolation.pow5Out);
        stage.getRoot().addAction(action);
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean handled = false;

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
    public void dispose() {
        stage.dispose();
    }

    private ClickListener createClickListener() {
        // This uses a completed click, press and release on the same button, unlike the contact
        // screen, which reacts on touchDown.
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();

                if (actor == playGameButton) {
                    moveToNextState(new LevelPackSelectState(getApplication()));
                }

                if (actor == moreGamesButton) {
                    getApplication().getNativeUi().openGooglePlayMoreGames();
                }

                if (actor == shareButton) {
                    getApplication().getNativeUi().share();
                }

                if (actor == contactButton) {
                    pushState(new ContactMenuState(getApplication()));
                }

                if (actor == exitGameButton) {
                    popState();
                }
            }
        };
    }

    @Override
    public void moveToNextState(State state) {
        super.moveToNextState(state);

        getApplication().clampFpsForNextFrames(120, 60);

        Action action = Actions.alpha(0.0f, 0.5f, Interpolation.pow5Out);
        stage.getRoot().addAction(action);
    }
}
