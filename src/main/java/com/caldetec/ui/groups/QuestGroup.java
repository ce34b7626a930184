/*
 * Builds one daily-quest row from a prebuilt layout group, looks up the group's named children,
 * and keeps their visibility, texts and progress bar in step with a bound Quest through setState.
 * The go button acts on the quest title: it either starts a new level or opens the ad panel. The
 * claim button works only while the quest can be claimed. It fills CoinRewardPanel's static reward
 * counts, saves them, records this row in GlobalVariable and shows the reward panel, then calls
 * setGet. setGet saves the collected flag, redraws the row and refreshes the start screen's quest
 * indicator, so any change to the bound Quest needs a setState afterwards.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.Quest;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.panels.CoinRewardPanel;
import com.caldetec.utils.listeners.ButtonClickListener;

public class QuestGroup extends Group {

    public static boolean debug = false;

    public Quest quest;
    StartScreen startScreen;
    ZoomButton goBtn;
    ZoomButton claimBtn;
    /**
     * Three per-level layouts at indexes 0 to 2; setState shows exactly one of them and hides the
     * rest.
     */
    Group[] levelGroup;
    Image gou;

    /**
     * Re-read from the visible level layout on every setState, so they refer to the children of
     * the current level's layout.
     */
    Image di, progressDi, completeDi, completed;
    Label titleLbl;
    Label descriptionLbl;
    Label jinduLbl;

    Group coinGroup;

    Group hintGroup;
    Group shuffleGroup;
    Group undoGroup;

    Image progress;
    Image progressLight;

    /**
     * Tint for the title and description, indexed the same way as levelGroup.
     */
    Color[] levelColor;


    /**
     * The row takes qg's position and size, and qg is moved to (0,0) inside it, so the layout
     * draws at the same spot as before. setState calls methods on every looked-up child, so the
     * layout must contain each of these names.
     */
    public QuestGroup(Group qg, Quest quest, StartScreen startScreen) {
        levelColor = new Color[] {new Color(0.12156863f, 0.2627451f, 0.5803922f, 1),
                new Color(  0.34901962f, 0.06666667f, 0.60784316f, 1),
                new Color(0.5803922f, 0.29411766f, 0.12156863f, 1)};
        this.quest = quest;
        this.startScreen = startScreen;
        setPosition(qg.getX(), qg.getY());
        qg.setPosition(0, 0);
        setSize(qg.getWidth(), qg.getHeight());
        addActor(qg);

        levelGroup = new Group[3];
        for (int i = 0; i < 3; i++) {
            levelGroup[i] = qg.findActor("levelGroup" + (i + 1));
        }

        goBtn = new ZoomButton((Group) qg.findActor("goBtn"), 2, "goBtn");
        addActor(goBtn);
        claimBtn = new ZoomButton((Group) qg.findActor("claimBtn"), 2, "claimBtn");
        addActor(claimBtn);
        gou = qg.findActor("gou");

        titleLbl = qg.findActor("titleLbl");
        descriptionLbl = qg.findActor("descriptionLbl");
        jinduLbl = qg.findActor("jinduLbl");

        coinGroup = qg.findActor("coinGroup");

        hintGroup = qg.findActor("hintGroup");
        shuffleGroup = qg.findActor("shuffleGroup");
        undoGroup = qg.findActor("undoGroup");

        progress = qg.findActor("progress");
        progressLight = qg.findActor("progressLight");

        // Runs before the listeners are attached; it needs every lookup above to have found its
        // child.
        setState();

        goBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Titles are compared exactly, so a quest whose title matches none of these
                // strings does nothing beyond the base listener's click handling.
                String title = QuestGroup.this.quest.getQuestTitle();
                if (title.equals("Advancer") || title.equals("Collector")
                || title.equals("Undo User") || title.equals("Hint User")
                || title.equals("Refresh User") || title.equals("Match Master")
                || title.equals("Treasure Hunter")) {
                    PlatformManager.getInstance().gotoNewLevel();
                } else if (QuestGroup.this.quest.getQuestTitle().equals("Kind Supporter")) {
                    PlatformManager.baseScreen.showPanel("AdPanel");
                }

            }
        });


        claimBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Claiming happens only while canGet is true; otherwise the click is ignored.
                if (QuestGroup.this.quest.canGet()) {


                    PlatformManager.getInstance().outPut("Quest_" + QuestGroup.this.quest.getQuestLevel(), "claim", QuestGroup.this.quest.getQuestTitle());
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/12.DailyQuest_Claim_Click.ogg", Sound.class));
                    // The panel reads its counts from static fields, so they are reset and then
                    // filled here before showPanel opens it.
                    CoinRewardPanel.reset();

                    CoinRewardPanel.coinNumber = QuestGroup.this.quest.getCoinReward();
                    CoinRewardPanel.undoNumber = QuestGroup.this.quest.getUndoReward();
                    CoinRewardPanel.hintNumber = QuestGroup.this.quest.getHintReward();
                    CoinRewardPanel.shufferNumber = QuestGroup.this.quest.getShuffleReward();
                    // Saves the same four counts that the panel will display.
                    GameData.getInstance().saveReward(
                            CoinRewardPanel.coinNumber,
                            CoinRewardPanel.undoNumber,
                            CoinRewardPanel.hintNumber,
                            CoinRewardPanel.shufferNumber);
                    GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.quest;
                    // Stores this row alongside the quest panel type, so later code can reach the
                    // row that was claimed.
                    GlobalVariable.getInstance().nowClaimQuestGroup = QuestGroup.this;
                    PlatformManager.baseScreen.showPanel("CoinRewardPanel");

                    // Runs after the reward setup; through setState it hides claimBtn and shows
                    // the completed look.
                    setGet();
                }
            }
        });
    }

    public Quest getQuest() {
        return quest;
    }

    /**
     * Lets a row be reused for another Quest; setState rebuilds every child's state from the new
     * quest.
     */
    public void reBindQuest(Quest quest) {
        this.quest = quest;
        setState();
    }

    /**
     * Derives the whole row from the quest: reward badges, which level layout is shown, one of
     * three states (collected, claimable, in progress), and the text tints.
     */
    public void setState() {
        // reward groups are laid out right to left from this x
        float beginX = 377.73f;
        // Gap left between adjacent visible badges.
        float interval = 2.37f;

        // Each non-zero reward moves beginX left by its badge width, places the badge there, then
        // subtracts the gap. For example, shuffle 1 with a 40-wide badge puts shuffle at 337.73,
        // and the next badge ends at 335.36. A zero reward hides its badge and takes no space.
        if (quest.getShuffleReward() != 0) {
            shuffleGroup.setVisible(true);
            beginX -= shuffleGroup.getWidth();
            shuffleGroup.setX(beginX);
            ((Label)shuffleGroup.findActor("lbl")).setText("+" + quest.getShuffleReward());
            beginX -= interval;
        } else {
            shuffleGroup.setVisible(false);
        }

        if (quest.getHintReward() != 0) {
            hintGroup.setVisible(true);
            beginX -= hintGroup.getWidth();
            hintGroup.setX(beginX);
            ((Label)hintGroup.findActor("lbl")).setText("+" + quest.getHintReward());
            beginX -= interval;
        } else {
            hintGroup.setVisible(false);
        }

        if (quest.getUndoReward() != 0) {
            undoGroup.setVisible(true);
            beginX -= undoGroup.getWidth();
            undoGroup.setX(beginX);
            ((Label)undoGroup.findActor("lbl")).setText("+" + quest.getUndoReward());
            beginX -= interval;
        } else {
            undoGroup.setVisible(false);
        }

        // Coin is placed last, so it is the leftmost badge; no gap follows it because nothing is
        // placed after it.
        if (quest.getCoinReward() != 0) {
            coinGroup.setVisible(true);
            beginX -= coinGroup.getWidth();
            coinGroup.setX(beginX);
            ((Label)coinGroup.findActor("lbl")).setText("+" + quest.getCoinReward());
        } else {
            coinGroup.setVisible(false);
        }

        // All three layouts are hidden first, so a row rebound to a quest of another level shows
        // only the new layout.
        for (int i = 0; i < 3; i++){
            levelGroup[i].setVisible(false);
        }
        int levelIndex;
        // Level 1 maps to index 0 and level 2 to index 1; any other value, including 0 or anything
        // above 3, maps to index 2.
        if (quest.getQuestLevel() == 1) {
            levelIndex = 0;
        } else if (quest.getQuestLevel() == 2) {
            levelIndex = 1;
        } else {
            levelIndex = 2;
        }
        levelGroup[levelIndex].setVisible(true);
        di = levelGroup[levelIndex].findActor("di");
        progressDi = levelGroup[levelIndex].findActor("progressDi");
        completeDi = levelGroup[levelIndex].findActor("completeDi");
        completed = levelGroup[levelIndex].findActor("completed");


        // Collected takes precedence over claimable: a collected quest hides both buttons, all
        // reward badges and the count, whatever canGet returns.
        if (quest.isHasGet()) {
            di.setVisible(false);
            progressDi.setVisible(false);
            progress.setVisible(false);
            progressLight.setVisible(false);

            completeDi.setVisible(true);
            completed.setVisible(true);
            gou.setVisible(true);
            goBtn.setVisible(false);

            claimBtn.setVisible(false);


            coinGroup.setVisible(false);
            hintGroup.setVisible(false);
            shuffleGroup.setVisible(false);
            undoGroup.setVisible(false);

            jinduLbl.setVisible(false);

        } else if (quest.canGet()) {

            di.setVisible(true);
            progressDi.setVisible(true);
            progress.setVisible(true);
            progressLight.setVisible(true);

            completeDi.setVisible(false);
            completed.setVisible(false);
            gou.setVisible(false);
            goBtn.setVisible(false);
            claimBtn.setVisible(true);

            jinduLbl.setVisible(true);
            // Math.min caps the shown count at the target, so 7 done of 5 needed reads 5/5.
            jinduLbl.setText(Math.min(quest.getCompleteNum(), quest.getNeedCompleteNum()) + "/" + quest.getNeedCompleteNum());

            progress.setVisible(true);
            // The width is progress times 331 plus a base of 26, so a progress of 0.5 gives 191.5
            // and 1 gives 357.
            progress.setWidth(quest.getProgress() * 331 + 26);

        } else {

            di.setVisible(true);
            progressDi.setVisible(true);
            progress.setVisible(true);

            completeDi.setVisible(false);
            completed.setVisible(false);
            gou.setVisible(false);
            goBtn.setVisible(true);
            claimBtn.setVisible(false);

            jinduLbl.setVisible(true);
            // Unlike the claimable branch, this count is not capped at the target.
            jinduLbl.setText(quest.getCompleteNum() + "/" + quest.getNeedCompleteNum());

            // Zero progress hides the bar and its light instead of drawing only the 26-wide base.
            if (quest.getProgress() == 0) {
                progress.setVisible(false);
                progressLight.setVisible(false);
            } else {
                progress.setWidth(quest.getProgress() * 331 + 26);
                progress.setVisible(true);
                progressLight.setVisible(true);
            }

        }

        titleLbl.setText(quest.getQuestTitle());
        descriptionLbl.setText(quest.getQuestDescription());

        // Uses the same levelIndex as the layout chosen above, so the tint matches the visible
        // layout.
        titleLbl.setColor(levelColor[levelIndex]);
        descriptionLbl.setColor(levelColor[levelIndex]);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public String getQuestName() {
        return quest.getQuestTitle();
    }

    /**
     * The quest is flagged, saved and flushed before the redraw, so setState sees isHasGet as
     * true; the start screen indicator is refreshed last, after the save.
     */
    public void setGet() {
        quest.setHasGet(true);
        GameData.getInstance().saveDailyQuests(quest);
        GameData.getInstance().flushPrefs();
        setState();
        updateQuestBtnPoint();
    }

    /**
     * With no startScreen, for example when the row is built elsewhere, nothing is refreshed.
     */
    public void updateQuestBtnPoint() {
        if (startScreen != null) {
            startScreen.setQuestBtnPoint(GameData.getInstance().hasCanGetDailyQuest());
        }
    }
}
