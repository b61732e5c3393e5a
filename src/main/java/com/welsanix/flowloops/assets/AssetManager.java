/*
 * Lazy singleton wrapping libGDX's AssetManager for the UI skin and a second atlas. init queues
 * both files, blocks until they load, then switches the textures behind the four skin fonts and
 * both atlases to linear filtering. The getters read from the loaded skin; getUiSkin finishes
 * loading if the skin is not ready, whereas getUiInsAtlas does not. clear unloads everything.
 */
package com.welsanix.flowloops.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static AssetManager instance = null;

    private final com.badlogic.gdx.assets.AssetManager manager;

    public static AssetManager getInstance() {
        
        if (instance == null) {
            instance = new AssetManager();
        }
        
        return instance;
    }
    
    private AssetManager() {
        
        manager = new com.badlogic.gdx.assets.AssetManager();
    }
   
    public void init() {
        manager.load("data/ui.json", Skin.class);
        manager.load("data/ui_ins.atlas", TextureAtlas.class);
        
        manager.finishLoading();
        
        setFilters();
    }

    private void setFilters() {
        // Each of these font names must exist in data/ui.json, since Skin.getFont throws for a
        // missing name.
        getLargeFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getMediumFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getSmallFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getTinyFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        for (Texture t: getUiSkin().getAtlas().getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        for (Texture t: getUiInsAtlas().getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    public void clear() {
        // Unloads and disposes every loaded asset, but the singleton itself stays, so init must
        // run again before the getters are used.
        manager.clear();
    }

    public BitmapFont getLargeFont() {
        return getUiSkin().getFont("large-font");
    }

    public BitmapFont getMediumFont() {
        return getUiSkin().getFont("medium-font");
    }

    public BitmapFont getSmallFont() {
        return getUiSkin().getFont("small-font");
    }

    public BitmapFont getTinyFont() {
        return getUiSkin().getFont("tiny-font");
    }

    public Skin getUiSkin() {
        if (!manager.isLoaded("data/ui.json", Skin.class))
            manager.finishLoading();
        
        return manager.get("data/ui.json", Skin.class);
    }

    public TextureAtlas getUiInsAtlas() {
        return manager.get("data/ui_ins.atlas", TextureAtlas.class);
    }

    public TextureAtlas getAtlas() {
        return getUiSkin().getAtlas();
    }
}
