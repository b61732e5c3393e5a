package com.welsanix.flowloops.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.welsanix.flowloops.assets.AssetManager;

/**
 * Thin divider that stretches the skin's "separator" drawable over its table cell.
 */
public class Separator extends Image {

    public Separator() {
        super(AssetManager.getInstance().getUiSkin().getDrawable("separator"));
    }
}
