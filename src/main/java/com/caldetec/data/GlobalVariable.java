package com.caldetec.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.caldetec.struct.Quest;
import com.caldetec.struct.SkinStruct;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.groups.QuestGroup;
import com.caldetec.utils.CalendarUtils;

/**
 * The game's shared state while it runs.
 */
public class GlobalVariable {
    /** Built statically: GameData's eager singleton reads and writes saves with it before init(). */
    public static final Json json = new Json();

    private static GlobalVariable instance;

    public static GlobalVariable getInstance() {
        if (instance == null) {
            instance = new GlobalVariable();
        }
        return instance;
    }

    // set by MyGame.checkPhone() before init(); init() leaves them alone
    public boolean isGoodPhone = true;
    public boolean isVeryBadPhone = false;

    public boolean isFirstLaunch;
    public boolean isEditMode;
    public boolean isTutorialMode;
    public float gameRenderTime;
    public long nowTimeInMillis;
    public String prevScreenTag;

    public boolean isNetworkAvailable = true;
    public boolean isNetworkChange;
    public float networkAddTime;

    public float clickWatchVideoTime;
    public long instertitialJudgeTime;
    public boolean hasShowVideo;
    public long videoStartTime;

    public boolean turnDownBgmFlag;
    public float turnDownBgmTime;

    public int gameIs;
    public String flurryGameIs = "1";
    public boolean isFirstEnterLevel;
    public boolean isNewLevel;
    public boolean hasCompleteLevel;
    public int riviveUndoCellGroupNum;

    public Array<Quest> allDailyQuests = new Array<Quest>();
    public QuestGroup nowClaimQuestGroup;

    public MyEnum.Prop propBuyIs = MyEnum.Prop.undo;

    // lucky chest and rewarded-video amounts
    public int adCoinNum;
    public int adUndoNum;
    public int adHintNum;
    public int adShuffleNum;
    public int coinBuffer;

    // what the coin reward panel shows and gives
    public MyEnum.CoinRewardPanelType coinRewardPanelType = MyEnum.CoinRewardPanelType.levelPass;
    public boolean isRewardGroup;
    public int coinRewardPanelCoinNum;
    public int coinRewardPanelUndoNum;
    public int coinRewardPanelHintNum;
    public int coinRewardPanelShuffleNum;
    public int coinRewardPanelWatchTwiceCoinNum;
    public int coinRewardPanelWatchTwicesUndoNum;
    public int coinRewardPanelWatchTwiceHintNum;
    public int coinRewardPanelWatchTwiceShuffleNum;
    public int openingBoxIndex;
    public Vector2 progressBoxPos = new Vector2();

    // theme unlock progress shown on the win and fail panels
    public int showStartUnlockValue;
    public int showUnlockValue;

    public ThemeData[] tileDatas;
    public ThemeData[] bgDatas;
    public ThemeData needUnlockThemeData;
    public SkinStruct[] skinStruct;

    public void init() {
        isFirstLaunch = GameData.getInstance().gameSolved == 0;
        gameRenderTime = 0;
        nowTimeInMillis = CalendarUtils.getTimeInMillis();
    }

    public long getNowTimeInMillis() {
        return nowTimeInMillis;
    }
}
