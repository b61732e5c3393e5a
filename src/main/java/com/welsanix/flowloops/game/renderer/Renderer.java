/*
 * Draws one frame of the puzzle with libGDX. The background, field tiles, touch marker, connection
 * lines and hint icons are drawn in that order inside a single SpriteBatch pass, so later items
 * paint over earlier ones. Positions come from the grid origin and field size that updateLayout
 * copies from GridLayout. The Grid read through Game supplies each field's connected and locked
 * sides and its hint type and state.
 */
package com.welsanix.flowloops.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.game.model.Game;
import com.welsanix.flowloops.game.model.grid.Field;
import com.welsanix.flowloops.game.model.grid.Grid;
import com.welsanix.flowloops.game.model.grid.HintState;
import com.welsanix.flowloops.game.model.grid.HintType;

public class Renderer {
	
	private final Camera camera;
	private final Game game;
	private final GridLayout gridLayout;
	private final SpriteBatch batch;
	
	private float gridX, gridY;
	private float fieldSize;
	
	private final TextureRegion[] hintTextures;
	private final TextureRegion[] lineTextures;
	private final TextureRegion fingerTexture;
	private TextureRegion fieldTexture;
	private TextureRegion backgroundTexture;
		
	public Renderer(Game game, Camera camera, GridLayout gridLayout) {
		this.camera = camera;
		this.game = game;
		this.gridLayout = gridLayout;
		// The batch is created here and released only by dispose.
		batch = new SpriteBatch();
		
		fingerTexture = AssetManager.getInstance().getAtlas().findRegion("finger");
		
		hintTextures = new TextureRegion[6];
		lineTextures = new TextureRegion[2];		
		prepareAssets();
	}
	
	private void prepareAssets() {
		TextureAtlas atlas = AssetManager.getInstance().getAtlas();
		
		for (int i = 0; i < hintTextures.length; ++i)
			hintTextures[i] = atlas.findRegion("object-" + i);
		
		for (int i = 0; i < lineTextures.length; ++i)
			lineTextures[i] = atlas.findRegion("line-" + i);
		
		fieldTexture = atlas.findRegion("field");
		backgroundTexture = atlas.findRegion("background");
	}
	
	/**
	 * Call this after GridLayout.updateLayout and before render. Until the first call, the origin
	 * and size stay at zero; after a layout change, tiles keep the old size until this runs again.
	 */
	public void updateLayout() {
		gridX = gridLayout.getGridX();
		gridY = gridLayout.getGridY();
		fieldSize = gridLayout.getFieldSize();
	}
	
	public void dispose() {
		batch.dispose();
	}
	
	public void render() {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		renderBackground();
		renderFields();
		renderFinger();
		renderLines();
		renderHints();
		
		batch.end();
	}
	
	private void renderBackground() {
		batch.draw(backgroundTexture, 0, 0, 480, 800);
	}
	
	private void renderFields() {
		Grid grid = game.getGrid();
		int w = grid.getWidth();
		int h = grid.getHeight();
		
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				final float xp = gridX + x * fieldSize;
				final float yp = gridY + y * fieldSize;
				batch.draw(fieldTexture, xp, yp, fieldSize, fieldSize);
			}
		}
	}
	
	private void renderLines() {
		final Grid grid = game.getGrid();
		final int w = grid.getWidth();
		final int h = grid.getHeight();
		// Each connected side is a bar running from the field edge toward the centre, 20 percent
		// of fieldSize thick and 60 percent long, so opposite bars overlap past the middle. At
		// fieldSize 120 a bar is 24 by 72, and a top bar spans xp + 48 to xp + 72 and yp + 48 to
		// yp + 120.
		final float lineWidth = fieldSize * 0.20f;
		final float lineLength = fieldSize * 0.60f;
		
		// first pass draws all lines, second pass draws locked lines on top
		for (int step = 0; step < 2; ++step) {
			for (int y = 0; y < h; ++y) {
				for (int x = 0; x < w; ++x) {
					final float xp = gridX + x * fieldSize;
					final float yp = gridY + y * fieldSize;
					final Field f = grid.getField(x, y);
					
					TextureRegion t;
					
					if (f.connectsTop() && (f.lockedTop() || step == 0)) {
						// Texture 1 marks a locked side and texture 0 an unlocked one; a locked
						// side is drawn in both passes.
						t = lineTextures[f.lockedTop() ? 1 : 0];
						batch.draw(t, xp + fieldSize / 2 - lineWidth / 2, yp + fieldSize - lineLength, lineWidth, lineLength);
					}
					
					if (f.connectsRight() && (f.lockedRight() || step == 0)) {
						t = lineTextures[f.lockedRight() ? 1 : 0];
						batch.draw(t, xp + fieldSize - lineLength, yp + fieldSize / 2 - lineWidth / 2, lineLength, lineWidth);
					}
					
					if (f.connectsBottom() && (f.lockedBottom() || step == 0)) {
						t = lineTextures[f.lockedBottom() ? 1 : 0];
						batch.draw(t, xp + fieldSize / 2 - lineWidth / 2, yp, lineWidth, lineLength);
					}
					
					if (f.connectsLeft() && (f.lockedLeft() || step == 0)) {
						t = lineTextures[f.lockedLeft() ? 1 : 0];
						batch.draw(t, xp, yp + fieldSize / 2 - lineWidth / 2, lineLength, lineWidth);
					}
				}
			}
		}
	}
	
	private void renderHints() {	
		Grid grid = game.getGrid();
		int w = grid.getWidth();
		int h = grid.getHeight();
		// Icons are fieldSize / 1.75 wide and centred in the field, about 68.6 units at fieldSize
		// 120.
		float size = fieldSize / 1.75f;
		
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				float xp = gridX + x * fieldSize + fieldSize / 2 - size / 2;
				float yp = gridY + y * fieldSize + fieldSize / 2 - size / 2;
				
				Field f = grid.getField(x, y);
				
				HintType t = f.getHintType();
				HintState s = f.getHintState();
				
				int idx;
				
				if (t == HintType.CORNER) {
					idx = 0;
				} else if (t == HintType.STRAIGHT) {
					idx = 1;
				} else {
					continue;
				}
				
				// The index is 0 for a corner and 1 for a straight, plus 4 for state NONE, 2 for
				// PROPER and 0 for any other state, giving slots 0 to 5. A proper straight hint
				// therefore uses slot 3, and fields with other hint types draw nothing.
				if (s == HintState.NONE) {
					idx += 4;
				} else if (s == HintState.PROPER) {
					idx += 2;
				}
				
				batch.draw(hintTextures[idx], xp, yp, size, size);
			}
		}
	}
	
	private void renderFinger() {
		if (game.isPointed()) {
			// Finger coordinates are relative to the grid origin, so gridX and gridY are added
			// back; 80 is half the 160-unit sprite, which centres it on the touch point.
			float x = gridX + game.getFingerX() - 80;
			float y = gridY + game.getFingerY() - 80;
			
			batch.draw(fingerTexture, x, y, 160, 160);
		}
	}
}
