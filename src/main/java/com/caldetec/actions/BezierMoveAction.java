package com.caldetec.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's position along a cubic Bezier curve from (x0, y0) to (x1, y1), pulled towards
 * the two control points, over the action's duration.
 */
public class BezierMoveAction extends TemporalAction {
    private float x0, y0, c1x, c1y, c2x, c2y, x1, y1;

    public void setBezier(float x0, float y0, float c1x, float c1y, float c2x, float c2y, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.c1x = c1x;
        this.c1y = c1y;
        this.c2x = c2x;
        this.c2y = c2y;
        this.x1 = x1;
        this.y1 = y1;
    }

    @Override
    protected void update(float percent) {
        float u = 1 - percent;
        float a = u * u * u, b = 3 * u * u * percent, c = 3 * u * percent * percent, d = percent * percent * percent;
        target.setPosition(a * x0 + b * c1x + c * c2x + d * x1, a * y0 + b * c1y + c * c2y + d * y1);
    }
}
