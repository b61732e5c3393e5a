/*
 * A 360 by 200 panel shown when a level is solved, with a message label and one button. show()
 * makes it visible and picks the wording from gameState.isLastLevel(); hide() only hides it.
 * Pressing the button quits the game on the last level and starts the next level otherwise. The
 * choice is made from the state at click time, not from the text show() set.
 */
package com.welsanix.flowloops.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.game.GameState;

public class ResultPanel extends Group {

	private final GameState gameState;
	private final ClickListener clickListener;
	private final NinePatch panel;
	
	private final TextButton button;
	private final Label label;
	
	public ResultPanel(GameState gameState) {
		this.gameState = gameState;
		this.clickListener = createClickListener();
		
		//position and size
		setBounds(60, 390, 360, 200);
		
		//background
		this.panel = AssetManager.getInstance().getUiSkin().getPatch("panel");
		
		Skin skin = AssetManager.getInstance().getUiSkin();
		
		//button and label
		this.button = new TextButton("", skin.get(TextButton.TextButtonStyle.class));
		this.label = new Label("", skin.get("large", Label.LabelStyle.class));
		this.label.setAlignment(Align.center, Align.center);
		
		//final setup
		setupActor();
	}

	private void setupActor() {

		Table table = new Table();
		table.setBounds(0, 0, getWidth(), getHeight());
		// The panel is 200 high; 32 of padding, the 70 button and its 5 top pad leave 93 for the
		// label row, which expandY lets take up the slack.
		table.top().padLeft(16).padRight(16).padTop(16).padBottom(16);
		
		//label and button
		table.add(this.label).expandY().center().top();
		table.row();
		table.add(this.button).width(250).height(70).padTop(5);
		table.row();
		
		//set listener
		this.button.addListener(clickListener);
		
		addActor(table);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		this.panel.draw(batch, getX(), getY(), getWidth(), getHeight());
		
		super.draw(batch, parentAlpha);
		
		//reset color
		batch.setColor(1, 1, 1, 1);
	}
	
	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor clicked = event.getListenerActor();
				
				//result button
				if (clicked == button) {
					// Decided again at click time rather than from the button text, so the action
					// follows the current state even if show() was not called after a change.
					if (gameState.isLastLevel()) {
						//last level, the button returns from the game
						gameState.quitGame();
					} else {
						gameState.startNextLevel();
					}
				}
			}
		};
	}

	public void hide() {
		setVisible(false);
	}
	
	/**
	 * Must be called after the level is solved so the last level check sees the finished level; it
	 * also sets both texts, which start blank.
	 */
	public void show() {
		setVisible(true);
		if (gameState.isLastLevel()) {
			button.setText("Return");
			label.setText("Solved\nlast level!");
		} else {
			button.setText("Next Level");
			label.setText("Solved !");
		}
	}
	
}
