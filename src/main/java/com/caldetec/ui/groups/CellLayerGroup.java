package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * One board layer: a len x len grid of tiles. Odd layers sit half a pitch up and right of even
 * ones, so a tile covers the 2x2 block of the layer of other parity beneath it.
 */
public class CellLayerGroup extends com.badlogic.gdx.scenes.scene2d.Group {
    GameGroup gameGroup;
    int layerIndex;
    public int len;
    int skin;
    public CellGroup[][] cellGroups;
    int cellNum;
    int inLayerCellNum;
    float posX, posY;

    public CellLayerGroup(GameGroup gameGroup, MatchBarGroup matchBarGroup, int layerIndex, int groupLen, int skin) {
        this.gameGroup = gameGroup;
        this.layerIndex = layerIndex;
        this.len = groupLen;
        this.skin = skin;
        cellGroups = new CellGroup[groupLen][groupLen];
        posX = layerIndex % 2 == 1 ? gameGroup.getCellPosXGap() / 2f : 0;
        posY = layerIndex % 2 == 1 ? gameGroup.getCellPosYGap() / 2f : 0;
        setPosition(posX, posY);
        setSize(groupLen * gameGroup.getCellWidth() - (groupLen - 1) * (gameGroup.getCellWidth() - gameGroup.getCellPosXGap()),
                groupLen * gameGroup.getCellHeight() - (groupLen - 1) * (gameGroup.getCellHeight() - gameGroup.getCellPosYGap()));
        setTouchable(Touchable.childrenOnly);
    }

    public CellGroup addCell(int indexX, int indexY, int cellNum) {
        CellGroup cellGroup = new CellGroup(gameGroup, this, layerIndex, indexX, indexY, skin);
        cellGroups[indexX][indexY] = cellGroup;
        addActor(cellGroup);
        this.cellNum++;
        inLayerCellNum++;
        return cellGroup;
    }

    public void arrangeCellGroup() {
        for (int i = 0; i < len; i++)
            for (int j = 0; j < len; j++)
                if (cellGroups[i][j] != null)
                    cellGroups[i][j].setGridPosition();
    }

    /** Upper rows first, so a lower row's tile overlaps the one behind it. */
    public void arrangeCellGroupZIndex() {
        for (int i = len - 1; i >= 0; i--)
            for (int j = 0; j < len; j++)
                if (cellGroups[i][j] != null && cellGroups[i][j].getParent() == this)
                    cellGroups[i][j].toFront();
    }

    public int getInLayerCellNum() {
        return inLayerCellNum;
    }

    public void removeCell() {
        inLayerCellNum--;
    }

    /** A tile came back from the match bar. */
    public void addCellNum() {
        inLayerCellNum++;
    }

    public void resetCellNum() {
        inLayerCellNum = cellNum;
    }

    public CellGroup getCellGroup(int x, int y) {
        return cellGroups[x][y];
    }

    public void setAllCanTouch(boolean canTouch) {
        for (int i = 0; i < len; i++)
            for (int j = 0; j < len; j++)
                if (cellGroups[i][j] != null)
                    cellGroups[i][j].setCanTouch(canTouch);
    }

    public void setCanTouch(int x, int y, boolean canTouch) {
        cellGroups[x][y].setCanTouch(canTouch);
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    /** No taps while the layer slides in. */
    public void enter() {
        setTouchable(Touchable.disabled);
    }

    public void finishEnter() {
        setTouchable(Touchable.childrenOnly);
    }

    public void dispose() {
        clearActions();
        cellGroups = null;
        remove();
    }
}
