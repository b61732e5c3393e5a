/*
 * A 440 by 300 dialog that shows queued tutorial messages one at a time with an Ok button.
 * Messages are queued with addMessage() and emptied with clearMessages(); each show() removes and
 * displays the oldest one. Pressing Ok shows the next message if any remain, otherwise it hides
 * the panel, and hiding also calls gameState.resume().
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
import com.welsanix.flowloops.game.TutorialGameState;

import java.util.LinkedList;

public class TutorialPanel extends Group {

	private final TutorialGameState gameState;
	private final ClickListener clickListener;
	/**
	 * First-in, first-out queue: add() appends at the tail and show() takes from the head.
	 */
	private final LinkedList<String> messages;
	private final NinePatch panel;
	
	private final TextButton button;
	private final Label label;
	
	public TutorialPanel(TutorialGameState gameState) {
		this.gameState = gameState;
		this.clickListener = createClickListener();
		this.messages = new LinkedList<String>();
		
		//position and size
		setBounds(20, 290, 440, 300);
		
		//background
		this.panel = AssetManager.getInstance().getUiSkin().getPatch("panel");
		
		Skin skin = AssetManager.getInstance().getUiSkin();
		
		//button and label
		this.button = new TextButton("", skin.get(TextButton.TextButtonStyle.class));
		this.label = new Label("", skin.get("small", Label.LabelStyle.class));
		this.label.setAlignment(Align.center, Align.center);
		// Wrapping lets long messages break into several lines within the 400 wide cell.
		this.label.setWrap(true);
		
		//final setup
		setupActor();
	}

	private void setupActor() {

		Table table = new Table();
		table.setBounds(0, 0, getWidth(), getHeight());
		// Inside the 440 width, 16 of padding on each side leaves 408, enough for the 400 wide
		// label.
		table.top().padLeft(16).padRight(16).padTop(16).padBottom(6);
		
		//label and button
		table.add(this.label).width(400).center().top().expandY();
		table.row();
		table.add(this.button).width(250).height(70).bottom();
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
				
				//ok button: show the next message or close the panel
				if (clicked == button) {
					// Checked before show() because show() removes a message and would fail on an
					// empty queue.
					if (messages.size() > 0) {
						show();
					} else { 
						hide();
					}
				}
			}
		};
	}

	/**
	 * Calls gameState.resume() on every call, not only after a button press.
	 */
	public void hide() {
		setVisible(false);
		gameState.resume();
	}
	
	/**
	 * Precondition: at least one message must be queued, since removeFirst on an empty LinkedList
	 * throws NoSuchElementException. Each call uses up one message.
	 */
	public void show() {
		setVisible(true);
		String message = messages.removeFirst();
		button.setText("Ok");
		label.setText(message);
	}
	
	/**
	 * Messages are shown in the order they are added.
	 */
	public void addMessage(String string) {
		this.messages.add(string);
	}
	
	public void clearMessages() {
		this.messages.clear();	
	}
}
