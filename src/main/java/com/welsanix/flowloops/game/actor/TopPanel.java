/*
 * A 480 by 70 header at height 730 showing a back button, the level pack's description, a solved
 * icon and a "level / total" counter. The pack label is set once in the constructor, while the
 * icon and counter only get values when setLevel() is called. Pressing back opens a native yes or
 * no question box, and only a yes answer leads to gameState.quitGame(), queued through the
 * application's postRunnable. draw() paints the nine-patch background before the children.
 */
package com.welsanix.flowloops.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.game.GameState;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.flowloops.progress.ProgressManager;
import com.welsanix.flowloops.scene2d.Separator;

public class TopPanel extends Group {

	private final GameState gameState;
	/**
	 * Supplies the description text, the level total for the counter and the key for solved
	 * checks.
	 */
	private final LevelPack levelPack;
	/**
	 * Queried in setLevel() to decide whether the solved icon shows.
	 */
	private final ProgressManager progressManager;
	private final ClickListener clickListener;
	private final NinePatch patch;
	
	private final ImageButton backButton;
	private final Label levelPackLabel;
	private final Label levelLabel;
	private final Image finishedImage;
	
	public TopPanel(GameState gameState, LevelPack levelPack, ProgressManager progressManager) {
		this.gameState = gameState;
		this.levelPack = levelPack;
		this.progressManager = progressManager;
		this.clickListener = createClickListener();
		
		//position and size
		setBounds(0, 730, 480, 70);
		
		//background
		this.patch = AssetManager.getInstance().getUiSkin().getPatch("panel-top");
		
		Skin skin = AssetManager.getInstance().getUiSkin();
		
		//buttons
		this.backButton = new ImageButton(skin.get("back", ImageButton.ImageButtonStyle.class));
		
		//labels
		this.levelPackLabel = new Label(levelPack.getFullDescription(), skin.get("small", Label.LabelStyle.class));
		// Empty until setLevel() is called.
		this.levelLabel = new Label("", skin.get("small", Label.LabelStyle.class));
		
		//finished image
		this.finishedImage = new Image(AssetManager.getInstance().getUiSkin().getRegion("icon-finished"));
		
		//final setup
		setupActor();
	}

	private void setupActor() {

		Table table = new Table();
		table.setBounds(0, 0, getWidth(), getHeight());
		table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);
		
		//back button
		table.add(backButton).width(80).height(60).left().padTop(3);
		table.add(new Separator()).width(4).height(50).padTop(8);
		
		//level pack info
		table.add(levelPackLabel).width(120).height(60).padLeft(15).padTop(3).left();
		table.add(this.finishedImage).width(40).height(40).center().right().expandX();
		table.add(levelLabel).height(60).padRight(10).padTop(3).right();
		
		table.row();
		
		//set listener
		this.backButton.addListener(clickListener);
		
		// Alignments are set on the labels themselves, so the text sits to the left or right
		// inside its cell and is centred vertically.
		this.levelPackLabel.setAlignment(Align.center | Align.left);
		this.levelLabel.setAlignment(Align.center | Align.right);
		
		
		addActor(table);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		this.patch.draw(batch, getX(), getY(), getWidth(), getHeight());
		
		super.draw(batch, parentAlpha);
		
		//reset color
		batch.setColor(1, 1, 1, 1);
	}
	
	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor clicked = event.getListenerActor();
				
				if (clicked == backButton) {
					handleQuitButton();
				}
			}
		};
	}

	private void handleQuitButton() {
        // Only the affirmative answer has a listener; a no answer reaches no code here, so the
        // game keeps running.
        gameState.getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null, new com.welsanix.nebengine.nativeui.ClickListener() {
			@Override
			public void onClick() {
                // The quit is queued with postRunnable instead of being called inside the native
                // dialog callback, so it runs later from the application's runnable queue.
                gameState.getApplication().postRunnable(new Runnable() {
					@Override
					public void run() {
						gameState.quitGame();
					}
				});
			}
		}, null, null);
	}
	
	/**
	 * level is shown as given, so with a 20 level pack, setLevel(3) shows "3 / 20", and the icon
	 * is visible only if progressManager reports that level as solved.
	 */
	public void setLevel(int level) {
		if (progressManager.isLevelSolved(levelPack, level)) {
			finishedImage.setVisible(true);
		} else {
			finishedImage.setVisible(false);
		}
		levelLabel.setText(level + " / " + levelPack.getLevels());
	}
	
}
