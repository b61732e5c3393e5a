/*
 * Offers the player a download of another game: a picture and name above a column of buttons on a
 * stretched 480 by 800 stage. Entering the state marks the game as asked through the Installer.
 * Activation hides ads and the popState override shows them again, so ads stay hidden only while
 * this screen is up. Download opens the store page and sets a flag so that resumeState closes the
 * screen when the app returns. Later and Back both call askLater before leaving.
 */
package com.welsanix.flowloops.installer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.installer.actor.InstallerScreen;
import com.welsanix.flowloops.menu.actor.Background;

public class InstallerState extends State {

    private final Installer.Game gameToInstall;
    private final Stage stage;
    private final ClickListener clickListener;
    private final Background background;
    private final InstallerScreen screen;
    private final TextButton returnButton;
    private final TextButton installButton;
    private final TextButton askLaterButton;
    /**
     * Set from outside through setBetweenLevels and read only by getEventName to add a suffix.
     */
    private boolean betweenLevels;
    /**
     * Set once Download is pressed. While it is true, resumeState pops the state.
     */
    private boolean popOnResume;

    public InstallerState(Application application, Installer.Game gameToInstall) {
        super(application);

        this.gameToInstall = gameToInstall;
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        clickListener = createClickListener();
        background = new Background(false);
        screen = new InstallerScreen(gameToInstall);

        Skin skin  = AssetManager.getInstance().getUiSkin();
        returnButton = new TextButton("No", skin.get(TextButton.TextButtonStyle.class));
        installButton = new TextButton("Download !", skin.get(TextButton.TextButtonStyle.class));
        askLaterButton = new TextButton("Later", skin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    public void setupStage() {
        Table table = new Table();
        // The buttons fill the lower 380 units, under the picture and text that InstallerScreen
        // draws higher up.
        table.setBounds(0, 0, 480, 380);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).center().top();

        table.add(installButton).padBottom(10).fillX().width(420).height(70);
        table.row();
        table.add(askLaterButton).padBottom(10).fillX().width(420).height(70);
        table.row();

        // The No button is laid out only for games other than FlowXmas, so the FlowXmas offer
        // shows just Download and Later. Its listener is still attached below.
        if (gameToInstall != Installer.Game.FlowXmas) {
            table.add(returnButton).expandY().top().fillX().width(420).height(70);
            table.row();
        }

        stage.addActor(background);
        stage.addActor(screen);
        stage.addActor(table);

        // One listener serves all three buttons and tells them apart by the actor it was added to.
        returnButton.addListener(clickListener);
        installButton.addListener(clickListener);
        askLaterButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {
        // Marks the game as asked through the Installer, whichever button the player then picks.
        getApplication().getInstaller().askedForInstall(gameToInstall);

        // Cleared on entry so that resuming pops the state only after Download was pressed.
        popOnResume = false;
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        // Paired with the popState override, which shows ads again before leaving.
        getApplication().getAdsManager().hide();
    }

    @Override public boolean keyDown(int keycode) {
        boolean processed = true;

        switch (keycode) {
            case Input.Keys.BACK:
                // Back is handled like the Later button: askLater, then pop.
                getApplication().getInstaller().askLater(gameToInstall);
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

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getListenerActor is the button the shared listener was added to, even when the
                // click hit one of its children, such as its label.
                Actor actor = event.getListenerActor();

                if (actor == returnButton) {
                    popState();
                }

                if (actor == installButton) {
                    // For any other game nothing is opened, but popOnResume is still set.
                    if (gameToInstall == Installer.Game.FlowXmas) {
                        getApplication().getNativeUi().openGooglePlay("com.welsanix.flowxmas");
                        // The state is not popped here. It closes through popOnResume once the app
                        // resumes.
                        getApplication().getInstaller().askLater(gameToInstall);
                    }

                    // Leave this screen once the user comes back from the store
                    popOnResume = true;
                }

                if (actor == askLaterButton) {
                    getApplication().getInstaller().askLater(gameToInstall);
                    popState();
                }
            }
        };
    }

    private String getEventName() {
        String name = "";
        if (gameToInstall == Installer.Game.FlowXmas) {
            name = "installer_flowxmas";
        }

        // For example, FlowXmas shown between levels gives "installer_flowxmas_bl".
        if (betweenLevels) {
            name += "_bl";
        }

        return name;
    }

    @Override
    public void resumeState() {
        // Only after Download. Otherwise resuming leaves the screen showing.
        if (popOnResume) {
            popState();
        }
    }

    @Override
    public void popState() {
        // Back, Later, No and the resume after Download all reach this override, so ads are shown
        // again before the base class pops the state.
        getApplication().getAdsManager().show();
        super.popState();
    }

    public void setBetweenLevels(boolean betweenLevels) {
        this.betweenLevels = betweenLevels;
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

}
