// Stand-in for com.qs.ui.ManagerUIEditor of the UI-editor runtime, which cannot be had: a working
// replacement holding one loaded layout file. createGroup() builds a fresh Group of Groups, Images
// and Labels from it on every call, each actor named as in the file.
package com.qs.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.ui.plist.PlistAtlas;

public class ManagerUIEditor {
    final JsonValue layout;
    final String root;
    final AssetManager assetManager;

    public ManagerUIEditor(JsonValue layout, String root, AssetManager assetManager) {
        this.layout = layout;
        this.root = root;
        this.assetManager = assetManager;
    }

    public Group createGroup() {
        Group group = new Group();
        group.setSize(layout.getFloat("width", 0), layout.getFloat("height", 0));
        addChildren(group, layout);
        return group;
    }

    void addChildren(Group group, JsonValue node) {
        JsonValue children = node.get("children");
        if (children != null) {
            for (JsonValue child : children) {
                group.addActor(createActor(child));
            }
        }
    }

    Actor createActor(JsonValue node) {
        String type = node.getString("type");
        Actor actor;
        if (type.equals("Image")) {
            String image = node.getString("image", null);
            if (image != null) {
                actor = new Image(assetManager.get(root + image, Texture.class));
            } else {
                PlistAtlas atlas = assetManager.get(root + node.getString("atlas"), PlistAtlas.class);
                actor = new Image(new SpriteDrawable(atlas.createSprite(node.getString("region"))));
            }
        } else if (type.equals("Label")) {
            BitmapFont font = assetManager.get(root + node.getString("font"), BitmapFont.class);
            Color color = Color.valueOf(node.getString("color", "ffffffff"));
            Label label = new Label(node.getString("text", ""), new Label.LabelStyle(font, color));
            label.setAlignment(Align.center);
            actor = label;
        } else {
            Group group = new Group();
            addChildren(group, node);
            actor = group;
        }
        actor.setName(node.getString("name", null));
        actor.setBounds(node.getFloat("x", 0), node.getFloat("y", 0),
                node.getFloat("width", actor.getWidth()), node.getFloat("height", actor.getHeight()));
        actor.setVisible(node.getBoolean("visible", true));
        return actor;
    }
}
