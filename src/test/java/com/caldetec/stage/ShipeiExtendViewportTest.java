/*
 * Checks ShipeiExtendViewport on a 1080 × 2400 screen against the base size in Constants: the
 * extra world shown above and below, the visible bounds and ratio, and ShipeiStage's vertical
 * offset. Two world corners are then projected to confirm they land on the screen's corners.
 */
package com.caldetec.stage;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.caldetec.GdxTest;
import com.caldetec.data.Constants;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShipeiExtendViewportTest extends GdxTest {
    /**
     * Allowed error for the float comparisons.
     */
    private static final float E = 0.01f;

    @Test
    public void tallScreenShowsMoreAboveAndBelowTheBaseArea() {
        ShipeiExtendViewport viewport = new ShipeiExtendViewport(Constants.BASE_WIDTH, Constants.BASE_HEIGHT);
        ShipeiStage stage = new ShipeiStage(viewport, new SpriteBatch());
        viewport.update(1080, 2400);

        // 1080 wide fits 720 at 1.5, so 2400 px tall shows 1600 units: 160 more above and below.
        assertEquals(0, viewport.getXmore(), E);
        assertEquals(160, viewport.getYmore(), E);
        assertEquals(0, viewport.getLeft(), E);
        assertEquals(720, viewport.getRight(), E);
        assertEquals(-160, viewport.getBottom(), E);
        assertEquals(1440, viewport.getTop(), E);
        assertEquals(1600, viewport.getHeight(), E);
        // 1600 visible units over the base height give 1.25, so the base height is 1280, and 1440
        // - (-160) = 1600.
        assertEquals(1.25f, viewport.getRatio(), E);
        assertEquals(-160, stage.getModY(), E);
        // The visible bounds are the screen's corners.
        assertOnScreen(viewport, 0, -160, 0, 0);
        assertOnScreen(viewport, 720, 1440, 1080, 2400);
    }

    private static void assertOnScreen(ShipeiExtendViewport viewport, float worldX, float worldY, float screenX, float screenY) {
        // Projects through the viewport's own screen rectangle, so the result is in screen pixels.
        Vector3 p = viewport.getCamera().project(new Vector3(worldX, worldY, 0), viewport.getScreenX(), viewport.getScreenY(),
                viewport.getScreenWidth(), viewport.getScreenHeight());
        assertEquals(screenX, p.x, E);
        assertEquals(screenY, p.y, E);
    }
}
