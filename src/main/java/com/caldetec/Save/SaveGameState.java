package com.caldetec.Save;

/**
 * One saved tile: its 1-based CellGroup index and its type (a face of the saved tile skin).
 */
public class SaveGameState {
    public int index;
    public int type;

    public SaveGameState() {
    }

    public SaveGameState(int index, int type) {
        this.index = index;
        this.type = type;
    }
}
