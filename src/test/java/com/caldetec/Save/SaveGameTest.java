package com.caldetec.Save;

import com.badlogic.gdx.utils.Array;
import com.caldetec.GdxTest;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GameDataTest;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.StateManager;
import com.caldetec.managers.ABManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.BoardRulesTest;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.GameGroup;
import org.junit.AfterClass;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

/** A game in progress saved when the app goes to the background and put back on the next start. */
public class SaveGameTest extends GdxTest {
    @AfterClass
    public static void newPlayer() {
        GameDataTest.newPlayer();
    }


    static GameScreen play(MyGame game) {
        GlobalVariable.getInstance().gameIs = 4;
        GameScreen screen = new GameScreen(game, false);
        game.setScreen(screen);
        for (int i = 0; i < 40; i++) {
            screen.render(0.1f);
        }
        return screen;
    }

    /**
     * Takes three free tiles of a kind into the bar (they clear), then two of a kind (they stay).
     * Level 5 deals 13 free tiles in 6 kinds, so a kind always has three free, and after the triple
     * a kind has two: whatever the random deal, the same moves are made.
     */
    static void takeTiles(GameScreen screen) {
        takeAlike(screen, 3);
        assertEquals(0, screen.getGameGroup().matchBarGroup.getMatchBarCellGroupArray().size);
        takeAlike(screen, 2);
        assertEquals(2, screen.getGameGroup().matchBarGroup.getMatchBarCellGroupArray().size);
    }

    static void takeAlike(GameScreen screen, int n) {
        GameGroup gameGroup = screen.getGameGroup();
        Map<Integer, Array<CellGroup>> free = new HashMap<>();
        for (CellGroup c : gameGroup.remainCellArray) {
            if (BoardRulesTest.isFree(c)) free.computeIfAbsent(c.getType(), k -> new Array<>()).add(c);
        }
        for (Array<CellGroup> alike : free.values()) {
            if (alike.size < n) continue;
            for (int k = 0; k < n; k++) {
                gameGroup.removeCell(alike.get(k));
                for (int i = 0; i < 20; i++) {
                    screen.render(0.1f);
                }
            }
            return;
        }
        fail("no kind has " + n + " free tiles");
    }

    @Test
    public void aGameInProgressComesBackAfterARestart() {
        Assets.getInstance().prepare();
        Assets.getInstance().finishLoading();
        ABManager.currentAB = 5;
        GameData.getInstance().putGameSolved(4);
        MyGame game = GameDataTest.game();
        assertFalse(StateManager.isInGameScreen());
        GameScreen screen = play(game);
        assertTrue(StateManager.isInGameScreen());
        takeTiles(screen);
        GameGroup before = screen.getGameGroup();
        int barSize = before.matchBarGroup.getMatchBarCellGroupArray().size;
        int cleared = before.removeCellArray.size - barSize;
        int[] types = new int[before.cellArray.size];
        for (int i = 0; i < types.length; i++) types[i] = before.cellArray.get(i).getType();
        screen.pause();
        reloadPreferences();
        GameData.getInstance().init();

        GameScreen again = play(GameDataTest.game());
        GameGroup after = again.getGameGroup();
        assertEquals(barSize, after.matchBarGroup.getMatchBarCellGroupArray().size);
        assertEquals(before.removeCellArray.size, after.removeCellArray.size);
        assertEquals(before.remainCellArray.size, after.remainCellArray.size);
        for (int i = 0; i < types.length; i++) assertEquals(types[i], after.cellArray.get(i).getType());
        for (int i = 0; i < barSize; i++) {
            assertEquals(before.matchBarGroup.getMatchBarCellGroupArray().get(i).getIndex(),
                    after.matchBarGroup.getMatchBarCellGroupArray().get(i).getIndex());
        }
        assertTrue(cleared >= 3);

        // another tile skin has other faces, and a finished or restarted game clears the save
        GameData.getInstance().saveGameSavedSkin(GameData.getInstance().nowUseTileIndex + 1);
        assertFalse(again.saveGame.getGameData());
        GameData.getInstance().saveGameSavedSkin(GameData.getInstance().nowUseTileIndex);
        again.reset();
        assertFalse(again.saveGame.getGameData());
    }
}
