/*
 * Tests GameData and GlobalVariable, the shared singletons that hold a player's quests, coins,
 * props, themes, cups and chests. Each test builds the game state with game(), changes values,
 * flushes them, then calls restart() to reload the singletons from preferences and checks what
 * came back. Singletons and preferences outlive each test, so tests set the guide flags and day
 * they rely on and put back what they change.
 */
package com.caldetec.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GdxTest;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.stage.ShipeiExtendViewport;
import com.caldetec.struct.BoxOpenState;
import com.caldetec.struct.Quest;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.groups.CoinGroup;
import org.junit.AfterClass;
import org.junit.Test;

import java.util.HashSet;

import static org.junit.Assert.*;

/** Quests, daily quests and what GameData keeps through MyPreference across a restart. */
public class GameDataTest extends GdxTest {

    /** MyGame as create() leaves it for a screen: the viewport set, the quests loaded. */
    public static MyGame game() {
        // An anonymous subclass returns a viewport built at the base size, so code that asks the
        // game for its viewport works without running create().
        MyGame game = new MyGame(null) {
            final ShipeiExtendViewport viewport = new ShipeiExtendViewport(Constants.BASE_WIDTH, Constants.BASE_HEIGHT);

            @Override
            public ShipeiExtendViewport getShipeiExtendViewport() {
                return viewport;
            }
        };
        PlatformManager.getInstance().initShipeiExtendViewport();
        GlobalVariable.getInstance().init();
        game.loadQuest();
        Assets.getInstance().prefixAssetsPath = "";
        return game;
    }

    /** A restart: GameData and the globals read back only what was flushed. */
    static void restart() {
        // Order matters: preferences are reloaded before the singletons read them, and prop counts
        // come last.
        reloadPreferences();
        GameData.getInstance().init();
        GlobalVariable.getInstance().init();
        // Prop counts are reloaded on their own; propsAreSixUntilTheirGuideIsDone shows the undo
        // count is read against the saved guide state.
        GameData.getInstance().loadPropNum();
    }

    /** Leaves a new player's saves behind for the test classes that follow in this JVM. */
    @AfterClass
    public static void newPlayer() {
        // Both preference files are emptied and flushed, so the restart below sees no saved
        // values.
        for (String name : new String[]{"TileGame GameData", "TileGame FlurryData"}) {
            Gdx.app.getPreferences(name).clear();
            Gdx.app.getPreferences(name).flush();
        }
        CoinGroup.coinBuffer = 0;
        restart();
    }

    @Test
    public void questsLoadFromCsvIntoThreeLevels() {
        game();
        Array<Quest> quests = GlobalVariable.getInstance().allDailyQuests;
        int[] perLevel = new int[4];
        HashSet<String> titles = new HashSet<>();
        for (Quest quest : quests) {
            // perLevel has four slots so levels 1 to 3 index it directly; slot 0 stays unused and
            // a level above 3 would throw.
            perLevel[quest.getQuestLevel()]++;
            titles.add(quest.getQuestTitle());
        }
        // 20 quests in all: 8 + 8 + 4 over the three levels.
        assertEquals(20, quests.size);
        assertEquals(8, perLevel[1]);
        assertEquals(8, perLevel[2]);
        assertEquals(4, perLevel[3]);
        for (String title : new String[]{"Advancer", "Collector", "Undo User", "Hint User", "Refresh User",
                "Match Master", "Treasure Hunter", "Kind Supporter"}) {
            assertTrue(title, titles.contains(title));
        }
        Quest first = quests.get(0);
        assertEquals("Pass 1 new levels", first.getQuestDescription());
        assertEquals(1, first.getNeedCompleteNum());
    }

    @Test
    public void aNewDayDrawsFourDistinctQuestsAndSavesThem() {
        BaseScreen screen = new BaseScreen(game());
        // Storing day 1 makes today a new day, so updateNewDay(false) draws the daily quests.
        GameData.getInstance().putToday(1);
        screen.updateNewDay(false);

        Quest[] daily = GameData.getInstance().dailyQuests;
        HashSet<String> titles = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            titles.add(daily[i].getQuestTitle());
            assertEquals(i, daily[i].getDailyIndex());
            assertEquals(0, daily[i].getCompleteNum());
        }
        assertEquals(4, titles.size());

        // After a restart the same titles and rewards come back in the same slots, and the saved
        // day means today is no longer new.
        restart();
        for (int i = 0; i < 4; i++) {
            assertEquals(daily[i].getQuestTitle(), GameData.getInstance().dailyQuests[i].getQuestTitle());
            assertEquals(daily[i].getCoinReward(), GameData.getInstance().dailyQuests[i].getCoinReward());
        }
        assertFalse(com.caldetec.utils.CalendarUtils.isNewDay());
    }

    @Test
    public void coinsPropsThemesAndCupsComeBackAfterARestart() {
        new BaseScreen(game());
        GameData data = GameData.getInstance();
        // Guides 1 to 3 are marked done so the saved prop counts are read back as they are.
        for (int i = 1; i <= 3; i++) {
            data.setHasGuide(i);
        }
        int coins = data.coinNumber;
        int undo = data.undoNum;
        int hint = data.hintNum;
        int shuffle = data.shuffleNum;

        // Worked: saveReward adds 50 coins, 2 undo, 1 hint and 0 shuffle; subtracting 20 leaves
        // coins up 30; changePropNum adds 3 shuffles, as the asserts below expect.
        data.saveReward(50, 2, 1, 0);
        data.subCoinNumer(20);
        data.changePropNum("shuffleNum", 3);
        data.flushPrefs();
        ThemeData tile = GlobalVariable.getInstance().tileDatas[3];
        data.getTheme(tile, GlobalVariable.getInstance().bgDatas[3], "level_get");
        GlobalVariable.getInstance().setTileOrBgUse(tile);
        data.saveCupGetNum(3, 7);
        // A lower count for the same level comes second, and the asserts expect level 7 to keep 3.
        data.saveCupGetNum(1, 7);
        data.flushPrefs();

        restart();
        data = GameData.getInstance();
        assertEquals(coins + 30, data.coinNumber);
        assertEquals(undo + 2, data.undoNum);
        assertEquals(hint + 1, data.hintNum);
        assertEquals(shuffle + 3, data.shuffleNum);
        assertEquals(3, data.nowUseTileIndex);
        assertTrue(GlobalVariable.getInstance().tileDatas[3].isGet());
        assertTrue(GlobalVariable.getInstance().tileDatas[3].isUse());
        assertTrue(GlobalVariable.getInstance().tileDatas[3].isHasUse());
        assertFalse(GlobalVariable.getInstance().tileDatas[0].isUse());
        assertTrue(GlobalVariable.getInstance().bgDatas[3].isGet());
        assertFalse(GlobalVariable.getInstance().bgDatas[3].isUse());
        assertEquals(3, data.levelCupGetNums[7]);

        // resetPropNum sets the count to 9 outright, and the value survives a restart without a
        // flushPrefs call.
        data.resetPropNum("undoNum", 9);
        restart();
        assertEquals(9, GameData.getInstance().undoNum);
        GlobalVariable.getInstance().setGameTileAndBGUse(0, -1);
    }

    @Test
    public void propsAreSixUntilTheirGuideIsDone() {
        GameData data = GameData.getInstance();
        // Guide 1 undone and guide 2 done: after a restart the undo count reads 6 whatever was
        // saved, while the hint count keeps its saved 1.
        data.setHasGuide(1, false);
        data.setHasGuide(2, true);
        data.undoNum = 1;
        data.saveUndoNumber();
        data.hintNum = 1;
        data.saveHintNumber();
        data.flushPrefs();
        restart();
        assertEquals(6, GameData.getInstance().undoNum);
        assertEquals(1, GameData.getInstance().hintNum);
        GameData.getInstance().setHasGuide(1, true);
    }

    @Test
    public void chestsOpenOnceInOrderAndARoundRestartsAfterTheLast() {
        GameData data = GameData.getInstance();
        data.putToday(1);
        new BaseScreen(game()).updateNewDay(false);
        data.putGameSolved(5);
        for (Quest quest : GlobalVariable.getInstance().allDailyQuests) {
            if (quest.getQuestTitle().equals("Treasure Hunter")) {
                // A Treasure Hunter quest is put in slot 0 so each chest opened counts toward it,
                // hence 2 completions below.
                data.dailyQuests[0] = new Quest(quest, 0);
            }
        }
        // A fresh chest state and zero unlock value start the worked sequence from nothing: 6
        // opens chest 0, a second open finds none (-1), 4 more open chest 1.
        data.boxOpenState = new BoxOpenState();
        data.unlockValue = 0;
        data.saveUnlockValueInValue(6);
        data.boxOpenState.openBox();
        assertEquals(0, data.boxOpenState.openBoxIndex);
        data.boxOpenState.openBox();
        assertEquals(-1, data.boxOpenState.openBoxIndex);
        data.saveUnlockValueInValue(4);
        data.boxOpenState.openBox();
        assertEquals(1, data.boxOpenState.openBoxIndex);
        assertEquals(2, data.dailyQuests[0].getCompleteNum());

        // After a restart chest 1 stays opened and chest 2 closed; 7 more open chest 2, the round
        // starts over so chest 0 is no longer marked, and unlockValue is left at 2.
        restart();
        data = GameData.getInstance();
        assertTrue(data.boxOpenState.hasOpen[1]);
        assertFalse(data.boxOpenState.hasOpen[2]);
        data.saveUnlockValueInValue(7);
        data.boxOpenState.openBox();
        assertEquals(2, data.boxOpenState.openBoxIndex);
        assertFalse(data.boxOpenState.hasOpen[0]);
        assertEquals(2, data.unlockValue);

        ThemeData bg = GlobalVariable.getInstance().bgDatas[12];
        assertEquals(-1, bg.getUnlockConditions().levelUnlock);
        assertEquals(800, bg.getUnlockConditions().coinUnlockNum);
    }
}
