/*
 * Shows the level pack menu: Help and Tutorial buttons side by side, one button per default pack
 * under group headers, and optionally a button leading to InstallerState. One click listener is
 * shared by all buttons and pushes the matching state. On first entry the screen either offers the
 * tutorial, when nothing is solved, or shows an interstitial, and then it fades in. Each
 * activation registers the stage for input and refreshes the solved counts.
 */
package com.welsanix.flowloops.levelselector;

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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.game.TutorialGameState;
import com.welsanix.flowloops.help.HelpState;
import com.welsanix.flowloops.installer.Installer;
import com.welsanix.flowloops.installer.InstallerState;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.levelselector.actor.LevelPackButton;
import com.welsanix.flowloops.levelselector.actor.LevelPackHeader;
import com.welsanix.flowloops.levelselector.actor.SimpleButton;
import com.welsanix.flowloops.levelselector.actor.TopPanel;
import com.welsanix.flowloops.menu.actor.Background;
import com.welsanix.flowloops.progress.ProgressManager;

public class LevelPackSelectState extends State {
    private final Stage stage;
    private final ClickListener clickListener;
    private final TopPanel topPanel;
    private LevelPackButton[] levelPackButtons;
    private SimpleButton helpButton;
    private SimpleButton tutorialButton;
    /**
     * Built in the constructor before setupStage, because createLevelPackButtons may add it to the
     * table; the help and tutorial buttons are built inside setupStage instead.
     */
    private final SimpleButton flowXmasButton;

    public LevelPackSelectState(Application application) {
        super(application);
        // Uses a 480 by 800 virtual screen stretched to the real window, so the fixed sizes below
        // map onto any display without keeping the aspect ratio.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        // Must exist before setupStage, since every button registers it while the table is built.
        clickListener = createClickListener();
        Skin skin = AssetManager.getInstance().getUiSkin();
        topPanel = new TopPanel(this, "Level Packs");
        flowXmasButton = new SimpleButton(skin, "Connect Lights !");
        setupStage(skin);
    }

    private void createHelpAndTutorialButtons(Skin skin, Table table) {
        helpButton = new SimpleButton(skin, "Help");
        tutorialButton = new SimpleButton(skin, "Tutorial");

        // The table is 480 wide with 8 padding on each side, which leaves 464. Two 228-wide cells
        // plus 8 padding fill that exactly, and the pack buttons below span both columns.
        table.add(helpButton)
                .width(228)
                .padRight(8f)
                .height(30)
                .expandX().fillX();
        table.add(tutorialButton)
                .width(228)
                .height(30)
                .expandX().fillX();
        table.row();

        helpButton.addListener(clickListener);
        tutorialButton.addListener(clickListener);
    }

    private void createLevelPackButtons(Skin skin, Table table) {
        ProgressManager pm = getApplication().getProgressManager();
        LevelPack[] levelPacks = LevelPack.getLevelPacks();
        levelPackButtons = new LevelPackButton[levelPacks.length];
        String group = "";
        for (int i = 0; i < levelPacks.length; i++) {
            LevelPack levelPack = levelPacks[i];
            // A header is added whenever the group differs from the previous pack's. With the
            // default packs this places headers Easy, Normal and Hard before packs 0, 2 and 4.
            if (!levelPack.getGroup().equals(group)) {
                group = levelPack.getGroup();
                LevelPackHeader header = new LevelPackHeader(group);
                table.add(header)
                        .padBottom(5f)
                        .width(450f)
                        .height(50f)
                        .colspan(2);
                table.row();
            }
            LevelPackButton button = new LevelPackButton(levelPack, skin, pm);
            // Kept so activateState can refresh each button's solved label.
            levelPackButtons[i] = button;
            table.add(button)
                    .padBottom(5f)
                    .width(450f)
                    .height(50f)
                    .colspan(2);
            table.row();
            button.addListener(clickListener);
        }

        // check if we need to show this button
        if (getApplication().getInstaller().canShowButtonFlowXmas()) {
            // This button appears only when the installer allows it and at least 10 levels are
            // solved across the default packs. The check runs once, when the stage is built, and
            // the listener is attached only in that case.
            if (pm.getSolvedLevels(LevelPack.getLevelPacks()) >= 10) {
                table.add(flowXmasButton)
                        .padBottom(5f)
                        .width(400f)
                        .height(70f)
                        .colspan(2);
                table.row();
                flowXmasButton.addListener(clickListener);
            }
        }
    }

    public void setupStage(Skin skin) {
        Table table = new Table();
        // Covers the lower 700 units of the 800-high viewport, leaving the upper 100 free; top()
        // pins the content to the table's upper edge.
        table.setBounds(0f, 0f, 480f, 700f);
        table.padLeft(8f).padRight(8f).padTop(0f).padBottom(8f).center().top();
        createHelpAndTutorialButtons(skin, table);
        createLevelPackButtons(skin, table);

        // Actors draw in the order they are added, so the background comes first and the table
        // draws over the top panel.
        stage.addActor(new Background(false));
        stage.addActor(topPanel);
        stage.addActor(table);
    }

    @Override
    public void initializeState() {
        ProgressManager pm = getApplication().getProgressManager();
        // The tutorial is offered only when no level is solved in any default pack and none in the
        // tutorial pack; otherwise an interstitial is shown.
        if ((pm.getSolvedLevels(LevelPack.getLevelPacks()) == 0) && (pm.getSolvedLevels(LevelPack.getTutorialPack()) == 0)) {
            getApplication().getNativeUi().showQuestionBox("", "You should finish tutorial first.\n\nWould you like to do it now?", "Yes", null,
                    "No", new com.welsanix.nebengine.nativeui.ClickListener() {
                        @Override
                        public void onClick() {
                            // The push is handed to the application's postRunnable instead of
                            // being made directly inside the native dialog callback.
                            getApplication().postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    pushState(new TutorialGameState(getApplication()));
                                }
                            });
                        }
                    }, null, new com.welsanix.nebengine.nativeui.ClickListener() {
                        // Choosing No does nothing and leaves the pack list open.
                        @Override
                        public void onClick() {
                        }
                    });
        } else {
            getApplication().getInterstitialDisplayer().showInterstitial();
        }

        // fade  in screen
        stage.getRoot().setColor(1f, 1f, 1f, 0f);
        // Root alpha starts at 0 and rises to 1 over half a second. pow5In keeps the screen nearly
        // transparent at first and brightens it sharply near the end.
        Action action = Actions.alpha(1f, .5f, Interpolation.pow5In);
        stage.addAction(action);
    }

    @Override
    public void activateState() {
        // Runs on every activation, so the stage is registered for input again whenever this state
        // becomes active.
        getApplication().addInputProcessor(stage);

        // this code is used to update solved counters when user returns to levelpack selector screen
        for (LevelPackButton levelPackButton : levelPackButtons) {
            levelPackButton.updateSolvedLabel();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            popState();
            return true;
        }
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float dt) {
        stage.act(dt);
    }

    @Override
    public void renderState(float dt) {
        // clear screen
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener actor is the button this shared listener was attached to, so
                // identity comparison tells which button was clicked.
                Actor actor = event.getListenerActor();
                if (actor == helpButton) {
                    pushState(new HelpState(getApplication()));
                }
                if (actor == tutorialButton) {
                    pushState(new TutorialGameState(getApplication()));
                }
                if (actor instanceof LevelPackButton) {
                    LevelPackButton lpbutton = (LevelPackButton) actor;
                    // Clicks on disabled pack buttons are ignored.
                    if (!lpbutton.isDisabled()) {
                        pushState(new LevelSelectState(getApplication(), lpbutton.getLevelPack()));
                    }
                }
                if (actor == flowXmasButton) {
                    pushState(new InstallerState(getApplication(), Installer.Game.FlowXmas));
                }
            }
        };
    }

    @Override
    public void popState() {
        // Every exit through popState, including the Back key, shows an interstitial before
        // leaving.
        getApplication().getInterstitialDisplayer().showInterstitial();
        super.popState();
    }
}
