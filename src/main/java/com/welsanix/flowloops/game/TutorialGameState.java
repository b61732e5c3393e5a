/*
 * Tutorial variant of the game screen, using the tutorial pack and starting at level 1. After each
 * load, levels 1 to 6 pause the game and queue instruction messages in a tutorial panel, and
 * resume sets the game back to playing; later levels hide the panel. Finishing a level saves
 * progress and goes straight to the next level, with no result panel or prompts. After the last
 * level, the state pops back.
 */
package com.welsanix.flowloops.game;

import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.game.actor.TutorialPanel;
import com.welsanix.flowloops.game.model.Game;
import com.welsanix.flowloops.level.LevelPack;

public class TutorialGameState extends GameState {

    /**
     * Added to the stage last, so it draws above the panels that GameState adds.
     */
    private final TutorialPanel tutorialPanel;

    public TutorialGameState(Application application) {
        super(application, LevelPack.getTutorialPack(), 1);

        tutorialPanel = new TutorialPanel(this);

        stage.addActor(tutorialPanel);
    }
    
    @Override
    public void activateState() {
        super.activateState();
    }

    @Override
    public void startGame(boolean restart) {
        super.startGame(restart);

        // Cleared on every start so that a restart does not stack the same messages twice.
        tutorialPanel.clearMessages();

        // The base startGame has already used the current level, so after startNextLevel or a
        // restart the messages match the level just loaded.
        if (level == 1) {
            // The game is set to PAUSED while the messages show; resume sets PLAYING again.
            game.setState(Game.State.PAUSED);

            tutorialPanel.addMessage("Your goal is to draw single closed loop.\n\nUse you finger to draw lines.\n\nYou can also erase lines same way.");
            tutorialPanel.addMessage("Every board contains circles and diamonds.\n\nLoop must go trough them all.");
            tutorialPanel.addMessage("First let's try simple board with circles.\n\nOn every circle, you must draw straight line.\n\nYou can't draw corners on circles.");
            tutorialPanel.addMessage("Every board also contains empty fields.\n\nYou can leave them empty or draw straight lines or corners on them.\n\n");
            tutorialPanel.addMessage("On this board, part of loop is already solved.\n\nYour goal is to finish it.");

            tutorialPanel.show();

        } else if (level == 2) {
            game.setState(Game.State.PAUSED);

            tutorialPanel.addMessage("Great!\n\nNow let's try something little harder.\n\nRemember that on every circle you must draw straight line.");

            tutorialPanel.show();

        } else if (level == 3) {
            game.setState(Game.State.PAUSED);

            tutorialPanel.addMessage("Now it's time for diamonds.\n\nOn every diamond, you must draw corner.\n\nYou can't draw straight lines on diamonds.");

            tutorialPanel.show();

        } else if (level == 4) {
            game.setState(Game.State.PAUSED);

            tutorialPanel.addMessage("Very Good!\n\nTime for next level, can you solve it too?");

            tutorialPanel.show();

        } else if (level == 5) {
            game.setState(Game.State.PAUSED);

            tutorialPanel.addMessage("Impressive!\n\nFinally it's time to solve level containing circles and diamonds!");

            tutorialPanel.show();

        } else if (level == 6) {
            game.setState(Game.State.PAUSED);

            tutorialPanel.addMessage("Congratulations!\n\nLooks like you already know how to play!");
            tutorialPanel.addMessage("But if you want to practice, there are still 45 levels to solve in this tutorial.\nYou don't need to solve them, you can stop anytime you want.");

            tutorialPanel.show();

        } else {
            tutorialPanel.hide();
        }
    }

    @Override
    public void logStartGame() {
    }

    @Override
    public void logGameEnd() {
    }

    public void resume() {
        game.setState(Game.State.PLAYING);
    }

    @Override
    public void finishGame() {
        // Unlike GameState, no result panel, install or rate prompt, or interstitial preparation
        // happens here.
        if (! isLastLevel()) {
            getApplication().getProgressManager().markLevelAsSolved(levelPack, level, game.getMoves());

            startNextLevel();
        } else {
            // The last tutorial level leaves the screen without being saved as solved.
            popState();
        }
    }
}
