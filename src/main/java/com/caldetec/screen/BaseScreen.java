/*
 * Base libGDX screen that loads a UI group from a JSON layout chosen by the screen's TAG, mounts
 * it on a ShipeiStage and builds a shared set of popup panels on top. Shown panels sit on a stack
 * (panels), while allPanels and allPanelsName form a parallel registry used for lookup by name.
 * Input runs through a multiplexer that only forwards the first pointer and maps the back key to
 * closing the top panel. Each frame render polls the network every 5 seconds, acts and draws the
 * stage, and restores music volume after a countdown. Reward video callbacks grant props, coins or
 * themes, and a day rollover regenerates the four daily quests.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.stage.ShipeiStage;
import com.caldetec.struct.Quest;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.groups.CoinGroup;
import com.caldetec.ui.groups.CoinGroupAddCoin;
import com.caldetec.ui.interfaces.BaseScreenInterface;
import com.caldetec.ui.panels.AdPanel;
import com.caldetec.ui.panels.CoinRewardPanel;
import com.caldetec.ui.panels.FreeCoinPanel;
import com.caldetec.ui.panels.Panel;
import com.caldetec.ui.panels.QuestPanel;
import com.caldetec.ui.panels.RewardPanel;
import com.caldetec.ui.panels.ThemePanelB;
import com.caldetec.ui.panels.ThemePanelBase;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.CalendarUtils;
import com.qs.ui.ManagerUIEditor;

public class BaseScreen implements Screen,BaseScreenInterface{

    /**
     * The stage is built here, once per instance, from the game's shared viewport and batch; show
     * and init only add actors to it.
     */
    public BaseScreen(MyGame game){
        this.game = game;
        //使得OS能够调用所有public类方法
        PlatformManager.getInstance();
        // Static, so the most recently constructed screen is the target; rewardVideoSuccess reads
        // it back to find QuestPanel.
        PlatformManager.baseScreen = this;
        stage= new ShipeiStage(game.getShipeiExtendViewport(),game.getBatch());
    }

    //TAG
    protected String TAG = "";
    /**
     * Subclasses assign TAG; it selects the layout file, whether BGM plays, and whether banner ads
     * are shown.
     */
    public String getTAG(){return TAG;}

    //assets
    ManagerUIEditor managerUIEditor;

    //glRender控制
    public boolean hasFadeIn = false;

    @Override
    public void show() {
        // These four arrays are nulled by dispose and rebuilt here; they must exist before init,
        // because addPanel appends to them.
        panels = new Array<>();
        allPanels = new Array<>();
        allPanelsName = new Array<>();
        watchButtonArray = new Array<>();

        //播放BGM
        if(!TAG.equals("LoadScreen") && !TAG.equals("")){
            // AssetManager.get throws if the track is not already loaded, so the loading screen
            // and the empty default tag are skipped.
            AudioManager.playMusic(Assets.getInstance().assetManager.get("audio/music/tile game_BGM.ogg",Music.class));
        }

        // Passes false to mark a fresh show rather than an app resume; a new day regenerates
        // quests before the UI is built.
        updateNewDay(false);
        loadFromJson(TAG);

        // scene stays null when no layout file exists for this tag, and then the screen holds only
        // its panels.
        if(scene != null)
            stage.addActor(scene);

        hasFadeIn = false;
        // Subclasses override init; calling super.init keeps the multiplexer and the shared
        // panels.
        init();

        if (getTAG().equals("GameScreen"))
            PlatformManager.getInstance().showBannerAds();
        else
            PlatformManager.getInstance().closeBannerAds();

    }

    public void loadFromJson(String screenName){
        // The file name comes from GameData's prefix for the tag, so two tags may share one layout
        // if their prefixes match.
        String path = "ui/Json/Screen/"+ GameData.getScreenFilePrefix(screenName)+".json";
        if(Gdx.files.internal(path).exists()) {
            // Gameplay assets are queued before the layout's own assets so the game screen layout
            // can reference them.
            if (screenName.equals("GameScreen"))
                Assets.getInstance().loadGameplayAssets();

            Assets.getInstance().loadScreenAssets(path, true);
            // After loadScreenAssets the parsed layout is fetched by the same path key, and
            // createGroup builds a fresh actor tree from it.
            managerUIEditor = Assets.getInstance().assetManager.get(path);
            scene = managerUIEditor.createGroup();
            // Disabling transform lets scene2d batch the children directly; in exchange, rotation
            // and scale set on this group are not applied to them.
            scene.setTransform(false);
            //scene自身不响应点击，只有子节点响应
            scene.setTouchable(Touchable.childrenOnly);
        }
    }

    protected void init(){
        // The multiplexer is built before panels load, but it is only installed on Gdx.input when
        // setInputProcessor(true) is called.
        initInputMultiplexer();
        panelLoad();
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0,0,0,1);
        // Only the colour buffer is cleared, to opaque black.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        if(stage != null) {
            // The timer lives in the GlobalVariable singleton, so it carries across screens; at 60
            // fps (delta about 0.0167) checkNetWork runs roughly every 300 frames.
            GlobalVariable.getInstance().networkAddTime += delta;
            if(GlobalVariable.getInstance().networkAddTime >= 5f) {
                GlobalVariable.getInstance().networkAddTime = 0;
                checkNetWork();
            }

            // Actions and panel animations advance before drawing, so each frame shows the updated
            // state.
            stage.act(delta);
        }

        if(stage != null) {
			stage.draw();
        }

        // Something else sets the flag and the duration; here it counts down by frame time, and
        // once it drops below zero full volume is restored. For example, 1.5 runs about 90 frames
        // at 60 fps.
        if(GlobalVariable.getInstance().turnDownBgmFlag) {
            GlobalVariable.getInstance().turnDownBgmTime -= delta;
            if(GlobalVariable.getInstance().turnDownBgmTime < 0) {
                GlobalVariable.getInstance().turnDownBgmFlag = false;
                AudioManager.setPlayingMusicVolume(1f);
            }
        }

    }

    @Override
    public void resize(int width, int height) {
        // Only the viewport is updated; the stage shares it, so its camera follows.
        if(game.getShipeiExtendViewport() != null)
            game.getShipeiExtendViewport().update(width,height);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Passes true because the app may have been suspended across midnight.
        updateNewDay(true);
    }

    @Override
    public void hide() {
        // Hiding tears the screen down completely: the stage, every registered panel and all the
        // tracking arrays.
        dispose();
    }

    @Override
    public void dispose() {
        // Panels are disposed only while the stage is still present; afterwards the arrays are
        // nulled, which is why getPanel, getPanelSize and hasPanelShowing check for null.
        if(stage != null) {
            stage.dispose();
            stage = null;

            for (Panel p : allPanels){
                p.dispose();
            }
        }
        panels.clear();
        panels = null;

        allPanels.clear();
        allPanels = null;

        allPanelsName.clear();
        allPanelsName = null;

        watchButtonArray.clear();
        watchButtonArray = null;

    }

    /**
     * Only pointer 0 is forwarded, so second and later fingers never reach the stage.
     */
    void initInputMultiplexer(){
        inputMultiplexer = new InputMultiplexer(){
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                if (pointer > 0) return false;
                return super.touchDown(screenX, screenY, pointer, button);
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                if (pointer > 0) return false;
                return super.touchDragged(screenX, screenY, pointer);
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                if (pointer > 0) return false;
                return super.touchUp(screenX, screenY, pointer, button);
            }

            @Override
            public boolean keyDown(int keycode) {
                // The back key triggers onBack but still passes on to the stage, so stage
                // listeners also see it.
                if (keycode == Constants.BACK_KEY_CODE)
                    onBack();

                return super.keyDown(keycode);
            }

        };

        // The stage is the only processor added here; subclasses can add more ahead of or after
        // it.
        inputMultiplexer.addProcessor(stage);
    }

    public void setInputProcessor(boolean open){
        if(open){
            Gdx.input.setInputProcessor(inputMultiplexer);
        }else{
            // Passing false removes every input handler, for example during transitions.
            Gdx.input.setInputProcessor(null);
        }
    }

    /**
     * Searches the loaded layout by actor name, so it needs a non-null scene, which exists only if
     * a layout file was found.
     */
    public <T extends Actor> T findActor(String name){
        return scene.findActor(name);
    }

    void drawLine(float startX,float startY,float endX,float endY){
       drawLine(startX,startY,endX,endY,Color.WHITE);
    }
    void drawLine(float startX,float startY,float endX,float endY,Color color){
        // A renderer is created and disposed on each call so no GPU resources outlive it; drawing
        // uses the stage camera, so coordinates are in stage units.
        ShapeRenderer shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(color);
        shapeRenderer.line(startX, startY, endX, endY);
        shapeRenderer.end();
        shapeRenderer.dispose();
    }

    @Override
    public void rewardVideoSuccess(MyEnum.RewardVideoState videoState) {
        // The Kind Supporter quest counts every finished video, whatever its type, before the
        // type-specific reward runs.
        Quest quest = GameData.getInstance().getCorrespondingQuest("Kind Supporter");

        PlatformManager.getInstance().outPut("Ads", "show_video", "1");

        if(quest != null) {
            quest.setCompleteNum(quest.getCompleteNum()+1);
            GameData.getInstance().saveDailyQuests(quest);

            // Looked up through the static baseScreen rather than this; the quest list is
            // refreshed only if the panel is open.
            Panel panel = PlatformManager.baseScreen.getPanel("QuestPanel");
            if(panel != null) {
                if(panel.isShowing) {
                    ((QuestPanel)panel).updateQuestGroup("Kind Supporter");
                }
            }
        }

        GameData.getInstance().flushPrefs();

        // Unlocks the pending theme from GlobalVariable, applies it at once, replays the
        // background animation and closes GetThemePanel.
        if(videoState == MyEnum.RewardVideoState.getTheme){
            //解锁主题
            PlatformManager.getInstance().outPut("Ads","theme_claim","1");
            GameData.getInstance().getTheme(GlobalVariable.getInstance().needUnlockThemeData,"ads_get");
            GlobalVariable.getInstance().setTileOrBgUse(GlobalVariable.getInstance().needUnlockThemeData);
            playBgSpineGroupAnimation();
            hidePanel("GetThemePanel");

            AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath(), Sound.class),Constants.SFX_ThemeUnlockShow_SoundInfo);
        }else if(videoState == MyEnum.RewardVideoState.gameWatchVideo) {
            //奖励广告
            PlatformManager.getInstance().outPut("Ads","luckyChest_get","1");

            // The ad offer panel is closed first so that rewardPanel, shown at the end, is the top
            // of the stack.
            if(adPanel.isShowing)
                hidePanel(adPanel);



            //记录广告时间
            GameData.getInstance().saveWatchVideoEndTime(GlobalVariable.getInstance().getNowTimeInMillis(),MyEnum.RewardVideoState.gameWatchVideo);
            GameData.getInstance().flushPrefs();

            // MathUtils.random(int,int) includes both ends, so each prop count is 0, 1 or 2.
            int hintNum = MathUtils.random(0,2);
            int shuffleNum = MathUtils.random(0,2);
            int undoNum = MathUtils.random(0,2);

            //保证至少获得一个道具
            if(hintNum == 0 && shuffleNum == 0 && undoNum == 0) {
                // When all three draws are zero, one prop chosen at random is set to 1. For
                // example, a roll of 0,0,0 followed by luckyProp 1 grants one shuffle.
                int luckyProp = MathUtils.random(0,2);

                if(luckyProp == 0)
                    hintNum = 1;
                else if(luckyProp == 1)
                    shuffleNum = 1;
                else
                    undoNum = 1;
            }

            // Coins are drawn from 30 to 60 inclusive; all four amounts are kept in shared
            // GlobalVariable fields as well as being applied below.
            GlobalVariable.getInstance().adCoinNum = MathUtils.random(30,60);
            GlobalVariable.getInstance().adUndoNum = undoNum;
            GlobalVariable.getInstance().adShuffleNum = shuffleNum;
            GlobalVariable.getInstance().adHintNum = hintNum;

            // Zero counts are skipped, so only props actually won change the saved totals.
            if(GlobalVariable.getInstance().adUndoNum != 0)
                GameData.getInstance().changePropNum("undoNum",GlobalVariable.getInstance().adUndoNum);
            if(GlobalVariable.getInstance().adHintNum != 0)
                GameData.getInstance().changePropNum("hintNum",GlobalVariable.getInstance().adHintNum);
            if(GlobalVariable.getInstance().adShuffleNum != 0)
                GameData.getInstance().changePropNum("shuffleNum",GlobalVariable.getInstance().adShuffleNum);
            // coinBuffer is a static holding the amount just granted, and the saved coin total is
            // credited at once.
            CoinGroup.coinBuffer = GlobalVariable.getInstance().adCoinNum;
            GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
            GameData.getInstance().flushPrefs();

            showPanel(rewardPanel);
        }else if(videoState == MyEnum.RewardVideoState.freeCoinVideo){
            // The watch time is saved per video type, separately from the lucky chest video.
            GameData.getInstance().saveWatchVideoEndTime(GlobalVariable.getInstance().getNowTimeInMillis(),MyEnum.RewardVideoState.freeCoinVideo);
            GameData.getInstance().flushPrefs();

            PlatformManager.getInstance().outPut("Ads","coin_claim","1");

            // Every path grants 300 coins; only on StartScreen with FreeCoinPanel open is the
            // credit postponed.
            if(getTAG().equals("StartScreen")){
                Panel panel = getPanel("FreeCoinPanel");
                if(panel != null) {
                    if (panel.isShowing) {
                        hidePanel(panel);
                        // The delay equals the panel's hide time, so the coins are credited only
                        // after the close animation finishes.
                        stage.addAction(Actions.sequence(Actions.delay(panel.panelHideTime), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                CoinGroup.coinBuffer = 300;
                                GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
                                GameData.getInstance().flushPrefs();
                            }
                        })));
                    } else {
                        CoinGroup.coinBuffer = 300;
                        GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
                        GameData.getInstance().flushPrefs();
                    }
                }else{
                    CoinGroup.coinBuffer = 300;
                    GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
                    GameData.getInstance().flushPrefs();
                }
            }else{
                CoinGroup.coinBuffer = 300;
                GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
                GameData.getInstance().flushPrefs();
            }

        }
    }

    @Override
    public void rewardVideoSkip() {

    }

    @Override
    public void onBack(){
        // With no panel open nothing happens; FailPanel and CoinRewardPanel ignore back and must
        // be closed by their own buttons.
        if(panels.size != 0) {
            Panel panel = getPeekPanel();
            if(panel.getName().equals("FailPanel") || panel.getName().equals("CoinRewardPanel"))
                return;
            hidePanel(getPeekPanel());
        }
    }

    @Override
    public void interstitialAdClosed() {

    }

    //--------panel---------
    Array<Panel> panels;


    //-------input----------
    InputMultiplexer inputMultiplexer;

    //-------panel--------
    Array<Panel> allPanels;
    /**
     * Holds names at the same indexes as allPanels; getPanel depends on the two lists staying
     * aligned.
     */
    Array<String> allPanelsName;
    AdPanel adPanel;
    FreeCoinPanel freeCoinPanel;
    RewardPanel rewardPanel;
    CoinRewardPanel coinRewardPanel;
    ThemePanelBase themePanel;

    @Override
    public void panelLoad() {
        // Panels are added to the stage in this order, so later ones draw above earlier ones until
        // toFront changes that.
        RewardPanelLoad();
        //抽广告panel
        AdPanelLoad();
        //金币panel
        FreeCoinPanelLoad();
        //关卡获得金币panel
        CoinRewardPanelLoad();
        //主题解锁panel
        ThemePanelLoad();
    }

    void RewardPanelLoad(){
        rewardPanel = new RewardPanel(game,this);
        addPanel(rewardPanel);
    }

    void AdPanelLoad(){
        adPanel = new AdPanel(game,this);
        addPanel(adPanel);
    }

    void FreeCoinPanelLoad(){
        freeCoinPanel = new FreeCoinPanel(game,this);
        addPanel(freeCoinPanel);
    }

    void CoinRewardPanelLoad(){
        coinRewardPanel = new CoinRewardPanel(game,this);
        addPanel(coinRewardPanel);
    }

    void ThemePanelLoad(){
        themePanel = new ThemePanelB(game,this);
        addPanel(themePanel);
    }

    @Override
    public void showPanel(Panel panel){
        // A panel already showing is not pushed twice, so each panel appears on the stack at most
        // once.
        if(!panel.isShowing) {
            panels.add(panel);
            panel.show();
            panel.toFront();
        }
    }
    @Override
    public void showPanel(String panelName){
        // An unknown name makes getPanel return null, and the Panel overload then dereferences it,
        // so the name must be registered.
        showPanel(getPanel(panelName));
    }
    public void justShowPanel(Panel panel){
        // Unlike showPanel, this raises the panel before calling justShow instead of show.
        if(!panel.isShowing){
            panels.add(panel);
            panel.toFront();
            panel.justShow();
        }
    }

    @Override
    public void hidePanel(Panel panel){
        // Null is allowed here, so hiding by an unregistered name does nothing.
        if(panel == null)
            return;

        if(panel.isShowing) {
            // removeValue with false compares with equals rather than identity.
            panels.removeValue(panel,false);
            panel.hide();
        }
    }

    @Override
    public void hidePanel(String panelName) {
        hidePanel(getPanel(panelName));
    }

    public void hidePanel(int startSize){
        int size = panels.size;
        if(size<=startSize)
            return;
        // Always hides the entry at startSize, because each hide removes it and shifts later
        // entries down. For example, with size 5 and startSize 2, three calls each hide panels[2],
        // leaving two panels.
        for(int i = startSize;i < size;i++)
            hidePanel(panels.get(startSize));
    }

    @Override
    public void fadeIn() {
        hasFadeIn = true;
    }

    @Override
    public void fadeOut() {
    }

    void addPanel(Panel panel){
        // The name is captured at registration, so renaming the panel afterwards breaks lookup by
        // name.
        stage.addActor(panel);
        allPanels.add(panel);
        allPanelsName.add(panel.getName());
    }

    public int getPanelSize(){
        if(panels != null){
            return panels.size;
        }else return 0;
    }
    public Panel getPanel(String panelName){
        Panel result = null;
        // A linear scan returns the first match, so duplicate names resolve to the panel
        // registered first.
        if(allPanelsName != null)
            for(int i=0;i<allPanelsName.size;i++)
                if(allPanelsName.get(i).equals(panelName)) {
                    result = allPanels.get(i);
                    break;
                }

        return result;
    }
    public Panel getPeekPanel(){
        if(panels != null) {
            // Array.peek throws on an empty array, so callers check hasPanelShowing first.
            return panels.peek();
        }else return null;
    }
    public boolean isPeekPanel(Panel panel){
        // Compares by name, not identity, and needs a non-empty stack.
        if(getPeekPanel().getName().equals(panel.getName()))
            return true;
        return false;
    }
    public Panel getBottomPanel(){
        if(panels != null) {
            // Returns the panel shown earliest among those still open.
            return panels.first();
        }else return null;
    }
    public boolean isBottomPanel(Panel panel){
        if(getBottomPanel().getName().equals(panel.getName()))
            return true;
        return false;
    }
    public boolean hasPanelShowing(){
        return panels!= null && panels.size != 0;
    }
    public ShipeiStage getStage(){
        return stage;
    }
    public MyGame game;
    protected ShipeiStage stage;


    protected Group scene;





    /**
     * Hook for subclasses; the base screen has no background to change.
     */
    public void changeBg(int bgIndex, int spineIndex) {
    }

    protected void initBg(boolean isAnimation) {
        // Uses the saved background index and passes -1 for the spine index.
        changeBg(GameData.getInstance().nowUseBgIndex, -1);
        if(isAnimation)
            playBgSpineGroupAnimation();
    }

    public float playBgSpineGroupAnimation() {
        // Returns whatever float BGManager gives for this screen.
        return BGManager.playBgSpineGroupAnimation(this);
    }



    public void changePropBtnNum(String propType) {
    }



    /**
     * Static, so the flag set on a new day is shared by every screen instance.
     */
    static boolean dailyRewardShow;

    public void updateNewDay(boolean isResume){
        if(CalendarUtils.isNewDay()){
            // Saving today first means later checks in the same day see no rollover.
            GameData.getInstance().putToday(CalendarUtils.getToday());
            dailyRewardShow = true;

            //每日任务界面刷新
            setDailyQuest();
            //清空看广告的数量
            Constants.VIDEO_CURRENT = 0;
            GameData.getInstance().saveVideoCurrentNum(Constants.VIDEO_CURRENT);



        }
    }

    public void setDailyQuest(){
        for(Quest quest : GlobalVariable.getInstance().allDailyQuests){
            // Every quest's progress is reset before new ones are drawn.
            quest.reset();
        }
        BoxUtils<Integer> pool = new BoxUtils<>();
        int length = GlobalVariable.getInstance().allDailyQuests.size;

        //按任务等级加权放入抽取池
        for(int i = 0; i < length; i++){
            int level = GlobalVariable.getInstance().allDailyQuests.get(i).getQuestLevel();
            // Level 1 quests get weight 5, level 2 get 3, all others get 2. For levels [1,2,3] the
            // pool holds index 0 five times, 1 three times and 2 twice, ten entries in total.
            int weight = level == 1 ? 5 : (level == 2 ? 3:2);
            for(int j = 0; j < weight; j++){
                pool.add(i);
            }
        }
        pool.reset();

        for(int i = 0; i < 4; i++){
            GameData.getInstance().dailyQuests[i] = null;
        }

        //抽取4个标题不重复的任务
        for(int i = 0; i < 4; i++){
            int index = pool.randomGet();

            int j = 0;
            boolean isNewTitle = true;
            Quest q = GlobalVariable.getInstance().allDailyQuests.get(index);
            for(; j < i; j++){
                if(q.getQuestTitle().equals(GameData.getInstance().dailyQuests[j].getQuestTitle())){
                    isNewTitle = false;
                    break;
                }
            }
            if(isNewTitle){
                // Each slot keeps a copy of the template, tagged with its slot index.
                GameData.getInstance().dailyQuests[i] = new Quest(q,i);
            }else{
                i--;
            }


        }

        for(int k = 0; k < 4; k++){
            GameData.getInstance().saveDailyQuests(k);
            // Each saved slot is also reported as an analytics event keyed by its quest level.
            PlatformManager.getInstance().outPut("Quest_" + GameData.getInstance().dailyQuests[k].getQuestLevel(),"show",GameData.getInstance().dailyQuests[k].getQuestTitle());

        }

        GameData.getInstance().flushPrefs();
    }
    public void setDailyQuest(int chapter, int index){
        for(int i = 0; i < 4; i++){
            GameData.getInstance().dailyQuests[i] = null;
        }

        // Deterministic choice: four consecutive quests starting at chapter*8+index*4. For
        // example, chapter 1 with index 1 takes quests 12 to 15.
        int thisQuest = chapter * 8 + index * 4;

        for(int i = 0; i < 4; i++){
            Quest q = GlobalVariable.getInstance().allDailyQuests.get(thisQuest + i);

            GameData.getInstance().dailyQuests[i] = new Quest(q,i);
        }

        for(int k = 0; k < 4; k++){
            GameData.getInstance().saveDailyQuests(k);
            PlatformManager.getInstance().outPut("Quest_" + GameData.getInstance().dailyQuests[k].getQuestLevel(),"show",GameData.getInstance().dailyQuests[k].getQuestTitle());
        }

        GameData.getInstance().flushPrefs();

    }

    public CoinGroupAddCoin coinGroup;
    void initCoinGroup(){
        // coinGroup exists only after this is called; showCoinGroup and hideCoinGroup need it.
        coinGroup = new CoinGroupAddCoin(this);
        stage.addActor(coinGroup);
    }
    public void showCoinGroup() {
        coinGroup.setVisible(true);
        coinGroup.toFront();
    }
    public void hideCoinGroup() {
        coinGroup.setVisible(false);
    }

    Array<WatchButton> watchButtonArray;

    public Array<WatchButton> getWatchButtonArray(){
        // Returns the live array, so buttons register themselves by adding to it.
        return watchButtonArray;
    }

    public boolean checkNetWork(){
        // Returns true on every path; when a video is ready the buttons are left untouched.
        if(PlatformManager.getInstance().isRewardVideoReady())
            return true;

        if(PlatformManager.getInstance().isNetworkAvailable(true)) {
			// Buttons are updated only once per network change: the flag is cleared before the
			// loop, and any exception from a button is swallowed.
			if(GlobalVariable.getInstance().isNetworkChange) {
				if(watchButtonArray != null) {
					GlobalVariable.getInstance().isNetworkChange = false;
					try {
			            for(WatchButton b : watchButtonArray) {
			                b.setNoVideo();
			            }
					}catch(Exception e) {
					}
				}
			}
            return true;
        } else {
			if(GlobalVariable.getInstance().isNetworkChange) {
				if(watchButtonArray != null) {
					GlobalVariable.getInstance().isNetworkChange = false;
					try {
			            for(WatchButton b : watchButtonArray) {
			                b.setNoWifi();
			            }
					}catch(Exception e) {
					}
				}
			}
            return true;
        }
    }

    public void setVideoReady(){
        // Does nothing unless a video is ready and buttons are registered.
        if(PlatformManager.getInstance().isRewardVideoReady()) {
            if (watchButtonArray != null) {
                try {
                    for (WatchButton b : watchButtonArray) {
                        b.setVideoReady();
                    }
                }catch(Exception e) {
                }
            }
        }
    }
    public void setWatchButtonState() {
        if(PlatformManager.getInstance().isRewardVideoReady()) {
            if(watchButtonArray != null) {
                try {
                    for(WatchButton b : watchButtonArray) {
                        // At 79 or fewer videos watched today the button offers a video; from 80
                        // on it shows the limit. For example, VIDEO_CURRENT 80 gives
                        // setUpperLimit.
                        if(Constants.VIDEO_CURRENT <= 79) {
                            b.setVideoReady();
                        }else {
                            b.setUpperLimit();
                        }
                        b.setTouchable(Touchable.enabled);
                    }
                }catch(Exception e) {

                }
            }
        } else {
            // Buttons show no video when online and no wifi when offline; a null array here throws
            // inside the try and the exception is swallowed.
            if(PlatformManager.getInstance().isNetworkAvailable(false)) {
                try {
                    for(WatchButton b : watchButtonArray) {
                        b.setNoVideo();
                        b.setTouchable(Touchable.enabled);
                    }
                }catch(Exception e) {
                }
            }else {
                try {
                    for(WatchButton b : watchButtonArray) {
                        b.setNoWifi();
                        b.setTouchable(Touchable.enabled);
                    }
                }catch(Exception e) {
                }
            }
        }
    }
}
