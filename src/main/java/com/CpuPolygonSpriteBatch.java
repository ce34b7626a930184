package com;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * The game's one batch. A PolygonSpriteBatch, so the spine SkeletonRenderer can draw meshes with
 * it; the scene2d stages draw with it too.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
    public CpuPolygonSpriteBatch() {
        super();
    }
}
