// Stand-in for com.qs.ui.plist.PlistAtlas of the UI-editor runtime, which cannot be had: a working
// replacement that holds the regions of one sprite-sheet .plist atlas over its texture.
package com.qs.ui.plist;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

public class PlistAtlas {
    final ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();

    /** A frame named "a/b.png" is found as "a/b.png" and as "a/b". */
    void addRegion(String name, Texture texture, int x, int y, int width, int height) {
        TextureRegion region = new TextureRegion(texture, x, y, width, height);
        regions.put(name, region);
        int dot = name.lastIndexOf('.');
        if (dot > name.lastIndexOf('/')) {
            regions.put(name.substring(0, dot), region);
        }
    }

    /** A new Sprite of the named region each call, or null when the atlas has no such region. */
    public Sprite createSprite(String name) {
        TextureRegion region = regions.get(name);
        if (region == null) {
            return null;
        }
        return new Sprite(region);
    }
}
