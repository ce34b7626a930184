package com.caldetec.stage;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Fits the base area (720×1280) on any screen and shows more world beyond it, split evenly on both
 * sides: a taller screen shows getYmore() more above and below, a wider one getXmore() more left and
 * right. The camera stays on the base area's centre, so layouts keep their base coordinates; the
 * getters give the visible bounds in world units.
 */
public class ShipeiExtendViewport extends ExtendViewport {
    private final float baseWidth;
    private final float baseHeight;

    public ShipeiExtendViewport(float baseWidth, float baseHeight) {
        super(baseWidth, baseHeight);
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        super.update(screenWidth, screenHeight, false);
        getCamera().position.set(baseWidth / 2, baseHeight / 2, 0);
        getCamera().update();
    }

    public float getXmore() {
        return (getWorldWidth() - baseWidth) / 2;
    }

    public float getYmore() {
        return (getWorldHeight() - baseHeight) / 2;
    }

    public float getLeft() {
        return -getXmore();
    }

    public float getRight() {
        return baseWidth + getXmore();
    }

    public float getBottom() {
        return -getYmore();
    }

    public float getTop() {
        return baseHeight + getYmore();
    }

    public float getWidth() {
        return getWorldWidth();
    }

    public float getHeight() {
        return getWorldHeight();
    }

    public float getXRatio() {
        return getWorldWidth() / baseWidth;
    }

    public float getYRatio() {
        return getWorldHeight() / baseHeight;
    }

    /** The scale that makes a base-sized picture cover the whole visible area. */
    public float getRatio() {
        return Math.max(getXRatio(), getYRatio());
    }
}
