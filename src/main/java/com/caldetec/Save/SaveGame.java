package com.caldetec.Save;

import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.GameGroup;

/**
 * Saves a game in progress under GameData's SAVE_GAME keys (the board as JSON, the level and the
 * tile skin) and puts it back on a freshly dealt board of the same level.
 */
public class SaveGame {
    GameScreen gameScreen;
    double timeNum = -1;
    float progress;

    /** What SAVE_GAME holds: the timer (-1 = not running), the cup progress and every tile. */
    static class SaveData {
        double timeNum;
        float progress;
        Array<SaveGameState> matchBarCells = new Array<SaveGameState>();
        Array<SaveGameState> removeCells = new Array<SaveGameState>();
        Array<SaveGameState> boardCells = new Array<SaveGameState>();
    }

    public SaveGame(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    /**
     * Bar tiles in slot order, tiles already cleared (taken from the board and no longer in the
     * bar) and the tiles left on the board, each with its type, so the restored board is the same.
     */
    public void saveGameData(double timeNum, float progress) {
        GameGroup gameGroup = gameScreen.getGameGroup();
        SaveData data = new SaveData();
        data.timeNum = timeNum;
        data.progress = progress;
        Array<CellGroup> matchBarCells = gameGroup.matchBarGroup.getMatchBarCellGroupArray();
        for (CellGroup c : matchBarCells) {
            data.matchBarCells.add(new SaveGameState(c.getIndex(), c.getType()));
        }
        for (CellGroup c : gameGroup.removeCellArray) {
            if (!matchBarCells.contains(c, true)) {
                data.removeCells.add(new SaveGameState(c.getIndex(), c.getType()));
            }
        }
        for (CellGroup c : gameGroup.remainCellArray) {
            data.boardCells.add(new SaveGameState(c.getIndex(), c.getType()));
        }
        GameData.getInstance().saveGameLevel(GlobalVariable.getInstance().gameIs);
        GameData.getInstance().saveGameSavedSkin(GameData.getInstance().nowUseTileIndex);
        saveData(GlobalVariable.json.toJson(data));
    }

    /** Stores the SAVE_GAME string at once; "" drops the save. */
    public void saveData(String string) {
        GameData.getInstance().saveSaveGame(string);
    }

    public int getGameSaveLevel() {
        return GameData.getInstance().getGameLevel();
    }

    /**
     * Puts the saved game back on the board: the tile types first, then the bar and the cleared
     * tiles through GameGroup.loadRemoveCell. False when nothing is saved or the save was made with
     * another tile skin, whose faces this board does not have.
     */
    public boolean getGameData() {
        String string = GameData.getInstance().getSaveGame();
        if (string == null || string.equals("")
                || GameData.getInstance().getGameSavedSkin() != GameData.getInstance().nowUseTileIndex) {
            return false;
        }
        SaveData data = GlobalVariable.json.fromJson(SaveData.class, string);
        GameGroup gameGroup = gameScreen.getGameGroup();
        setCellType(gameGroup, data.matchBarCells);
        setCellType(gameGroup, data.removeCells);
        setCellType(gameGroup, data.boardCells);
        gameGroup.loadRemoveCell(data.matchBarCells, data.removeCells);
        timeNum = data.timeNum;
        progress = data.progress;
        return true;
    }

    void setCellType(GameGroup gameGroup, Array<SaveGameState> states) {
        for (SaveGameState state : states) {
            CellGroup c = gameGroup.getCellGroupAccordingIndex(state.index);
            c.changeType(c.getSkin(), state.type);
        }
    }

    public double getTimeNum() {
        return timeNum;
    }

    public float getProgress() {
        return progress;
    }
}
