/*
 * Shows one pack's levels as a scrollable grid of buttons, five per row, and starts a game for the
 * clicked level. The buttons are made in the constructor and placed in an inner table wrapped in a
 * ScrollPane. They are refreshed each time the state becomes active, and the pane then scrolls to
 * the first unsolved level. Continuous rendering stays on only while the pane flings, so the
 * motion keeps drawing.
 */
package com.welsanix.flowloops.levelselector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.game.GameState;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.levelselector.actor.LevelButton;
import com.welsanix.flowloops.levelselector.actor.TopPanel;
import com.welsanix.flowloops.menu.actor.Background;
import com.welsanix.flowloops.progress.ProgressManager;

public class LevelSelectState extends State {

    private final Stage stage;
    private final ClickListener clickListener;
    private final TopPanel topPanel;
    private final LevelPack levelPack;
    private final LevelButton[] levelButtons;
    private ScrollPane pane;
    private Table innerTable;

    public LevelSelectState(Application application, LevelPack levelPack) {
        super(application);
        this.levelPack = levelPack;
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        // Created before the buttons, since createLevelButtons attaches it to each one.
        clickListener = createClickListener();
        Skin skin = AssetManager.getInstance().getUiSkin();
        levelButtons = createLevelButtons(skin);
        topPanel = new TopPanel(this, levelPack.getFullDescription());
        setupStage(skin);
    }

    private LevelButton[] createLevelButtons(Skin skin) {
        ProgressManager pm = getApplication().getProgressManager();
        int levels = levelPack.getLevels();
        LevelButton[] buttons = new LevelButton[levels];
        for (int i = 0; i < levels; i++) {
            // Buttons carry 1-based level numbers, so index 0 holds level 1.
            buttons[i] = new LevelButton(levelPack, i + 1, skin, pm);
            buttons[i].addListener(clickListener);
        }
        return buttons;
    }

    private void setupStage(Skin skin) {
        final int levels = levelPack.getLevels();

        Table table = new Table();
        table.setBounds(0f, 0f, 480f, 700f);
        table.padTop(8f).padBottom(8f).top().center();

        innerTable = new Table();
        innerTable.padLeft(40f).padRight(40f).padTop(8f).padBottom(8f).top().center();
        for (int i = 0; i < levels; i++) {
            innerTable.add(levelButtons[i])
                    .width(70f)
                    .height(70f)
                    .padBottom(10f)
                    .padRight(10f);
            // A row ends after every fifth button. With 200 levels, rows close at i = 4, 9, …,
            // 199, which gives 40 rows of five.
            if ((i + 1)  % 5 == 0) {
                innerTable.row();
            }
        }
        // Closes a partly filled last row when the level count is not a multiple of five.
        innerTable.row();

        pane = new ScrollPane(innerTable);
        // Scroll bars stay visible, and the pane does not bounce past either end.
        pane.setFadeScrollBars(false);
        pane.setOverscroll(false, false);

        table.add(pane)
                .height(600f)
                .padBottom(100f);
        table.row();

        stage.addActor(new Background(false));
        stage.addActor(table);
        stage.addActor(topPanel);

        // this is needed to properly scroll to current level
        innerTable.layout();
        pane.layout();
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);

        // this code is used to update solved counters when user returns to level selector screen
        for (LevelButton levelButton : levelButtons) {
            levelButton.updateSolvedLabel();
        }

        // scroll to current level when returning to screen
        // this is needed to properly scroll to current level
        innerTable.layout();
        pane.layout();

        // A value above zero is taken as a 1-based level number. For level 12, the button at index
        // 11 in the third row is used, and its cell's Y inside innerTable goes to scrollTo.
        int currentLevel = getApplication().getProgressManager().getFirstUnsolvedLevel(levelPack);
        if (currentLevel > 0) {
            pane.scrollTo(0f, innerTable.getCell(levelButtons[currentLevel - 1]).getActorY(), 0f, 0f);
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
        // Continuous rendering is switched on while the pane flings and off once it stops. Each
        // flag is checked first, so a switch happens only when the state actually changes.
        if (pane.isFlinging()) {
            if (!getApplication().isContinousRendering()) {
                getApplication().enableContinousRendering();
            }
        } else {
            if (getApplication().isContinousRendering()) {
                getApplication().disableContinousRendering();
            }
        }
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
                Actor actor = event.getListenerActor();
                if (actor instanceof LevelButton) {
                    LevelButton lbutton = (LevelButton) actor;
                    if (!lbutton.isDisabled()) {
                        // Starts the chosen level of this pack, using the 1-based number the
                        // button was built with.
                        pushState(new GameState(getApplication(), levelPack, lbutton.getLevel()));
                    }
                }
            }
        };
    }
}
