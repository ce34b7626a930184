package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;

/**
 * One board slot for AdjustLogic: the tile index it holds and the slots directly above it.
 */
public class LevelBlockStruct {
    public int index = -1;
    public Array<LevelBlockStruct> upCellGroups = new Array<LevelBlockStruct>();

    public void setIndex(int index) {
        this.index = index;
    }

    public void addCellGroup(LevelBlockStruct struct) {
        upCellGroups.add(struct);
    }
}
