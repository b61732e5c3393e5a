/*
 * One puzzle screen: a level from a pack is loaded into the Game model, drawn by Renderer through
 * a 480x800 orthographic camera, and edited through GameController. Result, middle and top panels
 * sit on a stretched 480x800 stage, which is added as an input processor on activation. Touches
 * are unprojected to world coordinates and passed to the fields controller. Each update catches
 * the moment the game turns finishing, which enables continuous rendering and disables the middle
 * panel, and the moment it turns finished, which records progress, shows the result and may ask
 * for an install or a rating before preparing an interstitial.
 */
package com.welsanix.flowloops.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.flowloops.game.actor.MiddlePanel;
import com.welsanix.flowloops.game.actor.ResultPanel;
import com.welsanix.flowloops.game.actor.TopPanel;
import com.welsanix.flowloops.game.controller.GameController;
import com.welsanix.flowloops.game.model.Game;
import com.welsanix.flowloops.game.renderer.GridLayout;
import com.welsanix.flowloops.game.renderer.Renderer;
import com.welsanix.flowloops.installer.Installer;
import com.welsanix.flowloops.installer.InstallerState;
import com.welsanix.flowloops.level.Level;
import com.welsanix.flowloops.level.LevelLoader;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.nebengine.nativeui.ClickListener;

public class GameState extends State {

    /**
     * level is 1-based: canMoveToPreviousLevel requires level > 1, and lastLevel compares it
     * against the pack's level count.
     */
    protected final LevelPack levelPack;
    protected int level;

    private final LevelLoader levelLoader;

    private final Camera camera;

    protected final Game game;

    private final GridLayout gridLayout;
    private final Renderer renderer;
    private final GameController gameController;

    protected final Stage stage;
    private final ResultPanel resultPanel;
    private final TopPanel topPanel;
    private final MiddlePanel middlePanel;

    /**
     * Reused for every touch conversion so no vector is allocated per event.
     */
    private final Vector3 tmpVector3;
    
    private boolean lastLevel;

    public GameState(Application application, LevelPack levelPack, int level) {
        super(application);

        this.levelPack = levelPack;
        this.level = level;

        levelLoader = new LevelLoader();

        // The 480x800 view is centered at (240,400), so world x runs from 0 to 480 and y from 0 to
        // 800.
        camera = new OrthographicCamera(480, 800);
        camera.position.set(240, 400, 0f);
        camera.update();

        game = new Game();

        gridLayout = new GridLayout();

        renderer = new Renderer(game, camera, gridLayout);

        gameController = new GameController(game, gridLayout);

        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));

        resultPanel = new ResultPanel(this);
        topPanel = new TopPanel(this, levelPack, getApplication().getProgressManager());
        middlePanel = new MiddlePanel(this);

        tmpVector3 = new Vector3();
        
        setupStage();
    }
    
    private void setupStage() {
        stage.addActor(resultPanel);
        stage.addActor(middlePanel);
        stage.addActor(topPanel);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.P) {
            handleQuitButton();
        }

        // Every key is reported as handled, not only the two that open the quit dialog.
        return true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        tmpVector3.set(x, y, 0);
        // Converts screen coordinates to world coordinates, so the controller sees the same
        // 480x800 space the renderer uses.
        camera.unproject(tmpVector3);

        return gameController.getFieldsController().touchDown(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        tmpVector3.set(x, y, 0);
        camera.unproject(tmpVector3);

        return gameController.getFieldsController().touchUp(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        tmpVector3.set(x, y, 0);
        camera.unproject(tmpVector3);
        
        return gameController.getFieldsController().touchDragged(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public void initializeState() {
        startGame(false);
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public void updateState(float delta) {
        // Sampled before the controller step, so each transition is acted on exactly once.
        boolean finishing = game.isStateFinishing();
        boolean finished = game.isStateFinished();
        
        stage.act();

        gameController.update(delta);

        if (!finishing && game.isStateFinishing()) {
            getApplication().enableContinousRendering();
            middlePanel.disable();
        }

        if (! finished && game.isStateFinished()) {
            finishGame();
            getApplication().disableContinousRendering();
        }
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        renderer.render();

        stage.draw();
    }

    public void startPrevLevel() {
        level--;
        startGame(false);
    }

    public void resetLevel() {
        startGame(true);
    }

    public void startNextLevel() {
        level++;
        startGame(false);
    }

    public void startGame(boolean restart) {
        // A restart keeps the level and skips the start log; both paths reload the level through
        // loadLevel.
        if (!restart) logStartGame();

        loadLevel();

        gameController.startGame();

        topPanel.setLevel(level);

        resultPanel.hide();
        middlePanel.update();
    }

    public void logStartGame() {
        
    }

    public void logGameEnd() {
        
    }

    private void loadLevel() {  
        Level level = levelLoader.load(levelPack, this.level);
        game.createGrid(level.getWidth(), level.getHeight());
        level.dataToGrid(game.getGrid());

        gridLayout.updateLayout(level.getWidth(), level.getHeight());

        renderer.updateLayout();
        
        // Example: in a 50-level pack, level 50 sets lastLevel, which makes canMoveToNextLevel
        // return false.
        lastLevel = (this.level >= levelPack.getLevels());
    }

    
    public void quitGame() {
        logGameEnd();
        popState();
    }

    public void finishGame() {
        logGameEnd();
        resultPanel.show();

        // Progress is saved before the install and rating prompts, so it is kept whichever branch
        // runs.
        getApplication().getProgressManager().markLevelAsSolved(levelPack, level, game.getMoves());

        if (shouldAskForFlowXmasInstall()) {
            InstallerState installerState = new InstallerState(getApplication(),
                    Installer.Game.FlowXmas);

            installerState.setBetweenLevels(true);

            pushState(installerState);
        } else {
            getApplication().getRateAsker().ask();
        }

        // Only loads an ad if the displayer allows it; showing it is left to callers of
        // showInterstitial.
        getApplication().getInterstitialDisplayer().prepareInterstitial();
    }

    private void handleQuitButton() {
        getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null,
                new ClickListener() {
                    @Override public void onClick () {
                        // quitGame is deferred through postRunnable rather than run inside the
                        // native dialog callback.
                        getApplication().postRunnable(new Runnable() {
                            @Override public void run () {
                                quitGame();
                            }
                        });
                    }
                }, null, null);
    }

    public boolean isLastLevel() {
        return lastLevel;
    }

    public boolean canMoveToPreviousLevel() {
        return level > 1;
    }
    
    public boolean canMoveToNextLevel() {
        // The next level must also be unlocked in progress, which is checked for level + 1.
        return (! lastLevel) && ! getApplication().getProgressManager().isLevelLocked(levelPack, level + 1);
    }

    private boolean shouldAskForFlowXmasInstall() {
        boolean shouldAsk = false;

        // Applies only after at least 5 levels are solved across all packs; from then on, the
        // installer counter counts every solve.
        if (getApplication().getInstaller().canShowButtonFlowXmas()
                && getApplication().getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) >= 5) {

            int levelsSolved = getApplication().getPreferencesManager().getLevelsSolvedForInstaller();
            getApplication().getPreferencesManager().increaseLevelsSolvedForInstaller();

            // The counter is read before the increment, so this asks on the 1st, 16th, 31st and
            // 61st counted solve and then every 100th; for example, a counter of 200 asks and 201
            // does not.
            if (levelsSolved == 0 || levelsSolved == 15 || levelsSolved == 30 || levelsSolved == 60
                    || (levelsSolved > 0 && levelsSolved % 100 == 0)) {
                shouldAsk = true;
            }
        }

        return shouldAsk;
    }

    @Override
    public void dispose() {
        renderer.dispose();
        stage.dispose();
    }
}
