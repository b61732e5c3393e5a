/*
 * A 480 by 70 strip at height 120 holding previous, reset and next level buttons in a single table
 * row, with one shared click listener that forwards presses to the game state. The buttons'
 * enabled state is driven from outside: update() enables reset and enables previous or next
 * according to what gameState allows, and disable() turns all three off. A disabled button is also
 * dimmed by setting its image alpha to 0.1, and update() sets it back to 1. draw() paints the
 * nine-patch background before the buttons.
 */
package com.welsanix.flowloops.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.game.GameState;
import com.welsanix.flowloops.scene2d.Separator;

public class MiddlePanel extends Group {

	private final GameState gameState;
	/**
	 * One instance serves all three buttons; the handler tells them apart by the actor it is
	 * attached to.
	 */
	private final ClickListener clickListener;
	/**
	 * Background drawn behind the whole panel in draw().
	 */
	private final NinePatch patch;
	
	private final ImageButton prevButton;
	private final ImageButton resetButton;
	private final ImageButton nextButton;
	
	public MiddlePanel(GameState gameState) {
		this.gameState = gameState;
		this.clickListener = createClickListener();
		
		//position and size
		setBounds(0, 120, 480, 70);
		
		//background
		this.patch = AssetManager.getInstance().getUiSkin().getPatch("panel-middle");
		
		Skin skin = AssetManager.getInstance().getUiSkin();
		
		//buttons
		this.prevButton = new ImageButton(skin.get("prev", ImageButton.ImageButtonStyle.class));
		this.resetButton = new ImageButton(skin.get("reset", ImageButton.ImageButtonStyle.class));
		this.nextButton = new ImageButton(skin.get("next", ImageButton.ImageButtonStyle.class));
		
		//final setup
		setupActor();
	}

	private void setupActor() {

		// The table fills the panel, so the row widths must fit in 480: 150+5+4+150+5+4+150+10
		// gives 478.
		Table table = new Table();
		table.setBounds(0, 0, getWidth(), getHeight());
		table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);
		
		//left button
		table.add(prevButton).width(150).height(60).left().padLeft(5).padTop(3);
		table.add(new Separator()).width(4).height(50).padTop(8);
		
		//middle button
		table.add(resetButton).width(150).height(60).left().padLeft(5).padTop(3);
		table.add(new Separator()).width(4).height(50).padTop(8);
		
		//right button
		table.add(nextButton).width(150).height(60).padRight(10).padTop(3).right();
		
		// Closes the single row; nothing is added after it.
		table.row();
		
		//makes sense to begin in disabled state
		this.prevButton.setDisabled(true);
		
		//set listener
		this.prevButton.addListener(clickListener);
		this.resetButton.addListener(clickListener);
		this.nextButton.addListener(clickListener);
		
		addActor(table);
	}

	/**
	 * Each button is both flagged disabled, so the listener ignores it, and dimmed to alpha 0.1,
	 * so it looks inactive.
	 */
	public void disable() {		
		this.prevButton.setDisabled(true);
		this.prevButton.getImage().setColor(1, 1, 1, 0.1f);
		this.nextButton.setDisabled(true);
		this.nextButton.getImage().setColor(1, 1, 1, 0.1f);
		this.resetButton.setDisabled(true);
		this.resetButton.getImage().setColor(1, 1, 1, 0.1f);
	}
	
	/**
	 * Reset is always re-enabled here; previous and next follow gameState's answers at the moment
	 * of the call, so this must be called again whenever those answers may change.
	 */
	public void update() {
		this.resetButton.setDisabled(false);
		this.resetButton.getImage().setColor(1, 1, 1, 1);
		if (this.gameState.canMoveToPreviousLevel()) {
			this.prevButton.setDisabled(false);
			this.prevButton.getImage().setColor(1, 1, 1, 1);
		} else {
			this.prevButton.setDisabled(true);
			this.prevButton.getImage().setColor(1, 1, 1, 0.1f);
		}
		if (this.gameState.canMoveToNextLevel()) {
			this.nextButton.setDisabled(false);
			this.nextButton.getImage().setColor(1, 1, 1, 1);
		} else {
			this.nextButton.setDisabled(true);
			this.nextButton.getImage().setColor(1, 1, 1, 0.1f);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {

		// The patch uses the panel's own position and size in parent coordinates, and is drawn
		// before super.draw so the buttons appear on top of it.
		this.patch.draw(batch, getX(), getY(), getWidth(), getHeight());
		
		super.draw(batch, parentAlpha);
		
		//reset color
		batch.setColor(1, 1, 1, 1);
	}
	
	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// getListenerActor returns the button the shared listener is attached to, not a
				// child hit inside it, so the comparisons below match the button fields.
				Actor clicked = event.getListenerActor();
				
				//previous button
				if (clicked == prevButton && !prevButton.isDisabled()) {
					// Checked again because the level state may have changed since update() last
					// set the button.
					if (gameState.canMoveToPreviousLevel()) {
						gameState.startPrevLevel();
					}
				} 
				
				//next button
				if (clicked == nextButton && !nextButton.isDisabled()) {
					if (gameState.canMoveToNextLevel()) {
						gameState.startNextLevel();
					}
				} 
				
				//reset button
				if (clicked == resetButton && !resetButton.isDisabled()) {
					gameState.resetLevel();
				} 
			}
		};
	}
	
}
