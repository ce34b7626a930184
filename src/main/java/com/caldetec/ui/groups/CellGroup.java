/*
 * Draws and handles one tile on the board. A touch on a tile that is free and still on its layer
 * scales the tile up until release. A click then plays the tile sound and hands the tile to
 * GameGroup.removeCell. changeType picks the face from the tile atlas through the skin table, and
 * setCanTouch shades a covered tile. reset puts a tile back at its grid place and marks its cell
 * as taken in GameGroup.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.Audio.AudioManager;

/**
 * One tile: a face from the tile atlas on a light base. A tap on a free tile sends it to the match
 * bar through GameGroup.removeCell; a covered tile is shaded and ignores taps.
 */
public class CellGroup extends Group {
    public static final String TILE_ATLAS = "otherui/GameScreen/skinPlist.atlas";
    GameGroup gameGroup;
    CellLayerGroup cellLayerGroup;
    public int layerIndex, indexX, indexY;
    int index;
    int cellArrayIndex;
    int skin;
    /**
     * Stays -1 until changeType first gives the tile a face.
     */
    int type = -1;
    /**
     * canTouch is false while the tile is covered, and isInLayer is false once the tile has left
     * its layer; either one blocks touches, clicks and hit tests.
     */
    boolean canTouch = true;
    boolean isInLayer = true;
    Image bg;
    Image face;
    Label debugLbl;
    /**
     * Reused by isInTouchArea, so a hit test makes no new vector.
     */
    Vector2 tempV2 = new Vector2();

    public CellGroup(GameGroup gameGroup, CellLayerGroup cellLayerGroup, int layerIndex, int indexX, int indexY, int skin) {
        this.gameGroup = gameGroup;
        this.cellLayerGroup = cellLayerGroup;
        this.layerIndex = layerIndex;
        this.indexX = indexX;
        this.indexY = indexY;
        this.skin = skin;
        setSize(gameGroup.getCellWidth(), gameGroup.getCellHeight());
        setOrigin(Align.center);
        bg = new Image(Assets.getInstance().getMask());
        bg.setSize(getWidth(), getHeight());
        addActor(bg);
        face = new Image();
        // The face is inset by 5 on every side of the base; for example, a 60×70 cell gives a
        // 50×60 face at (5, 5).
        face.setBounds(5, 5, getWidth() - 10, getHeight() - 10);
        addActor(face);
        // Applies the free shading at once, since the base and the face start untinted.
        setCanTouch(true);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false refuses the touch, so no touchUp or clicked follows for a
                // blocked tile.
                if (!canTouch || !isInLayer)
                    return false;
                setBigger();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores the scale even when the release falls outside the tile.
                setNormal();
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                click();
            }
        });
    }

    /** Grid place inside its layer: columns along x, rows along y, one skin pitch apart. */
    public void setGridPosition() {
        setPosition(getGridX(), getGridY());
    }

    /**
     * Column index indexY sets x and row index indexX sets y; for example, indexY 3 with an x gap
     * of 40 gives x 120.
     */
    public float getGridX() {
        return indexY * gameGroup.getCellPosXGap();
    }

    public float getGridY() {
        return indexX * gameGroup.getCellPosYGap();
    }

    public void click() {
        // Checked again because click is public and can be called without going through the
        // listener.
        if (!canTouch || !isInLayer)
            return;
        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/3.Tile_Click.ogg", Sound.class));
        gameGroup.removeCell(this);
    }

    /** cellArray position when the event falls on this free tile, else -1. */
    public int isInTouchArea(InputEvent event) {
        if (!canTouch || !isInLayer)
            return -1;
        // Converting to local space makes the bounds test a plain check from 0 to width and 0 to
        // height, which follows the tile's position and scale.
        stageToLocalCoordinates(tempV2.set(event.getStageX(), event.getStageY()));
        if (tempV2.x >= 0 && tempV2.y >= 0 && tempV2.x < getWidth() && tempV2.y < getHeight())
            return cellArrayIndex;
        return -1;
    }

    public void setBigger() {
        setScale(1.08f);
    }

    public void setNormal() {
        setScale(1f);
    }

    public void changeType(int skin, int type) {
        this.skin = skin;
        this.type = type;
        TextureAtlas atlas = Assets.getInstance().assetManager.get(TILE_ATLAS, TextureAtlas.class);
        // skin picks the entry in skinStruct, and type picks the region name inside that entry.
        face.setDrawable(new TextureRegionDrawable(atlas.findRegion(GlobalVariable.getInstance().skinStruct[skin].getDrawableName(type))));
    }

    /** A covered tile is shaded; alpha (used for cleared tiles) is kept. */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        float c = canTouch ? 1f : 0.55f;
        // With c at 0.55, a covered tile's base becomes about 0.54, 0.52 and 0.45, against 0.98,
        // 0.94 and 0.82 when free.
        bg.setColor(c * 0.98f, c * 0.94f, c * 0.82f, 1f);
        face.setColor(c, c, c, 1f);
    }

    /** Shade used on the bar when the level is lost. */
    public void setMask(boolean mask) {
        // Only the face colour changes; unmasking sets it to white, which matches the free shade.
        face.setColor(mask ? Color.GRAY : Color.WHITE);
    }

    /** Puts the tile back on its layer, whole and free, for a restart. */
    public void reset() {
        // Running actions are stopped first, so none of them can move or fade the tile after it is
        // put back.
        clearActions();
        isInLayer = true;
        getColor().a = 1f;
        setScale(1f);
        // The tile is re-added only if it now has another parent, so otherwise its order within
        // the layer is kept.
        if (getParent() != cellLayerGroup)
            cellLayerGroup.addActor(this);
        setGridPosition();
        setCanTouch(true);
        // Marks the tile's grid cell as taken again in GameGroup.
        gameGroup.setHasCell(layerIndex, indexX, indexY, true);
    }

    public void showDebugIndex(int i) {
        if (debugLbl == null) {
            // The label is made on the first call; later calls only change its text.
            debugLbl = new Label("", new Label.LabelStyle(Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class), Color.BLACK));
            addActor(debugLbl);
        }
        debugLbl.setText(i + "");
    }

    public void dispose() {
        clearActions();
        // Clearing the listeners means a disposed tile takes no further taps, even if it is still
        // referenced.
        clearListeners();
        remove();
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public int getIndexX() {
        return indexX;
    }

    public int getIndexY() {
        return indexY;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setCellArrayIndex() {
        // The value is index minus one, so setIndex must be called first; index 1 maps to position
        // 0.
        cellArrayIndex = index - 1;
    }

    public int getType() {
        return type;
    }

    public int getSkin() {
        return skin;
    }

    public CellLayerGroup getCellLayerGroup() {
        return cellLayerGroup;
    }

    public boolean getIsInLayer() {
        return isInLayer;
    }

    public void setIsInLayer(boolean isInLayer) {
        this.isInLayer = isInLayer;
    }
}
