package com.caldetec.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen's stage on the shared ShipeiExtendViewport and the game's batch (not owned: the stage
 * does not dispose it).
 */
public class ShipeiStage extends Stage {
    private final ShipeiExtendViewport viewport;

    public ShipeiStage(ShipeiExtendViewport viewport, Batch batch) {
        super(viewport, batch);
        this.viewport = viewport;
    }

    /** The y of the visible bottom edge, below 0 on a screen taller than the base area. */
    public float getModY() {
        return viewport.getBottom();
    }
}
