/*
 * Builds the home screen when shown: background and coin group, one ZoomButton per BUTTONS name,
 * the level label, the new badges and the red points, then input. Each click is routed by name
 * through buttonClicked, which either starts a level or opens a panel, clearing that button's
 * first-show flag where it has one. show uses the panels made in panelLoad, so they must exist
 * before it runs. resume refreshes the daily reward and quest marks, and rewardVideoSuccess passes
 * finished reward videos to the panel that asked for them.
 */
package com.caldetec.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.MyGame;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.panels.DailyRewardPanel;
import com.caldetec.ui.panels.GetThemePanel;
import com.caldetec.ui.panels.LevelPanelNew;
import com.caldetec.ui.panels.QuestPanel;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * The home screen: background, coin counter, and a button for each job reached from here: play
 * the next level, daily quests, themes, the level map, free coins and the 7-day reward.
 */
public class StartScreen extends BaseScreen {
    /**
     * Each name is both a layout group turned into a button and the key buttonClicked compares, so
     * a new button needs an entry here and a branch there.
     */
    static final String[] BUTTONS = {"playBtn", "questBtn", "themeBtn", "levelBtn", "freeCoinBtn", "dailyRewardBtn"};

    QuestPanel questPanel;
    DailyRewardPanel dailyRewardPanel;
    LevelPanelNew levelPanel;
    GetThemePanel getThemePanel;

    Actor questRedPoint, dailyRedPoint;
    ZoomButton dailyRewardBtn;

    public StartScreen(MyGame game) {
        super(game);
        TAG = "StartScreen";
    }

    @Override
    public void show() {
        super.show();
        initBg(true);
        initCoinGroup();

        for (String name : BUTTONS) {
            initButton(name);
        }
        // The label shows gameSolved plus one, capped at 600: 0 gives Level 1, 650 gives Level
        // 600.
        int level = Math.min(GameData.getInstance().gameSolved, 599) + 1;
        ((Label) findActor("levelLbl")).setText("Level " + level);

        // The first-show flags mark the level, quest and theme buttons as new until first used.
        findActor("levelNew").setVisible(GameData.getInstance().getFirstShowLevelButton());
        findActor("questNew").setVisible(GameData.getInstance().getFirstShowQuestButton());
        findActor("themeNew").setVisible(GameData.getInstance().getFirstShowThemeButton());

        questRedPoint = findActor("questRedPoint");
        setQuestBtnPoint(GameData.getInstance().hasCanGetDailyQuest());
        dailyRedPoint = findActor("dailyRedPoint");
        dailyRewardPanel.setRedPoint(dailyRedPoint);
        dailyRewardPanel.setDailyReward(dailyRewardBtn);
        // updateDailyReward reads dailyRedPoint and dailyRewardBtn, so it can only run after both
        // are set, the button in initButton.
        updateDailyReward();

        setInputProcessor(true);
    }

    /**
     * Wraps the group found by name in a ZoomButton added to that group's parent, with a listener
     * that passes the name to buttonClicked.
     */
    void initButton(final String name) {
        Group group = findActor(name);
        Group parent = group.getParent();
        ZoomButton button = new ZoomButton(group, 2, name);
        parent.addActor(button);
        button.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                buttonClicked(name);
            }
        });
        // Only this button is kept, so updateDailyReward can hide it.
        if (name.equals("dailyRewardBtn")) {
            dailyRewardBtn = button;
        }
    }

    void buttonClicked(String name) {
        GameData data = GameData.getInstance();
        if (name.equals("playBtn")) {
            PlatformManager.getInstance().gotoNewLevel();
        } else if (name.equals("questBtn")) {
            data.saveFirstShowQuestButton(false);
            findActor("questNew").setVisible(false);
            showPanel(questPanel);
        } else if (name.equals("themeBtn")) {
            data.saveFirstShowThemeButton(false);
            findActor("themeNew").setVisible(false);
            showPanel("ThemePanel");
        } else if (name.equals("levelBtn")) {
            data.saveFirstShowLevelButton(false);
            findActor("levelNew").setVisible(false);
            showPanel(levelPanel);
        } else if (name.equals("freeCoinBtn")) {
            showPanel(freeCoinPanel);
        } else if (name.equals("dailyRewardBtn")) {
            dailyRewardPanel.initPanel();
            // A day is claimable when claimed is below canGet: claimed 2 and canGet 3 opens the
            // panel on day 3, while claimed 3 and canGet 3 shows day 3 as already done.
            int claimed = data.getDailyrewardDay();
            int canGet = data.getCanGetDailyrewardDay();
            if (claimed < canGet) {
                dailyRewardPanel.rewardState(canGet);
            } else {
                dailyRewardPanel.rewardStateFinish(claimed);
            }
            showPanel(dailyRewardPanel);
        }
    }

    /**
     * The 7-day reward: the saved day last claimed and the day claimable today (one past the last
     * claim, moved on at each new day). The red point shows an unclaimed day; after day 7 the
     * entry is gone.
     */
    void updateDailyReward() {
        GameData data = GameData.getInstance();
        int claimed = data.getDailyrewardDay();
        // dailyRewardShow is inherited; when set, the claimable day becomes claimed + 1 and is
        // flushed at once, and the flag is cleared so later calls do not move the day again.
        if (dailyRewardShow) {
            dailyRewardShow = false;
            data.saveCanGetDailyRewardDay(claimed + 1);
            data.flushPrefs();
        }
        // With claimed 2, canGet 3 shows the red point and canGet 2 hides it; the button stays
        // visible while claimed is below 6.
        dailyRedPoint.setVisible(claimed < data.getCanGetDailyrewardDay());
        dailyRewardBtn.setVisible(claimed < 6);
    }

    public void setQuestBtnPoint(boolean show) {
        questRedPoint.setVisible(show);
    }

    @Override
    public void panelLoad() {
        // The inherited panels are made first; the four made here are added after them, each bound
        // to this screen.
        super.panelLoad();
        questPanel = new QuestPanel(game, this);
        addPanel(questPanel);
        dailyRewardPanel = new DailyRewardPanel(game, this);
        addPanel(dailyRewardPanel);
        levelPanel = new LevelPanelNew(game, this);
        addPanel(levelPanel);
        getThemePanel = new GetThemePanel(game, this);
        addPanel(getThemePanel);
    }

    @Override
    public void changeBg(int bgIndex, int spineIndex) {
        BGManager.changeMainBg(bgIndex, spineIndex, stage);
    }

    @Override
    public void resume() {
        super.resume();
        // A null stage means show has not yet built the actors these calls touch, so the refresh
        // is skipped.
        if (stage != null) {
            updateDailyReward();
            setQuestBtnPoint(GameData.getInstance().hasCanGetDailyQuest());
        }
    }

    @Override
    public void rewardVideoSuccess(MyEnum.RewardVideoState videoState) {
        super.rewardVideoSuccess(videoState);
        // Only the daily reward and quest claim videos are handled here; the quest one is reported
        // first and reaches the coin panel only while that panel is showing.
        if (videoState == MyEnum.RewardVideoState.dailyAwardGameVideo) {
            dailyRewardPanel.videoBack();
        } else if (videoState == MyEnum.RewardVideoState.questClaimVideo) {
            PlatformManager.getInstance().outPut("Ads", "doubleQuest_get", "1");
            if (coinRewardPanel.isShowing)
                coinRewardPanel.videoBack();
        }
    }
}
