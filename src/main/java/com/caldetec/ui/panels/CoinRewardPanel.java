/*
 * Shows a reward claim of coins plus undo, hint and shuffle props over a dimming mask, with spine
 * effects, and grants it. There are two ways in. show() handles the non-level-pass claim types,
 * such as the daily award and quests, by copying the static amounts into the GlobalVariable reward
 * fields. justShow(), when coinRewardPanelType is levelPass, flies a treasure box in from the
 * progress bar and reveals the reward once the box animation completes; it also passes the
 * GlobalVariable amounts to GameData and flushes them. setState() turns those same fields into
 * either a single coin label or a centred row of items. The watch button requests a rewarded
 * video, and videoBack() grants the watch-twice amounts once more; the ok button and hide() close
 * the panel, and after a level pass hide() hands control back to the win panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.caldetec.MyGame;
import com.caldetec.actions.BezierMoveAction;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class CoinRewardPanel extends Panel{

    /**
     * coinLbl is used only in single-coin mode; inCoinLbl and the three prop labels live inside
     * the row groups and always read "+n".
     */
    Label coinLbl,inCoinLbl,undoLbl,shuffleLbl,hintLbl;

    SpineGroup bigboxSpineGroup;
    /**
     * The undo, hint, shuffle and rewardJinbit spine groups end up as children of the row item
     * groups; the other spine groups sit directly on this panel.
     */
    SpineGroup glowSpineGroup,wenziSpineGroup,fireworksSpineGroup,onEffectSpineGroup,undoSpineGroup,hintSpineGroup,shuffleSpineGroup,jinbitSpineGroup,rewardJinbitSpineGroup;

    Group box;
    Group rewardGroup;
    /**
     * setState() positions these four item groups horizontally inside rewardGroup and shows only
     * the ones with a non-zero amount.
     */
    Group rewardHintGroup,rewardUndoGroup,rewardShuffleGroup,rewardCoinGroup;
    WatchButton watchBtn;  //双倍按钮
    ZoomButton okBtn;
    /**
     * Recomputed from coinRewardPanelType on every show() and justShow(). setState() reads it to
     * drop the coin item from the row, and hide() reads it to pick the exit animation and the
     * win-panel follow-up.
     */
    boolean isLevelPass;
    /**
     * Cleared whenever the panel opens and set once the big box animation completes.
     */
    boolean startAnimation;

    /**
     * Amounts the daily reward and quest claims set before opening this panel; show() copies them
     * into the GlobalVariable amounts it reads.
     */
    public static int coinNumber, undoNumber, hintNumber, shufferNumber;

    /**
     * Zeroes all four static amounts so a claim's numbers are not copied again by a later show().
     */
    public static void reset() {
        coinNumber = undoNumber = hintNumber = shufferNumber = 0;
    }

    public CoinRewardPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "CoinRewardPanel");
    }

    @Override
    protected void initAsset() {
        // The layout json comes first and the spine skeletons after it; assetManager.get in
        // initLayout only succeeds for assets already loaded.
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Game/CoinRewardPanel.json");

        assetPath.add("spineData/wenzi/wenzi.json");
        assetPath.add("spineData/fireworks/fireworks.json");
        assetPath.add("spineData/big_box/big_box.json"); //level  enter
        assetPath.add("spineData/glow/glow.json");
        assetPath.add("spineData/on_effect/on_effect.json");

        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Initial mask opacity; show() and justShow() overwrite it with their own values.
        mask.getColor().a = 0.8f;
        box = findActor("box");
        box.setVisible(false);
        coinLbl = findActor("coinLbl");

        // The row and its items are looked up inside rewardGroup, so their positions are relative
        // to it.
        rewardGroup = findBaseGroupChild("rewardGroup");
        rewardCoinGroup = rewardGroup.findActor("rewardCoinGroup");
        rewardUndoGroup = rewardGroup.findActor("rewardUndoGroup");
        rewardHintGroup = rewardGroup.findActor("rewardHintGroup");
        rewardShuffleGroup = rewardGroup.findActor("rewardShuffleGroup");
        inCoinLbl = rewardCoinGroup.findActor("inCoinLbl");
        undoLbl = rewardUndoGroup.findActor("undoLbl");
        hintLbl = rewardHintGroup.findActor("hintLbl");
        shuffleLbl = rewardShuffleGroup.findActor("shuffleLbl");


        glowSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/glow/glow.json"));
        wenziSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/wenzi/wenzi.json"));
        fireworksSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/fireworks/fireworks.json"));
        onEffectSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/on_effect/on_effect.json"));
        // Only setBigBoxBezierMoveAction starts this one-shot animation, so this listener runs
        // only on the level-pass path. It plays the text effect, starts fireworks for big prop
        // claims, and scales the reward row and both buttons from 0.1 to full size over 0.3 s.
        bigboxSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/big_box/big_box.json"),new AnimationState.AnimationStateAdapter(){

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                startAnimation = true;
                wenziSpineGroup.setVisible(true);
                // Clearing the track and resetting to the setup pose makes the text effect replay
                // from its first frame, even if an earlier open left it mid-animation.
                wenziSpineGroup.clearAnimation();
                wenziSpineGroup.setSkeletonToSetupPose();
                wenziSpineGroup.setAnimation("animation",false);

                // Coins do not count here. For example, undo 2 + hint 1 + shuffle 0 = 3 gives
                // looping fireworks, while 1 + 1 + 0 = 2 gives none.
                int propertyNumber = GlobalVariable.getInstance().coinRewardPanelUndoNum + GlobalVariable.getInstance().coinRewardPanelHintNum + GlobalVariable.getInstance().coinRewardPanelShuffleNum;
                if(propertyNumber >= 3){
                    fireworksSpineGroup.setVisible(true);
                    fireworksSpineGroup.setAnimation("animation",true);
                }
                onEffectSpineGroup.setVisible(true);
                onEffectSpineGroup.setAnimation("animation",false);


                // justShow() hid this row after setState() had already laid it out and set its
                // labels. Only visibility and scale change here.
                rewardGroup.setVisible(true);
                rewardCoinGroup.setScale(0.1f);
                rewardCoinGroup.clearActions();
                rewardCoinGroup.addAction(Actions.scaleTo(1.0f,1.0f,0.3f, Interpolation.sineOut));
                rewardUndoGroup.setScale(0.1f);
                rewardUndoGroup.clearActions();
                rewardUndoGroup.addAction(Actions.scaleTo(1.0f,1.0f,0.3f,Interpolation.sineOut));
                rewardHintGroup.setScale(0.1f);
                rewardHintGroup.clearActions();
                rewardHintGroup.addAction(Actions.scaleTo(1.0f,1.0f,0.3f,Interpolation.sineOut));
                rewardShuffleGroup.setScale(0.1f);
                rewardShuffleGroup.clearActions();
                rewardShuffleGroup.addAction(Actions.scaleTo(1.0f,1.0f,0.3f,Interpolation.sineOut));

                watchBtn.setVisible(true);
                watchBtn.setScale(0.1f);
                watchBtn.clearActions();
                watchBtn.addAction(Actions.scaleTo(1.0f,1.0f,0.3f,Interpolation.sineOut));
                okBtn.setVisible(true);
                okBtn.setScale(0.1f);
                okBtn.clearActions();
                okBtn.addAction(Actions.scaleTo(1.0f,1.0f,0.3f,Interpolation.sineOut));
            }
        });
        addActor(glowSpineGroup);
        // Z-index 0 puts the glow beneath the actors added to this panel after it.
        glowSpineGroup.setZIndex(0);
        addActor(wenziSpineGroup);
        addActor(fireworksSpineGroup);
        addActor(onEffectSpineGroup);
        addActor(bigboxSpineGroup);
        glowSpineGroup.setVisible(true);
        // These positions are in panel coordinates, and the effects are centred near x 353–386.
        // That is close to the x = 360 around which setState() centres the reward row.
        glowSpineGroup.setPosition(363.5f, 765.5f);
        glowSpineGroup.setAnimation("animation",true);
        wenziSpineGroup.setPosition(386.4f, 1083f);
        fireworksSpineGroup.setPosition(353.5f, 765.5f);
        onEffectSpineGroup.setPosition(353.5f, 765.5f);


        // The fireworks group created above is taken off the panel and replaced by a fresh
        // instance that starts hidden. Every later reference in this class uses this new instance.
        fireworksSpineGroup.remove();
        fireworksSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/fireworks/fireworks.json"));
        addActor(fireworksSpineGroup);
        fireworksSpineGroup.setPosition(353.5f, 765.5f);
        fireworksSpineGroup.setVisible(false);

        // In libGDX, adding an actor to a second group moves it out of the first, so this ends up
        // a child of rewardUndoGroup. Its 0.6 scale and its (50, 98.78) position are then relative
        // to that item; the hint and shuffle icons below follow the same pattern with other skins.
        undoSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"));
        addActor(undoSpineGroup);
        undoSpineGroup.setSkin("back");
        undoSpineGroup.setScale(0.6f);
        rewardUndoGroup.addActor(undoSpineGroup);
        undoSpineGroup.setPosition(50f, 98.78f);

        hintSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"));
        addActor(hintSpineGroup);
        hintSpineGroup.setSkin("hit");
        hintSpineGroup.setScale(0.6f);
        rewardHintGroup.addActor(hintSpineGroup);
        hintSpineGroup.setPosition(50f, 98.78f);

        shuffleSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"));
        addActor(shuffleSpineGroup);
        shuffleSpineGroup.setSkin("refresh");
        shuffleSpineGroup.setScale(0.6f);
        rewardShuffleGroup.addActor(shuffleSpineGroup);
        shuffleSpineGroup.setPosition(50f, 98.78f);


        //金币看动画
        jinbitSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json"));
        addActor(jinbitSpineGroup);
        jinbitSpineGroup.setScale(1.14f);
        jinbitSpineGroup.setPosition(358.5f, 770f);
        jinbitSpineGroup.setVisible(false);

        // This smaller coin animation is moved into the coin item of the row and plays when
        // setState() shows that item.
        rewardJinbitSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json"));
        addActor(rewardJinbitSpineGroup);
        rewardJinbitSpineGroup.setScale(0.588f);
        rewardCoinGroup.addActor(rewardJinbitSpineGroup);
        rewardJinbitSpineGroup.setPosition(53.3f, 107.08f);

    }

    @Override
    protected void ButtonLoad() {
        super.ButtonLoad();

        // The button is built from the layout child named watchBtn and carries the levelPassVideo
        // video state.
        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"),2,"watchBtn",baseScreen,null, MyEnum.RewardVideoState.levelPassVideo);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Nothing happens when no video is ready, or when the type is neither levelPass
                // nor quest. Touch is disabled after a request so repeated taps cannot ask for a
                // second video; show() and justShow() enable it again.
                if(PlatformManager.getInstance().isRewardVideoReady()) {
                    if(GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.levelPass) {
                        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.levelPassVideo);
                        watchBtn.setTouchable(Touchable.disabled);
                    }else if(GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.quest){
                        // On the game screen the quest double is the finishQuestAward reward.
                        PlatformManager.getInstance().showRewardedVideoAds(baseScreen.getTAG().equals("GameScreen") ? MyEnum.RewardVideoState.finishQuestAward : MyEnum.RewardVideoState.questClaimVideo);
                        watchBtn.setTouchable(Touchable.disabled);
                    }
                }
            }
        });

        okBtn = new ZoomButton(findBaseGroupChild("okBtn"),2,"okBtn");
        addActor(okBtn);
        okBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The whole panel stops taking input while it closes; show() and justShow()
                // re-enable it on the next open.
                setTouchable(Touchable.disabled);
                if(GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.levelPass) {
                    ((WinPanel)baseScreen.getPanel("WinPanel")).setBtnTouchable(Touchable.enabled);
                    GlobalVariable.getInstance().isRewardGroup = false;
                    baseScreen.hidePanel(CoinRewardPanel.this);
                }else if(GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.quest){
                    Panel questPanel = baseScreen.getPanel("QuestPanel");
                    // While the quest panel is showing, the quest group being claimed is marked
                    // as received first.
                    if(questPanel != null && questPanel.isShowing){
                        if(GlobalVariable.getInstance().nowClaimQuestGroup != null) {
                            GlobalVariable.getInstance().nowClaimQuestGroup.setGet();
                            baseScreen.hidePanel(CoinRewardPanel.this);
                        }
                    }
                }
                // Every claim closes here (a quest claimed on the game screen too), and the
                // reward-group flag a daily claim set is cleared so the next win panel does not take it.
                GlobalVariable.getInstance().isRewardGroup = false;
                baseScreen.hidePanel(CoinRewardPanel.this);
            }
        });
    }

    @Override
    public void maskEvent() {

    }

    /**
     * Moves the box along a cubic Bézier curve from progressBoxPos to (360, start y + 100). The
     * control points are offsets scaled from the start-to-end distance.
     */
    private void setBigBoxBezierMoveAction(){
        // progressBoxPos must already be in this panel's local coordinates; justShow() converts it
        // just before calling this method.
        bigboxSpineGroup.setPosition(GlobalVariable.getInstance().progressBoxPos.x,GlobalVariable.getInstance().progressBoxPos.y);
        float startX = GlobalVariable.getInstance().progressBoxPos.x,startY = GlobalVariable.getInstance().progressBoxPos.y;
        float endX = 360f , endY =  GlobalVariable.getInstance().progressBoxPos.y + 100;
        float offX = endX - startX,offY = endY - startY;
        float secX, secY;
        float thiX, thiY;

        // For a start of (100, 200), the end is (360, 300) and the offset is (260, 100). The
        // control points are (136.4, 332) and (360, 1000), so the box rises far above its end
        // point before settling down onto it.
        secX = offX  * 0.14f;
        secY = offY * 1.32f;
        thiX = offX * 1.0f;
        thiY = offY * 8f;

        bigboxSpineGroup.setPosition(startX,startY);
        BezierMoveAction bezierMoveAction = new BezierMoveAction();
        bezierMoveAction.setBezier(startX,startY,startX+secX,startY+secY,startX+thiX,startY+thiY,endX,endY);
        // 0.667 s matches the delay before justShow() fades the glow in, so the glow appears as
        // the box arrives.
        bezierMoveAction.setDuration(0.667f);
        bezierMoveAction.setInterpolation(Interpolation.sineIn);
        bigboxSpineGroup.addAction(Actions.sequence(bezierMoveAction));
        // Starting the one-shot box animation arms the completion listener set in initLayout().
        bigboxSpineGroup.setAnimation("animation",false);
    }


    @Override
    public void show() {
        PlatformManager.showLog("show");
        initPanel();
        isShowing = true;
        addActorInPanel(mask);
        mask.setZIndex(0);
        toFront();

        if(isCoinGroupFront){
            baseScreen.showCoinGroup();
        }

        setVisible(true);
        myGroup.getColor().a = 1.0f;
        myGroup.clearActions();
        myGroup.setScale(1.0f);
        myGroup.setVisible(true);

        // Re-enables input that the watch and ok clicks disabled on the previous open.
        watchBtn.setTouchable(Touchable.enabled);
        setTouchable(Touchable.enabled);

        AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_RewardShow_SoundInfo.getPath(), Sound.class), Constants.SFX_RewardShow_SoundInfo);

        mask.getColor().a = 0.7f;

        startAnimation = false;
        // For levelPass, show() only records the flag. The box flight, the layout and the reward
        // grant all happen in justShow().
        if(GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.levelPass) {
            isLevelPass = true;
        }else{
            isLevelPass = false;
            GlobalVariable v = GlobalVariable.getInstance();
            // Each amount is written to both the shown amount and its watch-twice copy.
            // videoBack() later grants and zeroes only the copies.
            v.coinRewardPanelCoinNum = v.coinRewardPanelWatchTwiceCoinNum = coinNumber;
            v.coinRewardPanelUndoNum = v.coinRewardPanelWatchTwicesUndoNum = undoNumber;
            v.coinRewardPanelHintNum = v.coinRewardPanelWatchTwiceHintNum = hintNumber;
            v.coinRewardPanelShuffleNum = v.coinRewardPanelWatchTwiceShuffleNum = shufferNumber;
            wenziSpineGroup.setVisible(true);
            wenziSpineGroup.setAnimation("animation",false);
            glowSpineGroup.setVisible(true);
            glowSpineGroup.getColor().a = 0;
            glowSpineGroup.clearActions();
            // The glow starts transparent and fades in over 0.3 s after a 0.3 s delay.
            glowSpineGroup.addAction(Actions.sequence(Actions.delay(0.3f),Actions.alpha(1f,0.3f)));
            fireworksSpineGroup.setVisible(false);
            bigboxSpineGroup.setVisible(false);
            onEffectSpineGroup.setVisible(false);

            // The 7-day reward offers its double on its own panel, so no x2 here for it.
            watchBtn.setVisible(GlobalVariable.getInstance().coinRewardPanelType != MyEnum.CoinRewardPanelType.dailyAward);
            watchBtn.setTouchable(Touchable.enabled);
            watchBtn.clearActions();
            // Both buttons grow from scale 0 to full size over 0.3 s.
            watchBtn.setScale(0);
            watchBtn.addAction(Actions.scaleTo(1,1,0.3f, Interpolation.sineOut));
            setTouchable(Touchable.enabled);
            okBtn.clearActions();
            okBtn.setScale(0);
            okBtn.addAction(Actions.scaleTo(1,1,0.3f, Interpolation.sineOut));
            // setState() must run after the copy above, because it reads the GlobalVariable
            // amounts.
            setState();
            // Same threshold as the level-pass listener: three or more props in total. Here the
            // looping fireworks start after a 0.7 s delay; otherwise they stay hidden.
            int propertyNumber = GlobalVariable.getInstance().coinRewardPanelUndoNum + GlobalVariable.getInstance().coinRewardPanelHintNum + GlobalVariable.getInstance().coinRewardPanelShuffleNum;
            if(propertyNumber >= 3){
                fireworksSpineGroup.setVisible(true);
                fireworksSpineGroup.clearAnimation();
                fireworksSpineGroup.clearActions();
                fireworksSpineGroup.addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        fireworksSpineGroup.setAnimation("animation",true);
                    }
                })));
            }else{
                fireworksSpineGroup.setVisible(false);
            }
        }


    }

    /**
     * Applies the doubled reward. The labels show twice each watch-twice amount, while GameData
     * receives one more copy of that amount.
     */
    public void videoBack(){
        watchBtn.setVisible(false);
        inCoinLbl.setText("+" + (GlobalVariable.getInstance().coinRewardPanelWatchTwiceCoinNum * 2));
        coinLbl.setText("+" + (GlobalVariable.getInstance().coinRewardPanelWatchTwiceCoinNum * 2));
        undoLbl.setText("+" + (GlobalVariable.getInstance().coinRewardPanelWatchTwicesUndoNum * 2));
        hintLbl.setText("+" + (GlobalVariable.getInstance().coinRewardPanelWatchTwiceHintNum * 2));
        shuffleLbl.setText("+" + (GlobalVariable.getInstance().coinRewardPanelWatchTwiceShuffleNum * 2));


        // The base amount decides whether the prop is granted, and the watch-twice copy supplies
        // the amount. For example, undo 2 shows "+4" and passes 2 to changePropNum.
        if(GlobalVariable.getInstance().coinRewardPanelUndoNum != 0) {
            GameData.getInstance().changePropNum("undoNum", GlobalVariable.getInstance().coinRewardPanelWatchTwicesUndoNum);
        }
        if(GlobalVariable.getInstance().coinRewardPanelHintNum != 0){
            GameData.getInstance().changePropNum("hintNum",GlobalVariable.getInstance().coinRewardPanelWatchTwiceHintNum);
        }
        if(GlobalVariable.getInstance().coinRewardPanelShuffleNum != 0){
            GameData.getInstance().changePropNum("shuffleNum",GlobalVariable.getInstance().coinRewardPanelWatchTwiceShuffleNum);
        }


        // coinBuffer is set before putCoinAddNumber, which receives the same value; flushPrefs
        // then persists the change.
        GlobalVariable.getInstance().coinBuffer = GlobalVariable.getInstance().coinRewardPanelWatchTwiceCoinNum;
        GameData.getInstance().putCoinAddNumber(GlobalVariable.getInstance().coinBuffer);
        GameData.getInstance().flushPrefs();


        // Zeroing the copies means a second call passes 0 for the coins and for every prop, and
        // all labels then read "+0".
        GlobalVariable.getInstance().coinRewardPanelWatchTwiceCoinNum = 0;
        GlobalVariable.getInstance().coinRewardPanelWatchTwiceHintNum = 0;
        GlobalVariable.getInstance().coinRewardPanelWatchTwiceShuffleNum = 0;
        GlobalVariable.getInstance().coinRewardPanelWatchTwicesUndoNum = 0;
    }

    /**
     * Lays out the reward display from the GlobalVariable amounts. Both modes write label text,
     * and show() and justShow() call this before revealing anything.
     */
    public void setState(){
        // In reward-group mode, coins and props share a row. Otherwise only the single coin label
        // and coin animation are shown. A quest claim always takes the row, as the 7-day reward does.
        if(GlobalVariable.getInstance().isRewardGroup || GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.quest){
            jinbitSpineGroup.setVisible(false);
            coinLbl.setVisible(false);
            rewardGroup.setVisible(true);
            // The coin item is 112 wide when shown and 0 when hidden, so the width sum and
            // placement below skip it automatically. In reward-group mode a level pass never shows
            // coins here.
            if(GlobalVariable.getInstance().coinRewardPanelCoinNum != 0 && !isLevelPass){
                rewardCoinGroup.setVisible(true);
                rewardCoinGroup.setWidth(112f);
                inCoinLbl.setText("+" + GlobalVariable.getInstance().coinRewardPanelCoinNum);
                rewardJinbitSpineGroup.setAnimation("animation1",false);
            }else{
                rewardCoinGroup.setVisible(false);
                rewardCoinGroup.setWidth(0f);
            }


            // Labels are set even for zero amounts; the groups holding them are hidden further
            // down.
            undoLbl.setText("+" + GlobalVariable.getInstance().coinRewardPanelUndoNum);
            hintLbl.setText("+" + GlobalVariable.getInstance().coinRewardPanelHintNum);
            shuffleLbl.setText("+" + GlobalVariable.getInstance().coinRewardPanelShuffleNum);

            // total width: the first prop item gets the wide gap, the following ones the narrow gap
            float rewardWidth = 0,leftDis = 0;
            rewardWidth += rewardCoinGroup.getWidth();
            boolean isFirst = true;
            if(GlobalVariable.getInstance().coinRewardPanelUndoNum != 0){
                rewardWidth += rewardUndoGroup.getWidth();
                rewardWidth += 47.72f;
                isFirst = false;
            }
            if(GlobalVariable.getInstance().coinRewardPanelHintNum != 0){
                if(isFirst){
                    rewardWidth += 47.72f;
                    isFirst = false;
                }else{
                    rewardWidth += 19.12f;
                }
                rewardWidth += rewardHintGroup.getWidth();
            }
            if(GlobalVariable.getInstance().coinRewardPanelShuffleNum != 0){
                if(isFirst){
                    rewardWidth += 47.72f;
                    isFirst = false;
                }else{
                    rewardWidth += 19.12f;
                }
                rewardWidth += rewardShuffleGroup.getWidth();
            }

            // Continuing the example, leftDis is 360 − 73.86 = 286.14, where the zero-width coin
            // item is placed.
            leftDis = 360f - rewardWidth / 2f;
            rewardCoinGroup.setX(leftDis);

            isFirst = true;
            // Placement starts at the coin item's right edge. The first prop steps 23.86 and each
            // later prop steps 19.12, so the hint in the example lands at x 310.
            leftDis = rewardCoinGroup.getRight();
            if(GlobalVariable.getInstance().coinRewardPanelUndoNum != 0){
                if(isFirst){
                    leftDis += 23.86f;
                    isFirst = false;
                }else{
                    leftDis += 19.12f;
                }
                rewardUndoGroup.setX(leftDis);
                leftDis = rewardUndoGroup.getRight();
                rewardUndoGroup.setVisible(true);
                undoSpineGroup.setAnimation("animation",false);

            }else{
                rewardUndoGroup.setVisible(false);
            }
            if(GlobalVariable.getInstance().coinRewardPanelHintNum != 0){
                if(isFirst){
                    leftDis += 23.86f;
                    isFirst = false;
                }else{
                    leftDis += 19.12f;
                }
                rewardHintGroup.setX(leftDis);
                leftDis = rewardHintGroup.getRight();
                rewardHintGroup.setVisible(true);
                hintSpineGroup.setAnimation("animation",false);
            }else{
                rewardHintGroup.setVisible(false);
            }
            if(GlobalVariable.getInstance().coinRewardPanelShuffleNum != 0){
                if(isFirst){
                    leftDis += 23.86f;
                    isFirst = false;
                }else{
                    leftDis += 19.12f;
                }
                rewardShuffleGroup.setX(leftDis);
                rewardShuffleGroup.setVisible(true);
                shuffleSpineGroup.setAnimation("animation",false);
            }else{
                rewardShuffleGroup.setVisible(false);
            }
        }else{
            // Single-coin mode shows only the large coin animation and coinLbl.
            jinbitSpineGroup.setVisible(true);
            jinbitSpineGroup.setAnimation("animation1",false);
            coinLbl.setVisible(true);
            rewardGroup.setVisible(false);
            coinLbl.setText("+" + GlobalVariable.getInstance().coinRewardPanelCoinNum);
        }
    }

    @Override
    public void justShow() {
        PlatformManager.showLog("justShow");
        super.justShow();
        watchBtn.setTouchable(Touchable.enabled);
        setTouchable(Touchable.enabled);

        AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_RewardShow_SoundInfo.getPath(), Sound.class), Constants.SFX_RewardShow_SoundInfo);

        mask.getColor().a = 0;
        mask.clearActions();
        mask.addAction(Actions.alpha(0.9f,0.3F));

        glowSpineGroup.getColor().a = 0;
        glowSpineGroup.clearActions();
        glowSpineGroup.addAction(Actions.sequence(Actions.delay(0.667f),Actions.alpha(1f,0.3f)));

        startAnimation = false;
        // The flag is recomputed here as well, so it is correct even if show() did not run first.
        if(GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.levelPass) {
            isLevelPass = true;
        }else {
            isLevelPass = false;
        }
        if(isLevelPass){
            wenziSpineGroup.setVisible(false);
            fireworksSpineGroup.setVisible(false);
            bigboxSpineGroup.setVisible(false);
            onEffectSpineGroup.setVisible(false);
            fireworksSpineGroup.clearAnimation();

            // The box skin comes from openingBoxIndex. Any value other than 0 or 1 gets "zi".
            if(GlobalVariable.getInstance().openingBoxIndex == 0){
                bigboxSpineGroup.setSkin("lv");
            }else if(GlobalVariable.getInstance().openingBoxIndex == 1){
                bigboxSpineGroup.setSkin("huang");
            }else {
                bigboxSpineGroup.setSkin("zi");
            }
            // stageToLocalCoordinates converts the vector in place, so progressBoxPos itself now
            // holds panel-local coordinates. This step must come before the Bézier setup.
            stageToLocalCoordinates(GlobalVariable.getInstance().progressBoxPos);
            bigboxSpineGroup.setVisible(true);
            setBigBoxBezierMoveAction();
            // The row is laid out now but hidden along with both buttons. The box completion
            // listener reveals it later.
            setState();
            jinbitSpineGroup.setVisible(false);
            coinLbl.setVisible(false);
            rewardGroup.setVisible(false);
            watchBtn.setVisible(false);
            okBtn.setVisible(false);
        }else{
            wenziSpineGroup.setVisible(true);
            // Non-level-pass opens play the text effect's "animation2" and show the watch button
            // right away.
            wenziSpineGroup.setAnimation("animation2",false);
            fireworksSpineGroup.setVisible(false);
            bigboxSpineGroup.setVisible(false);
            onEffectSpineGroup.setVisible(false);
            watchBtn.setVisible(true);
            setState();
        }

        // The grant runs only when at least one amount is non-zero. In that case all three props
        // are passed to changePropNum, including zeros, and the coins go through coinBuffer before
        // flushPrefs persists everything.
        if(GlobalVariable.getInstance().coinRewardPanelCoinNum != 0 || GlobalVariable.getInstance().coinRewardPanelUndoNum != 0 || GlobalVariable.getInstance().coinRewardPanelHintNum != 0 || GlobalVariable.getInstance().coinRewardPanelShuffleNum != 0) {
            GameData.getInstance().changePropNum("undoNum", GlobalVariable.getInstance().coinRewardPanelUndoNum);
            GameData.getInstance().changePropNum("hintNum",GlobalVariable.getInstance().coinRewardPanelHintNum);
            GameData.getInstance().changePropNum("shuffleNum",GlobalVariable.getInstance().coinRewardPanelShuffleNum);


            GlobalVariable.getInstance().coinBuffer = GlobalVariable.getInstance().coinRewardPanelCoinNum;
            GameData.getInstance().putCoinAddNumber(GlobalVariable.getInstance().coinBuffer);
            GameData.getInstance().flushPrefs();
        }
    }



    @Override
    public void hide() {
        isShowing = false;
        PlatformManager.showLog("hide");
        if(coinGroupNeedAction){
            coinGroupNeedAction = false;
        }
        // After a level pass, the win panel's button animation starts only once this panel's group
        // has finished animating out.
        if(isLevelPass){
            myGroup.groupOut(this, new Runnable() {
                @Override
                public void run() {
                    Panel winPanel = PlatformManager.getInstance().getPanel("WinPanel");
                    if (winPanel != null && winPanel.isShowing) {
                        ((WinPanel)winPanel).addBtnAction();
                        // The level just passed is gameIs + 1. If SHOW_RATE_LEVEL held that number
                        // at index i and hasRate[i] were false, the rate panel would open once and
                        // that index would be marked and saved.
                        int  levelNumber = GlobalVariable.getInstance().gameIs + 1;
                        for(int i = 0 ; i < Constants.SHOW_RATE_LEVEL.length ; i++){
                            if(levelNumber == Constants.SHOW_RATE_LEVEL[i]){
                                if(!GameData.getInstance().hasRate[i]){
                                    GameData.getInstance().setHasRate(i);
                                    baseScreen.showPanel("RatePanel");
                                    GameData.getInstance().flushPrefs();
                                }
                                // The loop stops at the first matching level whether or not it was
                                // already rated.
                                break;
                            }
                        }
                    }
                }
            });
        }else{
            // Other claim types use the special exit animation, with no follow-up panel.
            myGroup.groupSpecOut(this);
        }
        // The mask fades out on both paths.
        maskHidAnimation();
    }

    @Override
    public void justHide() {
        PlatformManager.showLog("justHide");
        // Only logs before deferring to the base justHide.
        super.justHide();
    }

    @Override
    public void dispose() {
        // Only the watch button is released here. The null check skips it when ButtonLoad has not
        // created the button.
        if(watchBtn != null){
            watchBtn.dispose();
        }
    }
}
