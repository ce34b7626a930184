package com.caldetec.spineActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a texture over the actor's bounds, mirrored left to right while reversed. It starts at the
 * texture's size.
 */
public class ReverseActor extends Actor {
    Texture texture;
    boolean isReverse;

    public ReverseActor(Texture texture) {
        this.texture = texture;
        setSize(texture.getWidth(), texture.getHeight());
    }

    public void reverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight(), 0, 0, texture.getWidth(), texture.getHeight(), isReverse, false);
    }
}
