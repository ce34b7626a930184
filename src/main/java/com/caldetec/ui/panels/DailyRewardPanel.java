/*
 * Builds and runs a seven-day login reward panel that shows which days are claimed and pays out
 * either the listed reward or, after a rewarded video, twice that reward. The caller must invoke
 * rewardState with today's day index before a claim, because that call sets currentLock. Both
 * claim paths go through addReward, which grants the items, redraws every day as claimed via
 * rewardStateFinish and saves progress. Afterwards the amounts are copied into CoinRewardPanel's
 * static fields and that panel is shown.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameHelp.GetReward;
import com.caldetec.MyGame;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.CoinGroup;
import com.caldetec.utils.listeners.ButtonClickListener;

public class DailyRewardPanel extends Panel {

    private ZoomButton  backBtn,claimBtn;
    private WatchButton watchBtn;

    /**
     * Index i in both arrays holds day i+1, filled from the layout children "dayGroup" and
     * "dayRewardGroup" with suffixes 1 to 7.
     */
    Group buttonGroup[];
    Group dayRewardGroup[];

    /**
     * Both actors belong to other screens and are set through the setters; they may stay null, so
     * every use checks for null first.
     */
    private Actor redPoint;
    private Actor dailyReward;


    /**
     * Stays -1 until rewardState runs, and both claim handlers do nothing while it is -1;
     * otherwise it ranges from 0 to 7.
     */
    private int currentLock = -1;

    /**
     * Indexed by currentLock, so entry i is the reward for day i+1.
     */
    private final GetReward getRewards[] = new GetReward[7];

    public DailyRewardPanel(MyGame game, BaseScreen baseScreen)
    {
        super(game, baseScreen, "DailyRewardPanel");




        //每日登录奖励
        getRewards[0] = new GetReward(50,0,0,0);
        // The last entry, index 6, is the one whose claim also hides the external dailyReward
        // actor in addReward.
        getRewards[1] = new GetReward(50,1,0,0);
        getRewards[2] = new GetReward(100,0,0,0);
        getRewards[3] = new GetReward(0,0,1,0);
        getRewards[4] = new GetReward(100,0,0,1);
        getRewards[5] = new GetReward(100,0,0,0);
        getRewards[6] = new GetReward(100,1,1,1);


        buttonGroup = new Group[7];
        dayRewardGroup = new Group[7];


    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Start/dailyReward.json");

        loadAsset();
    }




    @Override
    protected void ButtonLoad() {


        int current = 1;

        for(int i = 0 ;i < 7;++i)
        {
            // The layout names are 1-based, hence current runs 1 to 7 while i runs 0 to 6.
            buttonGroup[i] = findBaseGroupChild("dayGroup" + current);

            dayRewardGroup[i] = findBaseGroupChild("dayRewardGroup" + current);

            // setLabelDay skips a null label, so a day group without these labels loads without
            // error.
            setLabelDay(buttonGroup[i].findActor("dayLabel1"), "DAY " + current);
            setLabelDay(buttonGroup[i].findActor("dayLabel2"), "DAY " + current);


            // The reward group is reparented into the button group on the next line, so the button
            // group's position is subtracted to keep it in the same spot; a group at (100, 200)
            // and a reward at (120, 260) give the reward a local position of (20, 60).
            dayRewardGroup[i].moveBy(- buttonGroup[i].getX(),-buttonGroup[i].getY());
            // Inserting it just before "mask" draws the reward under the mask, so the claimed-day
            // mask covers it.
            buttonGroup[i].addActorBefore(buttonGroup[i].findActor("mask"),dayRewardGroup[i]);





            ++current;

        }

        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "okBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(DailyRewardPanel.this);
            }
        });

        claimBtn = new ZoomButton(findBaseGroupChild("watchBtnLeft"), 2, "okBtn");
        addActor(claimBtn);
        claimBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When lock reaches 7, rewardState hides this button, so only indices 0 to 6 are
                // read here.
                if(currentLock!=-1){
                    addReward(getRewards[currentLock].coinNumber,
                            getRewards[currentLock].undoNumber,
                            getRewards[currentLock].hintNumber,
                            getRewards[currentLock].shuffleNumber);

                    // addReward runs first, so the items are already stored and the days redrawn
                    // before CoinRewardPanel is filled and shown.
                    CoinRewardPanel.reset();

                    CoinRewardPanel.coinNumber = getRewards[currentLock].coinNumber;
                    CoinRewardPanel.undoNumber = getRewards[currentLock].undoNumber;
                    CoinRewardPanel.hintNumber = getRewards[currentLock].hintNumber;
                    CoinRewardPanel.shufferNumber = getRewards[currentLock].shuffleNumber;

                    GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.dailyAward;

                    GlobalVariable.getInstance().isRewardGroup = true;
                    baseScreen.showPanel("CoinRewardPanel");

                    if(redPoint != null)redPoint.setVisible(false);
                    // The day is reported 1-based, so index 2 is sent as "3".
                    PlatformManager.getInstance().outPut("Function","seven_claim",""+(currentLock+1));
                }
            }
        });

        watchBtn = new WatchButton(findBaseGroupChild("watchBtnRight"), 2, "watchBtn", baseScreen, null, MyEnum.RewardVideoState.levelPassVideo);
        baseScreen.getWatchButtonArray().add(watchBtn);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {


                // Tapping does nothing when no video is ready. Otherwise the button is disabled so
                // a second tap cannot start another video, and show() enables it again the next
                // time the panel opens.
                if(PlatformManager.getInstance().isRewardVideoReady()){
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.dailyAwardGameVideo, myGroup);
                    watchBtn.setTouchable(Touchable.disabled);
                    if(redPoint != null)redPoint.setVisible(false);
                }

            }
        });
    }


    /**
     * lock is the index of today's claimable day, clamped to at least 0 and at most 7. At 7, all
     * seven days claimed, both claim buttons are hidden. Days before lock are drawn as claimed (mask and check), day
     * lock is highlighted (bg2, dayLabel2), and later days are drawn plain.
     */
    public void rewardState(int lock)
    {
        if(lock < 0)
        {
            lock = 0;
        }else if(lock >= 7)
        {   //早就领取完了
            setButtonVisable(claimBtn,false);
            setButtonVisable(watchBtn,false);
            lock = 7;
        }else{  //还是可以领取的
            setButtonVisable(claimBtn,true);
            setButtonVisable(watchBtn,true);
        }

        for(int i = 0 ;i < lock;++i)
        {
            setButtonGroup(buttonGroup[i],true,false,true,true,true,false);
        }


        if(lock < 7)
        {
            setButtonGroup(buttonGroup[lock],false,true,false,false,false,true);
            for(int i = lock+1 ;i < 7;++i)
            {
                setButtonGroup(buttonGroup[i],true,false,false,false,true,false);
            }
        }


        // Each day is logged once as "seven_show", because the flag is saved and flushed the first
        // time that day's state is drawn.
        currentLock= lock;
        //第一次显示当天按钮
        if(!GameData.getInstance().getShowDailyRewardDay(currentLock)){
            GameData.getInstance().saveShowDailyRewardDay(currentLock,true);
            GameData.getInstance().flushPrefs();

            PlatformManager.getInstance().outPut("Function","seven_show",""+(currentLock+1));
        }

    }

    /**
     * Used after a claim: lock is clamped to 0..6 and days 0 through lock inclusive are drawn as
     * claimed, so with lock 2 days 1 to 3 show the mask and check and days 4 to 7 are plain, while
     * both claim buttons are hidden.
     */
    public void rewardStateFinish(int lock)
    {
        if(lock < 0)
        {
            lock = 0;
        }else if(lock > 6)
        {   //早就领取完了
            lock = 6;
        }
        watchBtn.setVisible(false);
        claimBtn.setVisible(false);
        for(int i = 0 ;i<= lock;++i)
        {
            setButtonGroup(buttonGroup[i],true,false,true,true,true,false);
        }

        for(int i = lock+1 ;i < 7;++i)
        {
            setButtonGroup(buttonGroup[i],true,false,false,false,true,false);
        }


    }

    /**
     * Each flag sets the visibility of the same-named child, so every day group needs all six
     * children; findActor returns null for a missing name and the call then fails.
     */
    private  void setButtonGroup(Group group,boolean bg1,boolean bg2,boolean mask,boolean gou,boolean dayLabel1,boolean dayLabel2)
    {
        group.findActor("bg1").setVisible(bg1);
        group.findActor("bg2").setVisible(bg2);
        group.findActor("mask").setVisible(mask);

        group.findActor("gou").setVisible(gou);
        group.findActor("dayLabel1").setVisible(dayLabel1);
        group.findActor("dayLabel2").setVisible(dayLabel2);

    }

    private void setLabelDay(Label label,String str)
    {
        if(label != null)label.setText(str);
    }

    /**
     * Only nonzero counts are applied, and rewarded becomes true only if at least one was nonzero.
     * The day is therefore saved only when something was granted, while the redraw on the claimed
     * state happens in every case.
     */
    private void addReward(int coinNumber,int undoNumber,int hintNumber,int shuffleNumber)
    {
        boolean rewarded = false;
        if(coinNumber != 0)
        {
            // coinBuffer receives the granted amount as well as the stored coin total.
            CoinGroup.coinBuffer = coinNumber;
            GameData.getInstance().addCoinPrefs(coinNumber);
            rewarded = true;
        }
        if(undoNumber != 0)
        {
            GameData.getInstance().changePropNum("undoNum", undoNumber);
            rewarded = true;
        }
        if(hintNumber != 0)
        {
            GameData.getInstance().changePropNum("hintNum", hintNumber);
            rewarded = true;
        }
        if(shuffleNumber != 0)
        {
            GameData.getInstance().changePropNum("shuffleNum", shuffleNumber);
            rewarded = true;
        }
        rewardStateFinish(currentLock);

        if(rewarded)
        {
            GameData.getInstance().saveDailyRewardDay(currentLock);
            GameData.getInstance().flushPrefs();

            // Only claiming the final day, index 6, hides the dailyReward actor.
            if(dailyReward!=null&&currentLock == getRewards.length - 1){
                dailyReward.setVisible(false);
            }

        }
    }



    /**
     * Grants twice each amount of the current day, so day 1's 50 coins become 100; a zero amount
     * stays zero and is skipped in addReward.
     */
    public void videoBack() {


        if(currentLock!=-1){

            int coin = getRewards[currentLock].coinNumber*2;
            int undo = getRewards[currentLock].undoNumber*2;
            int hint = getRewards[currentLock].hintNumber*2;
            int shuffle = getRewards[currentLock].shuffleNumber*2;
            addReward(coin,undo,hint,shuffle);

            CoinRewardPanel.reset();

            CoinRewardPanel.coinNumber = coin;
            CoinRewardPanel.undoNumber = undo;
            CoinRewardPanel.hintNumber = hint;
            CoinRewardPanel.shufferNumber = shuffle;

            GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.dailyAward;
            GlobalVariable.getInstance().isRewardGroup = true;
            baseScreen.showPanel("CoinRewardPanel");
            // Reported under the "Ads" category, so video claims and plain claims (category
            // "Function") are logged apart.
            PlatformManager.getInstance().outPut("Ads","seven_claim",""+(currentLock+1));




        }
    }


    public void setRedPoint(Actor redPoint) {
        this.redPoint = redPoint;
    }

    public void setDailyReward(Actor dailyReward) {
        this.dailyReward = dailyReward;
    }

    private void setButtonVisable(Actor actor, boolean visible)
    {
        if(actor != null)actor.setVisible(visible);
    }

    @Override
    public void show() {
        super.show();
        baseScreen.setInputProcessor(true);
        // Undoes the disable set by the watch handler so the buttons work again each time the
        // panel opens.
        claimBtn.setTouchable(Touchable.enabled);
        watchBtn.setTouchable(Touchable.enabled);

        // Above this count of videos, the watch button is switched to its limit state by
        // setUpperLimit.
        if(Constants.VIDEO_CURRENT > 79) {
            watchBtn.setUpperLimit();
        }
    }
}
