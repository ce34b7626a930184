/*
 * Keeps the game's saved player state: coins, prop counts, theme unlock and use flags, daily
 * quests, level cups, guide and rate flags, and various daily-reward, video and first-show
 * markers. A single eagerly created instance opens two preference stores, one for general data and
 * one for per-level and tutorial first-time flags. At construction, loadData copies stored values
 * into public fields. Mutators change the field in memory and write its key back. Some flush at
 * once, while others leave flushing to flushPrefs or flushFlurryPrefs. Several also refresh the
 * current screen's prop buttons or coin label through PlatformManager. A small row-major matrix
 * binary search with its own main driver sits at the end, apart from the game data.
 */
package com.caldetec.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.struct.BoxOpenState;
import com.caldetec.struct.Quest;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.groups.CoinGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GameData {
    /**
     * Built when the class is initialized, so both stores are opened and loadData runs the first
     * time GameData is touched.
     */
    private static GameData instance = new GameData();

    public int today;
    /**
     * One end time per reward video state, indexed by the enum ordinal, so there is room for
     * exactly 8 states; -1 means none is stored.
     */
    public long[] watchVideoEndTime;
    public boolean notification;
    public boolean music;
    public boolean sound;
    public int gameCode;
    public String gameVersion = "1.0.9";
    public int gameSolved;
    public int coinNumber;
    public int unlockValue;
    public int undoNum;
    public int hintNum;
    public int shuffleNum;
    /**
     * Best cup count per level, for 600 levels; putGameSolved uses the same 600 bound.
     */
    public int[] levelCupGetNums;
    public int nowUseTileIndex;
    public int nowUseBgIndex;
    public BoxOpenState boxOpenState;
    /**
     * Unlock and use flags per tile or background skin, sized from TitleManager's counts when
     * loading; each slot mirrors the key of the same name plus its index.
     */
    boolean[] tileGetState;
    boolean[] tileHasUseState;
    boolean[] tileHasShowUnlockPanelState;
    boolean[] bgGetState;
    boolean[] bgHasUseState;
    boolean[] bgHasShowUnlockPanelState;
    // 每日任务
    public Quest[] dailyQuests;
    // 每日任务变更刷新
    public Array<Quest> changeQuest = new Array<Quest>();
    // 每日任务刷新是否免费
    public boolean isQuestRefreshFree;
    public boolean[] hasRate;
    public boolean[] hasGuide;

    /**
     * General store behind almost every getter and setter here; flurry_prefs holds only the
     * first-enter, completion and tutorial flags.
     */
    private MyPreference prefs;
    private MyPreference flurry_prefs;

    public static GameData getInstance() {
        return instance;
    }

    private GameData() {
        init();
    }

    /**
     * Opening the stores must come before loadData, because loading reads every value through
     * prefs.
     */
    public void init() {
        prefs = new MyPreference("TileGame GameData");
        flurry_prefs = new MyPreference("TileGame FlurryData");
        loadData();
    }

    public void initABTest() {
        // Changes only the in-memory version string; nothing is written to the store.
        gameVersion = "1.0.4";
    }

    public void setEditMode() {
        GlobalVariable.getInstance().isEditMode = true;
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Desktop edit mode points asset loading at the source tree. For example,
            // "/C:/proj/core/build/classes/" becomes "C:/proj/assets/", and this Maven build's
            // "/home/me/proj/target/classes/" becomes "/home/me/proj/assets/".
            String filePath = this.getClass().getProtectionDomain().getCodeSource()
                    .getLocation().getPath();
            // Decoding turns escaped characters such as %20 back into spaces before the path is
            // cut; if decoding throws, the raw path is kept.
            try {
                filePath = URLDecoder.decode(filePath, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (filePath.contains("/core")) {
                filePath = filePath.substring(0, filePath.indexOf("/core/build", 0));
            } else {
                filePath = filePath.substring(0, filePath.lastIndexOf("/target"));
            }
            // Drops the slash in front of a drive letter, as in the first example.
            if (filePath.indexOf(':') == 2) filePath = filePath.substring(1, filePath.length());
            filePath = filePath + "/assets/";
            Assets.getInstance().prefixAssetsPath = filePath;
            System.out.println(Assets.getInstance().prefixAssetsPath);
        } else {
            // On other platforms assets load from the default location, with no prefix.
            Assets.getInstance().prefixAssetsPath = "";
        }
    }

    public void flushPrefs() {
        prefs.flush();
    }

    /**
     * Stores the new total but does not flush it. The float is added through a compound
     * assignment, which casts the sum back to int, so addCoinPrefs(2.7f) on 10 coins leaves 12.
     */
    public void addCoinPrefs(float num) {
        coinNumber += num;
        saveCoinNumber();
    }

    /**
     * Adds coins the way the rest of the game does: the coin counter's buffer animates the amount.
     */
    public void putCoinAddNumber(int num) {
        CoinGroup.coinBuffer = num;
        addCoinPrefs(num);
    }

    public void saveCoinNumber() {
        prefs.putInteger("coinNumber", coinNumber);
    }

    /**
     * Only the three known prop names change anything, and those also refresh the matching button
     * on the current screen; any other name is ignored, with no save and no refresh.
     */
    public void changePropNum(String propName, int changeNum) {
        if (propName.equals("undoNum")) {
            addUndoNumber(changeNum);
            PlatformManager.getInstance().baseScreen.changePropBtnNum(propName);
        } else if (propName.equals("hintNum")) {
            addHintNumber(changeNum);
            PlatformManager.getInstance().baseScreen.changePropBtnNum(propName);
        } else if (propName.equals("shuffleNum")) {
            addShuffleNumber(changeNum);
            PlatformManager.getInstance().baseScreen.changePropBtnNum(propName);
        }
    }

    public void addUndoNumber(int num) {
        undoNum += num;
        saveUndoNumber();
    }

    public void saveUndoNumber() {
        prefs.putInteger("undoNum", undoNum);
    }

    public void addHintNumber(int num) {
        hintNum += num;
        saveHintNumber();
    }

    public void saveHintNumber() {
        prefs.putInteger("hintNum", hintNum);
    }

    /**
     * As with coins, the float sum is cast back to int, dropping any fraction.
     */
    public void addShuffleNumber(float num) {
        shuffleNum += num;
        saveShuffleNumber();
    }

    public void saveShuffleNumber() {
        prefs.putInteger("shuffleNum", shuffleNum);
    }

    /**
     * Each nonzero prop amount goes through changePropNum, so its button updates too. Only the
     * coin branch flushes, so saveReward(0, 1, 0, 0) leaves the undo count unflushed.
     * saveReward(50, 0, 0, 0) sets the coin buffer to 50, adds 50 and flushes.
     */
    public void saveReward(int coin, int undo, int hint, int shuffle) {
        if (undo != 0) {
            GameData.getInstance().changePropNum("undoNum", undo);
        }
        if (hint != 0) {
            GameData.getInstance().changePropNum("hintNum", hint);
        }
        if (shuffle != 0) {
            GameData.getInstance().changePropNum("shuffleNum", shuffle);
        }
        if (coin != 0) {
            CoinGroup.coinBuffer = coin;
            GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
            GameData.getInstance().flushPrefs();
        }
    }

    public void saveDailyRewardDay(int day) {
        prefs.putInteger("DAILYREWARDDAY", day);
    }

    public int getDailyrewardDay() {
        // -1 when no daily-reward day was ever saved, while the claimable day further down
        // defaults to 0.
        return prefs.getInteger("DAILYREWARDDAY", -1);
    }

    public void saveCanGetDailyRewardDay(int day) {
        prefs.putInteger("CANGETDAILREWARDDAY", day);
    }

    public int getCanGetDailyrewardDay() {
        return prefs.getInteger("CANGETDAILREWARDDAY", 0);
    }

    public void saveShowDailyRewardDay(int day, boolean isDraw) {
        // One boolean key per day, for example "SHOWDAILYREWARDDAY3" for day 3.
        prefs.putBoolean("SHOWDAILYREWARDDAY" + day, isDraw);
    }

    public boolean getShowDailyRewardDay(int day) {
        return prefs.getBoolean("SHOWDAILYREWARDDAY" + day, false);
    }

    public void saveCurrentAB(int current) {
        prefs.putInteger("CURRENTAB", current);
    }

    public int getCurrentAB() {
        return prefs.getInteger("CURRENTAB", -1);
    }

    public int getCurrentVersion() {
        // Falls back to 5 when no version number was saved.
        return prefs.getInteger("CURRENTVERSION", 5);
    }

    public void saveCurrentVersion(int current) {
        prefs.putInteger("CURRENTVERSION", current);
    }

    public void saveSaveGame(String string) {
        // Flushed at once, unlike most setters, so the saved game is written even if nothing else
        // flushes later.
        prefs.putString("SAVE_GAME", string);
        prefs.flush();
    }

    public String getSaveGame() {
        // null means no saved game exists.
        return prefs.getString("SAVE_GAME", null);
    }

    public void saveGameLevel(int level) {
        prefs.putInteger("SAVE_GAME_LEVEL", level);
    }

    public int getGameLevel() {
        return prefs.getInteger("SAVE_GAME_LEVEL", 0);
    }

    public void saveGameSavedSkin(int skin) {
        prefs.putInteger("SAVE_GAME_SKIN", skin);
    }

    public int getGameSavedSkin() {
        return prefs.getInteger("SAVE_GAME_SKIN", -1);
    }

    public void saveUndoUseNum(int num) {
        prefs.putInteger("UNDO_USE_NUM", num);
    }

    public int getUndoUseNum() {
        return prefs.getInteger("UNDO_USE_NUM", 0);
    }

    public void saveHintUseNum(int num) {
        prefs.putInteger("HINT_USE_NUM", num);
    }

    public int getHintUseNum() {
        return prefs.getInteger("HINT_USE_NUM", 0);
    }

    public void saveShuffleUseNum(int num) {
        prefs.putInteger("SHUFFLE_USE_NUM", num);
    }

    public int getShuffleUseNum() {
        return prefs.getInteger("SHUFFLE_USE_NUM", 0);
    }

    public void saveVideoCurrentNum(int current) {
        // Flushed at once; loadData copies this count into Constants.VIDEO_CURRENT at startup.
        prefs.putInteger("VIDEO_DAY_LIMIT", current);
        prefs.flush();
    }

    public int getViedoCurrentNum() {
        return prefs.getInteger("VIDEO_DAY_LIMIT", 0);
    }

    public void flushFlurryPrefs() {
        flurry_prefs.flush();
    }


    /**
     * Maps a screen class name to its folder path, for example "StartScreen" to
     * "Start/StartScreen"; any other name gives an empty string.
     */
    public static String getScreenFilePrefix(String className) {
        String prefix = "";
        if (className.equals("GameScreen")) {
            prefix = "Game/" + className;
        } else if (className.equals("StartScreen")) {
            prefix = "Start/" + className;
        } else if (className.equals("LoadScreen")) {
            prefix = "Load/" + className;
        }
        return prefix;
    }


    /**
     * Any key other than "music" or "sound" logs a message and reports true.
     */
    public boolean getToggleState(String key) {
        if (key.equals("music")) {
            return music;
        } else if (key.equals("sound")) {
            return sound;
        } else {
            System.out.println("GameData get not found");
            return true;
        }
    }

    /**
     * Updates the field first, so AudioManager sees the new value when notified, then flushes. An
     * unknown key only logs.
     */
    public void setToggleState(String key, boolean state) {
        if (key.equals("music")) {
            music = state;
            prefs.putBoolean("music", state);
            AudioManager.onSettingsUpdate();
            prefs.flush();
        } else if (key.equals("sound")) {
            sound = state;
            prefs.putBoolean("sound", state);
            AudioManager.onSettingsUpdate();
            prefs.flush();
        } else {
            System.out.println("GameData set not found");
        }
    }

    /**
     * today is read first because the daily quests load only when a day has been stored. When
     * today is -1, the four quest slots stay null.
     */
    public void loadData() {
        today = getToday();
        watchVideoEndTime = new long[8];
        for (int i = 0; i < watchVideoEndTime.length; i++) {
            watchVideoEndTime[i] = prefs.getLong("watchVideoEndTime" + i, -1);
        }
        notification = prefs.getBoolean("notification", true);
        music = prefs.getBoolean("music", true);
        sound = prefs.getBoolean("sound", true);
        gameSolved = prefs.getInteger("gameSolved", Constants.Prefs_GameSolved);
        coinNumber = prefs.getInteger("coinNumber", Constants.Prefs_CoinNum);
        nowUseTileIndex = prefs.getInteger("nowUseTileIndex", 0);
        nowUseBgIndex = prefs.getInteger("nowUseBgIndex", 0);

        int tileNum = TitleManager.getTitleNumber();
        tileGetState = new boolean[tileNum];
        tileHasUseState = new boolean[tileNum];
        tileHasShowUnlockPanelState = new boolean[tileNum];
        for (int i = 0; i < tileNum; i++) {
            tileGetState[i] = prefs.getBoolean("tileGetState" + i, false);
            tileHasUseState[i] = prefs.getBoolean("tileHasUseState" + i, false);
            tileHasShowUnlockPanelState[i] = prefs.getBoolean("tileHasShowUnlockPanelState" + i, false);
        }

        int bgNum = TitleManager.getBGNumber();
        bgGetState = new boolean[bgNum];
        bgHasUseState = new boolean[bgNum];
        bgHasShowUnlockPanelState = new boolean[bgNum];
        for (int i = 0; i < bgNum; i++) {
            bgGetState[i] = prefs.getBoolean("bgGetState" + i, false);
            bgHasUseState[i] = prefs.getBoolean("bgHasUseState" + i, false);
            bgHasShowUnlockPanelState[i] = prefs.getBoolean("bgHasShowUnlockPanelState" + i, false);
        }
        // 每日任务
        dailyQuests = new Quest[4];
        if (today != -1) {
            for (int i = 0; i < dailyQuests.length; i++) {
                // Each quest is parsed from its own JSON key, "dailyQuests0" to "dailyQuests3".
                // Its old completion count is then set to the current one, so isChangeDailyQuest
                // reports only progress made after loading.
                dailyQuests[i] = GlobalVariable.json.fromJson(Quest.class, prefs.getString("dailyQuests" + i, ""));
                // 初始化旧完成数
                dailyQuests[i].setOldCompleteNum(dailyQuests[i].getCompleteNum());
            }
        }
        isQuestRefreshFree = prefs.getBoolean("isQuestRefreshFree", true);
        unlockValue = prefs.getInteger("unlockValue", 0);
        // With no stored box state, a default one is created, written and flushed at once, so
        // later loads take the parse branch.
        String str = prefs.getString("boxOpenState", "");
        if (str.equals("")) {
            boxOpenState = new BoxOpenState();
            prefs.putString("boxOpenState", GlobalVariable.json.prettyPrint(boxOpenState));
            flushPrefs();
        } else {
            boxOpenState = GlobalVariable.json.fromJson(BoxOpenState.class, str);
        }
        // 关卡奖杯程度
        levelCupGetNums = new int[600];
        for (int i = 0; i < levelCupGetNums.length; i++) {
            levelCupGetNums[i] = prefs.getInteger("levelCupGetNums" + i, 0);
        }
        // 是否是引导关卡
        hasGuide = new boolean[Constants.GUIDE_SIZE];
        for (int i = 0; i < hasGuide.length; i++) {
            hasGuide[i] = prefs.getBoolean("hasGuide" + i, false);
        }
        hasRate = new boolean[Constants.SHOW_RATE_LEVEL.length];
        for (int i = 0; i < hasRate.length; i++) {
            hasRate[i] = prefs.getBoolean("hasRate" + i, false);
        }
        Constants.VIDEO_CURRENT = getViedoCurrentNum();
    }

    /**
     * For each guide flag (hasGuide1 to hasGuide3) not yet set, the matching prop is reset to 6
     * and saved; for example, before guide 2 completes, hintNum is forced to 6 on every call. The
     * three counts are then read back from the store, with Constants defaults for keys never
     * written.
     */
    public void loadPropNum() {
        boolean isSave = false;
        boolean hasGuide1 = prefs.getBoolean("hasGuide1", false);
        if (!hasGuide1) {
            undoNum = 6;
            saveUndoNumber();
            isSave = true;
        }
        boolean hasGuide2 = prefs.getBoolean("hasGuide2", false);
        if (!hasGuide2) {
            hintNum = 6;
            saveHintNumber();
            isSave = true;
        }
        boolean hasGuide3 = prefs.getBoolean("hasGuide3", false);
        if (!hasGuide3) {
            shuffleNum = 6;
            saveShuffleNumber();
            isSave = true;
        }
        // Flushes only when at least one reset happened.
        if (isSave) {
            flushPrefs();
        }
        undoNum = prefs.getInteger("undoNum", Constants.Prefs_UndoNum);
        hintNum = prefs.getInteger("hintNum", Constants.Prefs_HintNum);
        shuffleNum = prefs.getInteger("shuffleNum", Constants.Prefs_ShuffleNum);
    }

    /**
     * Writes the current box state as JSON without flushing.
     */
    public void updateBoxOpenState() {
        prefs.putString("boxOpenState", GlobalVariable.json.prettyPrint(boxOpenState));
    }

    /**
     * Sets the same flag that loadPropNum reads, so setHasGuide(1) stops the undo count from being
     * reset.
     */
    public void setHasGuide(int index) {
        hasGuide[index] = true;
        prefs.putBoolean("hasGuide" + index, true);
    }

    public void setHasGuide(int index, boolean state) {
        hasGuide[index] = state;
        prefs.putBoolean("hasGuide" + index, state);
    }

    public void setHasRate(int index) {
        hasRate[index] = true;
        prefs.putBoolean("hasRate" + index, true);
    }

    /**
     * The stored end is the given time plus 600000, kept both in the array slot for the state's
     * ordinal and under that ordinal's key; it is not flushed.
     */
    public void saveWatchVideoEndTime(long endTime, MyEnum.RewardVideoState state) {
        watchVideoEndTime[state.ordinal()] = endTime + 600000;
        prefs.putLong("watchVideoEndTime" + state.ordinal(), watchVideoEndTime[state.ordinal()]);
    }

    /**
     * Values above 600 are ignored, so 600 is stored but 601 leaves both the field and the store
     * unchanged.
     */
    public void putGameSolved(int gameSolved) {
        if (gameSolved > 600) {
            return;
        }
        this.gameSolved = gameSolved;
        prefs.putInteger("gameSolved", gameSolved);
    }

    /**
     * Unlike changePropNum, this sets an absolute count. It always refreshes the button named and
     * flushes, even when the name matches no prop.
     */
    public void resetPropNum(String name, int num) {
        if (name.equals("undoNum")) {
            undoNum = num;
            saveUndoNumber();
        } else if (name.equals("hintNum")) {
            hintNum = num;
            saveHintNumber();
        } else if (name.equals("shuffleNum")) {
            shuffleNum = num;
            saveShuffleNumber();
        }
        PlatformManager.getInstance().baseScreen.changePropBtnNum(name);
        flushPrefs();
    }

    /**
     * The total is written without flushing or checking for a lower bound. The coin label updates
     * only if the current screen has a coin group.
     */
    public void subCoinNumer(int num) {
        coinNumber -= num;
        CoinGroup coinGroup = PlatformManager.getInstance().baseScreen.coinGroup;
        prefs.putInteger("coinNumber", GameData.getInstance().coinNumber);
        if (coinGroup != null) {
            coinGroup.setText(GameData.getInstance().coinNumber);
        }
    }

    public void saveDailyQuests(int index) {
        prefs.putString("dailyQuests" + index, GlobalVariable.json.prettyPrint(dailyQuests[index]));
    }

    /**
     * Keyed by the quest's own daily index rather than an array position, so the quest does not
     * need to sit in dailyQuests.
     */
    public void saveDailyQuests(Quest quest) {
        prefs.putString("dailyQuests" + quest.getDailyIndex(), GlobalVariable.json.prettyPrint(quest));
    }

    /**
     * 检查是否有可领取的任务
     */
    public boolean hasCanGetDailyQuest() {
        // Stops at the first quest that can be claimed.
        for (Quest quest : dailyQuests) {
            if (quest.canGet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses the shared changeQuest array, which is cleared on every call, so a caller that keeps
     * the result sees it replaced by the next call. A quest counts when its completion count rose
     * since loading and it has not been claimed.
     */
    public Array<Quest> isChangeDailyQuest() {
        changeQuest.clear();
        for (Quest quest : dailyQuests) {
            if (quest.getOldCompleteNum() < quest.getCompleteNum() && !quest.isHasGet()) {
                changeQuest.add(quest);
            }
        }
        return changeQuest;
    }

    public void setQuestRefreshFree(boolean questRefreshFree) {
        isQuestRefreshFree = questRefreshFree;
        prefs.putBoolean("isQuestRefreshFree", isQuestRefreshFree);
    }

    /**
     * Returns the first quest whose title matches exactly, or null when none does.
     */
    public Quest getCorrespondingQuest(String title) {
        for (int i = 0; i < dailyQuests.length; i++) {
            if (title.equals(dailyQuests[i].getQuestTitle())) {
                return dailyQuests[i];
            }
        }
        return null;
    }

    /**
     * Keeps the best result only. With 2 stored, num 1 changes nothing and num 3 stores 3. A
     * negative index is ignored.
     */
    public void saveCupGetNum(int num, int index) {
        if (index < 0) {
            return;
        }
        if (num > levelCupGetNums[index]) {
            levelCupGetNums[index] = num;
            prefs.putInteger("levelCupGetNums" + index, num);
        }
    }

    /**
     * winAscCount indexes Constants.winGetUnlockValue, and a zero entry skips the write entirely.
     */
    public void saveUnlockValue(int winAscCount) {
        if (Constants.winGetUnlockValue[winAscCount] != 0) {
            unlockValue += Constants.winGetUnlockValue[winAscCount];
            prefs.putInteger("unlockValue", unlockValue);
        }
    }

    public void saveUnlockValueInValue(int value) {
        unlockValue += value;
        prefs.putInteger("unlockValue", unlockValue);
    }

    /**
     * True when a tile or background skin is unlocked but its used flag, set by saveUseBg, is
     * still false.
     */
    public boolean hasAnyThemeNotUseButGet() {
        int tileNum = TitleManager.getTitleNumber();
        for (int i = 0; i < tileNum; i++) {
            if (tileGetState[i] && !tileHasUseState[i]) {
                return true;
            }
        }
        int bgNum = TitleManager.getBGNumber();
        for (int i = 0; i < bgNum; i++) {
            if (bgGetState[i] && !bgHasUseState[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * One index marks both the tile and the background slot, and the matching GlobalVariable data,
     * so it must be valid in all four arrays.
     */
    public void setHasShowUnlockThemePanel(int index) {
        tileHasShowUnlockPanelState[index] = true;
        bgHasShowUnlockPanelState[index] = true;
        GlobalVariable.getInstance().tileDatas[index].setHasShowUnlockPanel(true);
        GlobalVariable.getInstance().bgDatas[index].setHasShowUnlockPanel(true);
        prefs.putBoolean("tileHasShowUnlockPanelState" + index, true);
        prefs.putBoolean("bgHasShowUnlockPanelState" + index, true);
    }

    /**
     * The analytics event fires only on the first unlock because isGet is checked before
     * setGet(true); swapping those steps would suppress it. The flag is flushed at once.
     */
    public void getTheme(ThemeData themeData, String uniqueId) {
        if (themeData.getThemeType() == MyEnum.ThemeType.tile) {
            if (!themeData.isGet()) {
                PlatformManager.getInstance().outPut("Theme", "tile_" + uniqueId, "" + themeData.getTileSkin());
            }
            prefs.putBoolean("tileGetState" + themeData.getTileSkin(), true);
            tileGetState[themeData.getTileSkin()] = true;
            themeData.setGet(true);
            prefs.flush();
        } else {
            if (!themeData.isGet()) {
                PlatformManager.getInstance().outPut("Theme", "bg_" + uniqueId, "" + themeData.getBgSkin());
            }
            prefs.putBoolean("bgGetState" + themeData.getBgSkin(), true);
            bgGetState[themeData.getBgSkin()] = true;
            themeData.setGet(true);
            prefs.flush();
        }
    }

    /**
     * Same as the single-theme version, but for a tile and a background together, each reporting
     * once before both flags are set and flushed together.
     */
    public void getTheme(ThemeData tileThemeData, ThemeData bgThemeData, String uniqueId) {
        if (!tileThemeData.isGet()) {
            PlatformManager.getInstance().outPut("Theme", "tile_" + uniqueId, "" + tileThemeData.getTileSkin());
        }
        if (!bgThemeData.isGet()) {
            PlatformManager.getInstance().outPut("Theme", "bg_" + uniqueId, "" + bgThemeData.getBgSkin());
        }
        prefs.putBoolean("tileGetState" + tileThemeData.getTileSkin(), true);
        tileGetState[tileThemeData.getTileSkin()] = true;
        tileThemeData.setGet(true);
        prefs.putBoolean("bgGetState" + bgThemeData.getBgSkin(), true);
        bgGetState[bgThemeData.getBgSkin()] = true;
        bgThemeData.setGet(true);
        prefs.flush();
    }

    /**
     * Saves the chosen tile and background indices and marks both as used; it does not flush.
     */
    public void saveUseBg() {
        prefs.putInteger("nowUseTileIndex", nowUseTileIndex);
        prefs.putInteger("nowUseBgIndex", nowUseBgIndex);
        tileHasUseState[nowUseTileIndex] = true;
        bgHasUseState[nowUseBgIndex] = true;
        prefs.putBoolean("tileHasUseState" + nowUseTileIndex, true);
        prefs.putBoolean("bgHasUseState" + nowUseBgIndex, true);
    }

    public void putToday(int today) {
        this.today = today;
        prefs.putInteger("today", today);
    }

    public int getToday() {
        // Also overwrites the today field as a side effect, which loadData relies on.
        today = prefs.getInteger("today", -1);
        return today;
    }

    public void saveFirstShowLevelButton(boolean first) {
        prefs.putBoolean("FIRSTSHOWLEVEL", first);
        prefs.flush();
    }

    public boolean getFirstShowLevelButton() {
        return prefs.getBoolean("FIRSTSHOWLEVEL", true);
    }

    public void saveFirstShowQuestButton(boolean first) {
        prefs.putBoolean("FIRSTSHOWQUEST", first);
        prefs.flush();
    }

    public boolean getFirstShowQuestButton() {
        return prefs.getBoolean("FIRSTSHOWQUEST", true);
    }

    public void saveFirstShowThemeButton(boolean first) {
        prefs.putBoolean("FIRSTSHOWTHEME", first);
        prefs.flush();
    }

    public boolean getFirstShowThemeButton() {
        return prefs.getBoolean("FIRSTSHOWTHEME", true);
    }

    public MyPreference getPrefs() {
        return prefs;
    }

    public MyPreference getFlurry_prefs() {
        return flurry_prefs;
    }

    public boolean isFirstEnterLevel(int level) {
        // Reads from the separate flurry store and defaults to true until firstEnterLevel writes
        // false; none of these flurry setters flush.
        return flurry_prefs.getBoolean("isFirstEnter" + level, true);
    }

    public void firstEnterLevel(int level) {
        flurry_prefs.putBoolean("isFirstEnter" + level, false);
    }

    public boolean hasCompleteLevel(int level) {
        return flurry_prefs.getBoolean("hasComplete" + level, false);
    }

    public void completeLevel(int level) {
        flurry_prefs.putBoolean("hasComplete" + level, true);
    }

    public boolean isFirstCompleteTutorial(int tutorialIndex) {
        return flurry_prefs.getBoolean("isFirstCompleteTutorial" + tutorialIndex, true);
    }

    public void completeTutorial(int tutorialIndex) {
        flurry_prefs.putBoolean("isFirstCompleteTutorial" + tutorialIndex, false);
    }


    // Reads the element at a flat row-major position of the matrix
    static int getPosValue(int arr[][], int pos, int row, int col) {
        // Turns a flat row-major position into a row and column; with col 5, pos 7 gives row 1,
        // column 2.
        int rowIndex = pos / col;
        return arr[rowIndex][pos - rowIndex * col];
    }

    // Binary search over a matrix sorted in row-major order, returns the flat position or -1
    static int binarySearch(int arr[][], int key, int row, int col) {
        int mid;
        int lowerBound = 0;
        int upperBound = row * col - 1;
        while (lowerBound <= upperBound) {
            mid = (lowerBound + upperBound) / 2;
            int pos_value = getPosValue(arr, mid, row, col);
            if (pos_value == key)
                return mid;
            else if (pos_value < key)
                lowerBound = mid + 1;
            else
                upperBound = mid - 1;
        }
        return -1;
    }


    /**
     * When the key is absent, pos is -1, integer division gives row 0, and the printed position is
     * "0,-1".
     */
    static void printPos(int arr[][], int key, int row, int col) {
        int pos = binarySearch(arr, key, row, col);
        int rowIndex = pos / col;
        int colIndex = pos - rowIndex * col;
        System.out.println(rowIndex + "," + colIndex);
    }


    /**
     * Fills a 4x5 matrix with 1 to 20 and prints each value's position; for example, value 8 is at
     * flat position 7 and prints "1,2".
     */
    public static void main(String[] args) {
        int row = 4;
        int col = 5;
        int mat[][] = new int[row][col];
        int count = 1;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                mat[i][j] = count++;
            }
        }
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                printPos(mat, mat[i][j], row, col);
            }
        }
    }
}
