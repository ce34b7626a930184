package com.caldetec.data;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.struct.Quest;
import com.caldetec.struct.SkinStruct;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.groups.QuestGroup;
import com.caldetec.ui.panels.Panel;
import com.caldetec.ui.panels.ThemePanelBase;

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

    /** One card per tile position and per background position. */
    public void init() {
        tileDatas = new ThemeData[TitleManager.getTitleNumber()];
        for (int i = 0; i < tileDatas.length; i++) {
            tileDatas[i] = new ThemeData(MyEnum.ThemeType.tile, i, i);
        }
        bgDatas = new ThemeData[TitleManager.getBGNumber()];
        for (int i = 0; i < bgDatas.length; i++) {
            bgDatas[i] = new ThemeData(MyEnum.ThemeType.bg, i, i);
        }
        initThemeData();
    }

    /** Reads the cards' states from what GameData holds. */
    public void initThemeData() {
        GameData data = GameData.getInstance();
        for (int i = 0; i < tileDatas.length; i++) {
            tileDatas[i].setGet(data.tileGetState[i]);
            tileDatas[i].setHasShowUnlockPanel(data.tileHasShowUnlockPanelState[i]);
        }
        for (int i = 0; i < bgDatas.length; i++) {
            bgDatas[i].setGet(data.bgGetState[i]);
            bgDatas[i].setHasShowUnlockPanel(data.bgHasShowUnlockPanelState[i]);
        }
        updateThemeUse();
    }

    void updateThemeUse() {
        GameData data = GameData.getInstance();
        for (int i = 0; i < tileDatas.length; i++) {
            tileDatas[i].setUse(i == data.nowUseTileIndex);
            tileDatas[i].setHasUse(data.tileHasUseState[i]);
        }
        for (int i = 0; i < bgDatas.length; i++) {
            bgDatas[i].setUse(i == data.nowUseBgIndex);
            bgDatas[i].setHasUse(data.bgHasUseState[i]);
        }
    }

    /** The tile faces of every tile theme, numbered once from the tile atlas. */
    public void initSkinStruct() {
        if (skinStruct != null) {
            return;
        }
        TextureAtlas atlas = Assets.getInstance().assetManager.get("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class);
        skinStruct = new SkinStruct[TitleManager.getTitleNumber()];
        for (int i = 0; i < skinStruct.length; i++) {
            skinStruct[i] = new SkinStruct(i, atlas);
        }
    }

    public ThemeData getNowUseTileData() {
        return tileDatas[GameData.getInstance().nowUseTileIndex];
    }

    public ThemeData getNowUseBgData() {
        return bgDatas[GameData.getInstance().nowUseBgIndex];
    }

    /** Puts the theme in use in its own slot: tile themes in the tile slot, backgrounds in the bg slot. */
    public void setTileOrBgUse(ThemeData themeData) {
        if (themeData.getThemeType() == MyEnum.ThemeType.tile) {
            setGameTileAndBGUse(themeData.getTileSkin(), -1);
        } else {
            setGameTileAndBGUse(-1, themeData.getBgSkin());
        }
    }

    /**
     * Puts tile position tileSkin and background position bgSkin in use (-1 leaves that slot as it
     * is), saves them, and shows them on the current screen: a game in progress is dealt again
     * with the new tiles.
     */
    public void setGameTileAndBGUse(int tileSkin, int bgSkin) {
        GameData data = GameData.getInstance();
        BaseScreen screen = PlatformManager.baseScreen;
        if (tileSkin != -1 && tileSkin != data.nowUseTileIndex) {
            data.nowUseTileIndex = tileSkin;
            if (screen instanceof GameScreen) {
                ((GameScreen) screen).changeTileSkin(tileSkin);
            }
        }
        if (bgSkin != -1 && bgSkin != data.nowUseBgIndex) {
            int preBgIndex = data.nowUseBgIndex;
            data.nowUseBgIndex = bgSkin;
            if (screen != null) {
                screen.changeBg(bgSkin, preBgIndex);
            }
        }
        data.saveUseBg();
        data.flushPrefs();
        updateThemeUse();
        // An open theme picker redraws its cards, so the new choice is marked and the old one not.
        Panel themePanel = screen == null ? null : screen.getPanel("ThemePanel");
        if (themePanel != null && themePanel.isShowing) {
            ((ThemePanelBase) themePanel).setState();
        }
    }

    public long getNowTimeInMillis() {
        return nowTimeInMillis;
    }
}
