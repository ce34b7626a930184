/*
 * Runs one play session of a layered tile board. show() builds the HUD from the loaded layout and
 * creates the match bar and a remove group. loadLevel then reads a level text file into a
 * GameGroup, whose remaining cell count drops by three per removeCellGroupPair call until zero
 * starts the win path. The undo, hint and shuffle buttons spend counts held in GameData, open the
 * purchase panel when a count is empty, and are refilled by rewardVideoSuccess using the prop
 * recorded in GlobalVariable.propBuyIs. A timer actor and a cup progress bar are started by
 * removeCellGroupPair, feed the cup level into winGame, and are written by saveData and read back
 * by loadSaveData through SaveGame. Call order matters: initLayerout runs before the match bar and
 * loadLevel, loadLevel before the progress and timer resets, and fadeOut and fadeIn turn input off
 * and back on around the exit and entrance animations.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.Animation.ClockFlyAnimation;
import com.caldetec.Animation.GamePropAnimation;
import com.caldetec.Animation.StarFlyAnimation;
import com.caldetec.GameHint.GameHintManage;
import com.caldetec.Guide.GuideManager;
import com.caldetec.MyGame;
import com.caldetec.Save.SaveGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.ABManager;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.struct.Position;
import com.caldetec.struct.Quest;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.actors.ParticleTestActor;
import com.caldetec.ui.actors.Progress2;
import com.caldetec.ui.actors.ProgressCup;
import com.caldetec.ui.actors.TimeShowActor;
import com.caldetec.ui.button.GameButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.editUi.EditButton;
import com.caldetec.ui.groups.GameBoxGift;
import com.caldetec.ui.groups.GameGroup;
import com.caldetec.ui.groups.MatchBarGroup;
import com.caldetec.ui.groups.MatchBarGroupFactory;
import com.caldetec.ui.panels.AddBlockPanel;
import com.caldetec.ui.panels.FailPanel;
import com.caldetec.ui.panels.GetThemePanel;
import com.caldetec.ui.panels.Panel;
import com.caldetec.ui.panels.PausePanel;
import com.caldetec.ui.panels.PropBuyPanel;
import com.caldetec.ui.panels.QuestFinishPanel;
import com.caldetec.ui.panels.RatePanel;
import com.caldetec.ui.panels.UnlockThemePanel;
import com.caldetec.ui.panels.WinPanel;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.json.PythonArray;
import com.json.PythonDict;

public class GameScreen extends BaseScreen {
    /**
     * Switched to pause by showPanel(Panel) and back to gaming by hidePanel(Panel) only once the
     * panel stack is empty; getGameState exposes it to other code.
     */
    MyEnum.GameState gameState;
    /**
     * Toggled by the gift button while edit mode is on; when true, render draws a horizontal line
     * at y 720 and a vertical line at x 360 across the whole viewport.
     */
    boolean canDrawLine = false;

    /**
     * clockAnimationG is pulled out of topUi onto the stage in initLayerout, and ClockFlyAnimation
     * animates it out from clockG's on-screen spot during the win sequence.
     */
    Group clockAnimationG;
    Group clockG;

    Group topUi;
    Group bottomUi;

    Image topLan;
    Image bottomLan;
    Image bottomXian;
    Group adGroup;
    Image adLan;
    GameButton undoBtn;
    GameButton hintBtn;
    GameButton shuffleBtn;

    /**
     * Stays null when the layout has no "gift" actor inside bottomUi; fadeIn checks for null
     * before moving it into the button group.
     */
    GameBoxGift gameBoxGift;

    EditButton fanhuibianjiEditBtn;

    GetThemePanel getThemePanel;
    public QuestFinishPanel questFinishPanel;
    public AddBlockPanel addBlockPanel;

    /**
     * Edit-mode readouts: render writes the horizontal and vertical gap between the board's centre
     * and the centre of its bottom layer into these each frame.
     */
    Label hLbl, vLbl;

    public boolean isTutorial = false;
    /**
     * Number of cells still on the board, set through resetCellGroupNum; removeCellGroupPair
     * subtracts three per call and its win check compares the result with exactly zero.
     */
    public int cellGroupNum;

    /**
     * Offsets read from a level file's optional "hv" and "vv" keys and added to the board's centre
     * position in loadLevel; both are zeroed first so a level without them does not reuse the
     * previous level's values.
     */
    float hv = 0, vv = 0;

    MatchBarGroup matchBarGroup;
    Group removeGroup;

    ZoomButton stopBtn;

    PausePanel pausePanel;
    WinPanel winPanel;
    FailPanel failPanel;
    RatePanel ratePanel;
    UnlockThemePanel unlockThemePanel;
    PropBuyPanel propBuyPanel;

    Label levelLbl;
    Label timeLbl;
    TimeShowActor timeActor;

    /**
     * Keep the win path from firing twice: removeCellGroupPair checks both before winning, winGame
     * sets hasShowWin, and resetProgress and revive clear both.
     */
    public boolean hasShowWin, hasShowLose;

    /**
     * Board scales picked in loadLevel by level index: indexes 0 to 30 get GAMEGROUP_SCALE, 31 to
     * 90 get GAMEGROUP_SCALE_2, and any other index, negative ones included, gets scale 1.
     */
    public static final float GAMEGROUP_SCALE = 1.07f;
    public static final float GAMEGROUP_SCALE_2 = 1.03f;

    Progress2 progress1;

    GuideManager guideManager;

    /**
     * Guide pointer taken from the layout, lifted to the stage root in initLayerout and made
     * untouchable so taps pass through it to the board and buttons.
     */
    public Image hand;
    /**
     * Set by the shuffle button before gameGroup.shuffle() runs; the next fadeIn that gets past
     * its hasFadeIn check clears it and returns without playing the entrance sequence.
     */
    boolean isShffleBtn = false;

    public int removeNumber = 0;// counted toward the Match Master quest on win

    /**
     * Translucent overlay that changeBg removes on every call and adds back, behind everything
     * else, only for backgrounds outside its exclusion list.
     */
    Image mask = new Image(Assets.getInstance().getMaskNinePatch());

    boolean canShowStartPanel = !GlobalVariable.getInstance().isTutorialMode;

    /**
     * Created in the constructor with this screen; saveData, loadSaveData, reset and winGame all
     * go through it.
     */
    public SaveGame saveGame;

    StarFlyAnimation starFlyAnimation;

    GameGroup gameGroup;

    GameHintManage gameHintManage;

    boolean bannerState;

    ClockFlyAnimation clockFlyAnimation;

    SpineActor starSpineActor;

    /**
     * Only records the tutorial flag, the gaming state and the SaveGame; the HUD actors and the
     * level are built later in show().
     */
    public GameScreen(MyGame game, boolean isTutorial) {
        super(game);
        this.isTutorial = isTutorial;
        TAG = "GameScreen";

        gameState = MyEnum.GameState.gaming;

        saveGame = new SaveGame(this);
    }

    /**
     * Looks for the level first among internal packaged files, then in local storage, and parses
     * whichever exists with the game's Json into a PythonDict; returns null when neither file
     * exists.
     */
    public PythonDict getLevelPythonDict(String levelPath) {
        PythonDict levelData = null;
        if (Gdx.files.internal(levelPath).exists()) {
            levelData = MyGame.getJson().fromJson(PythonDict.class, Gdx.files.internal(levelPath).readString());
        } else if (Gdx.files.local(levelPath).exists()) {
            levelData = MyGame.getJson().fromJson(PythonDict.class, Gdx.files.local(levelPath).readString());
        }
        return levelData;
    }

    /**
     * Builds the path from prefixAssetsPath, the given name and ".txt", so "level/12" becomes
     * prefixAssetsPath + "level/12.txt". The parsed dictionary supplies board settings and one
     * list of positions per layer, which become the cells of a new GameGroup that is then bound to
     * the match bar, scaled, centred and initialised.
     */
    public void loadLevel(String levelPathNotNum) {
        String levelPath = Assets.getInstance().prefixAssetsPath + levelPathNotNum + ".txt";

        PlatformManager.showLog(levelPath);

        PythonDict pythonDict = getLevelPythonDict(levelPath);
        hv = 0;
        vv = 0;
        if (pythonDict.containsKey("hv"))
            hv = ((Number) pythonDict.get("hv")).floatValue();
        if (pythonDict.containsKey("vv"))
            vv = ((Number) pythonDict.get("vv")).floatValue();

        int divideNum,
                type,
                topY,
                bottomY,
                leftX,
                rightX,
                bottomMaxn,
                cellN;

        // divideNum and cellN are optional and default to 10 and 1; the keys read after them are
        // required, and each is read as Number so an integer or a decimal both work, with intValue
        // dropping any fraction (3.7 becomes 3).
        if (pythonDict.containsKey("divideNum"))
            divideNum = ((Number) pythonDict.get("divideNum")).intValue();
        else
            divideNum = 10;

        type = ((Number) pythonDict.get("type")).intValue();
        topY = ((Number) pythonDict.get("topY")).intValue();
        bottomY = ((Number) pythonDict.get("bottomY")).intValue();
        leftX = ((Number) pythonDict.get("leftX")).intValue();
        rightX = ((Number) pythonDict.get("rightX")).intValue();
        bottomMaxn = ((Number) pythonDict.get("bottomMaxn")).intValue();

        if (pythonDict.containsKey("cellN"))
            cellN = ((Number) pythonDict.get("cellN")).intValue();
        else
            cellN = 1;

        int centerX = (rightX - leftX) / 2;
        int centerY = (topY - bottomY) / 2;
        Array<Array<Position>> positions = new Array<Array<Position>>();

        // Layers are stored under the string keys "0", "1" and so on up to "20"; reading stops at
        // the first missing key, so at most 21 layers load and a gap in the numbering drops every
        // later layer. Each entry is a two-number list cast to Long, so coordinates must be whole
        // numbers in the file.
        for (int layer = 0; layer <= 20; layer++) {
            if (null == pythonDict.get(layer + "")) {
                break;
            }
            Array<Position> layerPositions = new Array<Position>();
            for (Object object : (PythonArray) pythonDict.get(layer + "")) {
                PythonArray pythonArray = (PythonArray) object;
                layerPositions.add(new Position(((Long) pythonArray.get(0)).intValue(), ((Long) pythonArray.get(1)).intValue()));
            }
            positions.add(layerPositions);
        }

        // Rejects a layout whose cellN exceeds divideNum minus 5 before any board is built: with
        // divideNum 10, cellN 5 passes, while cellN 6 prints the message and returns.
        if (cellN > divideNum - 5) {
            System.out.println("cellN 大于 divideNum");
            return;
        }
        // The layer count passed here is positions.size, which equals the number of addCellLayer
        // calls made in the loop below.
        gameGroup = new GameGroup(this, positions.size, GameData.getInstance().nowUseTileIndex,type, divideNum, cellN);

        if(GlobalVariable.getInstance().gameIs < 31 && GlobalVariable.getInstance().gameIs>= 0){
            gameGroup.setScale(GAMEGROUP_SCALE);
        }else if( GlobalVariable.getInstance().gameIs >= 31 && GlobalVariable.getInstance().gameIs < 91 ){
            gameGroup.setScale(GAMEGROUP_SCALE_2);
        }else{
            gameGroup.setScale(1f);
        }

        stage.addActor(gameGroup);

        // The match bar and removeGroup are created in show() before loadLevel is called, and
        // nextLevel keeps them, so each new board is wired to the same pair.
        gameGroup.bindMatchBarAndRemoveGroup(matchBarGroup, removeGroup);

        // Even layers hold bottomMaxn slots and odd layers one fewer. A file position's y becomes
        // the cell's x and its x becomes y, each mapped by (p - 1 + maxn) / 2 with integer
        // division: with bottomMaxn 7, a layer-0 position (1, 3) gives x = (3 - 1 + 7) / 2 = 4 and
        // y = (1 - 1 + 7) / 2 = 3, and on layer 1, with maxn 6, the same position gives x = 4, y =
        // 3.
        for (int layer = 0; layer < positions.size; layer++) {
            Array<Position> layerPositions = positions.get(layer);
            int maxn = 0;
            if ((layer % 2) == 0) {
                maxn = bottomMaxn;
            } else {
                maxn = bottomMaxn - 1;
            }
            // Each layer is opened with addCellLayer before its cells are added and closed with
            // finishAddCellLayer after the last one.
            gameGroup.addCellLayer(layer, maxn);
            for (Position position : layerPositions) {
                int x = (position.y - 1 + maxn) / 2;
                int y = (position.x - 1 + maxn) / 2;
                gameGroup.addCell(layer, x, y);
            }
            gameGroup.finishAddCellLayer(layer);
        }

        // Bottom-layer bounds are computed once every layer is in, before the board is centred at
        // (360 + hv, 720 + vv), or 170 lower when ABManager.currentAB is ABManager.E.
        gameGroup.calculateBottomLayer();
        if (ABManager.currentAB == ABManager.E) {
            gameGroup.setPosition(360 + hv, 720 + vv - 170, Align.center);
        } else {
            gameGroup.setPosition(360 + hv, 720 + vv, Align.center);
        }
        gameGroup.init(true);

        // Cleared per level so winGame credits Match Master only with the removals made on the
        // board just played.
        removeNumber = 0;
    }

    /**
     * Expects actors "passBtn0" to "passBtn3" in the layout; each one is hidden and moved down by
     * the viewport's extra height from getYmore.
     */
    void DebugBtnSet() {


        Group[] passBtnGroup = new Group[4];
        for (int i = 0; i < 4; i++) {
            passBtnGroup[i] = findActor("passBtn" + i);
            passBtnGroup[i].setVisible(false);
            passBtnGroup[i].setY(passBtnGroup[i].getY() - game.getShipeiExtendViewport().getYmore());
        }

    }

    /**
     * Setup order matters: initLayerout creates topUi, bottomUi, the timer and guideManager; the
     * match bar and removeGroup follow because loadLevel binds them; progress1 must exist before
     * resetProgress, and gameGroup before enterNewGame, which reads its cell count. loadSaveData
     * runs last so a restore overwrites the freshly reset timer and progress.
     */
    public void show() {


        setInputProcessor(true);
        super.show();

        GlobalVariable.getInstance().initSkinStruct();

        posVec = new Vector2();

        initData();
        initLayerout();

        matchBarGroup = MatchBarGroupFactory.getMatchBarGroup(this);
        stage.addActor(matchBarGroup);
        // Setting z index 1 right after adding puts the match bar low in the stage root's draw
        // order, so the board and overlays added later draw over it.
        matchBarGroup.setZIndex(1);

        // removeGroup takes no touches and is sized and placed to overlap the match bar by copying
        // its size and lower-left position.
        removeGroup = new Group();
        removeGroup.setTouchable(Touchable.disabled);
        stage.addActor(removeGroup);

        // Under ABManager.E the bar is centred 1090 plus the extra viewport height up; otherwise
        // at 305 minus that extra height, near the bottom.
        if (ABManager.currentAB == ABManager.E) {
            matchBarGroup.setPosition(360, 1090 + game.getShipeiExtendViewport().getYmore(), Align.center);
        } else {
            matchBarGroup.setPosition(360, 305 - game.getShipeiExtendViewport().getYmore(), Align.center);
        }
        removeGroup.setSize(matchBarGroup.getWidth(), matchBarGroup.getHeight());
        removeGroup.setOrigin(Align.center);
        removeGroup.setPosition(matchBarGroup.getX(), matchBarGroup.getY());


        // Tutorial sessions load "level/g1" once the first guide is finished and "level/g2" before
        // that. Normal play clamps gameIs to 599 and sets flurryGameIs to "600", so a stored index
        // of 650 loads "level/600"; a negative index loads "shiwan".
        if (isTutorial) {
            if (guideManager.getGuideStartNewFirst().isFinish()) {
                loadLevel("level/g1");
            } else {
                loadLevel("level/g2");
            }
        } else {
            if (GlobalVariable.getInstance().gameIs >= 600) {
                GlobalVariable.getInstance().gameIs = 599;
                GlobalVariable.getInstance().flurryGameIs = (GlobalVariable.getInstance().gameIs + 1) + "";
            }

            // A level counts as new when its index equals the number of levels solved: with
            // gameSolved 12, index 12 (file "level/13") is new and index 5 is a replay. saveData
            // and winGame both read this flag.
            if (GlobalVariable.getInstance().gameIs == GameData.getInstance().gameSolved) {
                GlobalVariable.getInstance().isNewLevel = true;
            } else {
                GlobalVariable.getInstance().isNewLevel = false;
            }

            loadLevel(GlobalVariable.getInstance().gameIs < 0 ? "shiwan" : "level/" + (GlobalVariable.getInstance().gameIs + 1));
        }


        // Cup progress bar placed in topUi at (265, -70); setPos records this spot and fadeIn
        // returns the bar there after its entrance slide.
        progress1 = new Progress2(this, 2, 4, 3, 13, 301, 10.5f, 7, 305, 26);
        topUi.addActor(progress1);
        progress1.setPosition(360 - 95, -70);
        progress1.setDuration(100);//动画时长


        resetProgress();

        enterNewGame();

        // hLbl and vLbl stay empty outside edit mode; in edit mode render fills them every frame.
        hLbl = new Label("",
                new Label.LabelStyle(
                        Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class), Color.BLACK)
        );
        stage.addActor(hLbl);
        hLbl.setFontScale(2);
        hLbl.setY(200);

        vLbl = new Label("",
                new Label.LabelStyle(
                        Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class), Color.BLACK)
        );
        stage.addActor(vLbl);
        vLbl.setFontScale(2);
        vLbl.setY(100);

        // setPos must run after the bar, match bar and ad group reach their resting positions,
        // because fadeIn animates them back to the vectors it records.
        setButton();
        setPos();

        // Hides both bars and the match bar so they stay off screen until fadeIn slides them in.
        fadeIn0();

        DebugBtnSet();

        // The star skeleton is loaded by now through the synchronous load at the end of
        // initLayerout.
        starSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/star/stars.json", SkeletonData.class));

        topUi.addActor(starSpineActor);
        starSpineActor.setPosition(225,-53);

        // Both fly animations are reset once here; the clock one is reset again when a win starts
        // and again in winGame.
        clockFlyAnimation = new ClockFlyAnimation(clockAnimationG, clockG);
        clockFlyAnimation.reset();

        starFlyAnimation = new StarFlyAnimation(stage.getRoot());
        starFlyAnimation.reset();

        loadSaveData();
    }

    /**
     * Writes progress only when ABManager.currentAB is ABManager.F, the level index is at least 4
     * and the level is new. A stopped timer is stored as -1, which loadSaveData reads as "leave
     * the timer stopped"; a running timer stores its current value along with the bar's progress.
     */
    public void saveData() {

        if (ABManager.currentAB != ABManager.F) {
            return;
        }

        if (GlobalVariable.getInstance().gameIs < 4 || !GlobalVariable.getInstance().isNewLevel) {
            return;
        }

        double timeNum = -1;
        if (timeActor.getRun()) {
            timeNum = timeActor.getTimeNum();
        }
        saveGame.saveGameData(timeNum, progress1.getProgress());
    }

    public void loadSaveData() {

        // Restores only under AB 5, for the same level that was saved, and when getGameData
        // succeeds. The hint manager is built after a restore too, from the restored board.
        if (ABManager.currentAB != ABManager.F ||
                GlobalVariable.getInstance().gameIs != saveGame.getGameSaveLevel() ||
                !saveGame.getGameData()) {
            initGameHintManager();
            return;
        }

        // The float cast keeps the -1 marker exact, so the comparison matches what saveData wrote
        // for a stopped timer.
        float timeNum = (float) saveGame.getTimeNum();
        if (timeNum != -1) {

            timeActor.setStartLabel(timeNum);

            timeActor.setRun(true);
        }

        progress1.setProgress(saveGame.getProgress());
        initGameHintManager();
    }

    /**
     * Replaces any previous manager; render only updates it while it is non-null, so hints stay
     * idle until show() reaches loadSaveData.
     */
    public void initGameHintManager() {
        gameHintManage = new GameHintManage(this);
    }

    public void resize(int width, int height) {
        super.resize(width, height);

        BGManager.gameAnimationState(this);
    }

    /**
     * Saving goes through saveData, so pausing the app stores nothing unless its AB, level and
     * new-level conditions hold.
     */
    public void pause() {
        System.out.println("this is pause save:");
        saveData();
    }

    void initData() {
        TitleManager.initThemeData();
    }

    /**
     * Pulls the HUD from the loaded scene: topUi pinned to the viewport top, bottomUi_A pinned to
     * the bottom while bottomUi_B is removed, and the three prop buttons wrapped in GameButton and
     * re-added to bottomUi. It also creates timeActor, guideManager and the particle actor and
     * loads the star skeleton when needed; show() relies on all of these afterwards.
     */
    void initLayerout() {

        initBg(false);

        topUi = findActor("topUi");
        topUi.setY(game.getShipeiExtendViewport().getTop());
        topLan = topUi.findActor("topLan");
        clockG = topUi.findActor("Clock");
        clockAnimationG = topUi.findActor("ClockAnimation");
        // Moving the clock animation group to the stage root lets it draw above topUi in stage
        // coordinates; setWinAnimation2 therefore adds topUi's offset to clockG's position for the
        // flight start.
        stage.addActor(clockAnimationG);

        Group stopBtnG = topUi.findActor("stopBtn");
        stopBtn = new ZoomButton(stopBtnG, 2, "stopBtn");
        // The pause button goes through showPausePanel, which saves before the panel appears.
        stopBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showPausePanel();
            }
        });
        topUi.addActor(stopBtn);
        levelLbl = topUi.findActor("levelLbl");
        levelLbl.setText(GlobalVariable.getInstance().flurryGameIs);

        timeLbl = topUi.findActor("timeLbl");
        // timeActor wraps timeLbl; enterNewGame sets its starting value and removeCellGroupPair
        // starts it running.
        timeActor = new TimeShowActor(this, timeLbl);
        stage.addActor(timeActor);

        bottomUi = findActor("bottomUi_A");
        ((Group) findActor("bottomUi_B")).remove();
        bottomUi.setY(game.getShipeiExtendViewport().getBottom());
        bottomLan = bottomUi.findActor("bottomLan");
        bottomXian = bottomUi.findActor("bottomXian");
        adGroup = bottomUi.findActor("adGroup");
        adLan = adGroup.findActor("adLan");
        // The ad strip is stretched to the full viewport width and re-anchored by its bottom
        // centre at x 360, keeping its y.
        adLan.setWidth(game.getShipeiExtendViewport().getWidth());
        adLan.setPosition(360, adLan.getY(), Align.bottom);


        Group undoBtnG = findActor("undoBtn");
        undoBtn = new GameButton(undoBtnG, 2, "undoBtn");
        undoBtn.setNum(GameData.getInstance().undoNum);
        bottomUi.addActor(undoBtn);
        // Undo flow: a disabled button ignores the tap; an empty count records undo in propBuyIs
        // and opens the purchase panel, which rewardVideoSuccess later reads to grant one undo.
        // With a count above zero the board's undo runs, and only if it returns true do the
        // animation, analytics, sound and the "Undo User" quest step follow. The count is spent
        // only outside guides: an active undo guide is cleared instead, and the second tutorial
        // board advances to step 6.
        undoBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (undoBtn.isDisable()) return;

                boolean canUse = false;
                if (GameData.getInstance().undoNum > 0) {
                    canUse = true;
                } else {
                    GlobalVariable.getInstance().propBuyIs = MyEnum.Prop.undo;
                    showPanel(propBuyPanel);
                }

                if (canUse)//判断是否可撤回 如果不可 则不触发特效
                {
                    if (gameGroup.undo()) {
                        undoBtn.playAnimation();
                        if (GlobalVariable.getInstance().isFirstEnterLevel) {
                            PlatformManager.getInstance().outPut("First_Level", "undo", GlobalVariable.getInstance().flurryGameIs, true);
                        }
                        PlatformManager.getInstance().outPut("Repeat_Level", "undo", GlobalVariable.getInstance().flurryGameIs, true);

                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/7.Prop_Click.ogg", Sound.class));
                        Quest quest = GameData.getInstance().getCorrespondingQuest("Undo User");
                        if (quest != null) {
                            quest.setCompleteNum(quest.getCompleteNum() + 1);
                            GameData.getInstance().saveDailyQuests(quest);
                        }
                        if (guideManager.getGuidUndo() != null && guideManager.getGuidUndo().isGuild()) {
                            guideManager.getGuidUndo().clearGuide();
                        } else if (isTutorial && guideManager.getGuideStartNewFirst().isFinish()) {
                            guideManager.getGuideButtonSecond().step6(hand);
                        } else {

                            GameData.getInstance().changePropNum("undoNum", -1);
                            GameData.getInstance().flushPrefs();

                        }
                    }
                }

            }
        });


        Group hintBtnG = findActor("hintBtn");
        hintBtn = new GameButton(hintBtnG, 2, "hintBtn");
        hintBtn.setNum(GameData.getInstance().hintNum);
        bottomUi.addActor(hintBtn);
        // Same flow as undo, for hints: the "Hint User" quest, step 3 of the second tutorial
        // guide, and hintNum spent only when neither an active hint guide nor that tutorial step
        // applies.
        hintBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (hintBtn.isDisable()) return;

                boolean canUse = false;
                if (GameData.getInstance().hintNum > 0) {
                    canUse = true;
                } else {
                    GlobalVariable.getInstance().propBuyIs = MyEnum.Prop.hint;
                    showPanel(propBuyPanel);

                }

                if (canUse)//判断是否可hint 如果不可 则不触发特效
                {
                    if (gameGroup.hint()) {
                        hintBtn.playAnimation();
                        if (GlobalVariable.getInstance().isFirstEnterLevel) {
                            PlatformManager.getInstance().outPut("First_Level", "hint", GlobalVariable.getInstance().flurryGameIs, true);
                        }
                        PlatformManager.getInstance().outPut("Repeat_Level", "hint", GlobalVariable.getInstance().flurryGameIs, true);
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/7.Prop_Click.ogg", Sound.class));
                        Quest quest = GameData.getInstance().getCorrespondingQuest("Hint User");
                        if (quest != null) {
                            quest.setCompleteNum(quest.getCompleteNum() + 1);
                            GameData.getInstance().saveDailyQuests(quest);
                        }

                        if (guideManager.getGuidHint() != null && guideManager.getGuidHint().isGuild()) {
                            guideManager.getGuidHint().clearGuide();
                        } else if (isTutorial && guideManager.getGuideStartNewFirst().isFinish()) {
                            guideManager.getGuideButtonSecond().step3(hand);
                        } else {

                            GameData.getInstance().changePropNum("hintNum", -1);
                            GameData.getInstance().flushPrefs();
                        }
                    }
                }

            }
        });


        Group shuffleBtnG = findActor("shuffleBtn");
        shuffleBtn = new GameButton(shuffleBtnG, 2, "shuffleBtn");
        shuffleBtn.setNum(GameData.getInstance().shuffleNum);
        bottomUi.addActor(shuffleBtn);
        // Same flow for shuffle, reported as "refresh" and counted toward "Refresh User".
        // isShffleBtn is set before the board shuffles, even when shuffle() returns false, so the
        // next fadeIn that passes its hasFadeIn check returns early.
        shuffleBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (shuffleBtn.isDisable()) return;

                boolean canUse = false;
                if (GameData.getInstance().shuffleNum > 0) {
                    canUse = true;
                } else {
                    GlobalVariable.getInstance().propBuyIs = MyEnum.Prop.shuffle;
                    showPanel(propBuyPanel);
                }

                if (canUse)//判断是否可Shuffle 如果不可 则不触发特效
                {
                    isShffleBtn = true;

                    if (gameGroup.shuffle()) {
                        shuffleBtn.playAnimation();
                        if (GlobalVariable.getInstance().isFirstEnterLevel) {
                            PlatformManager.getInstance().outPut("First_Level", "refresh", GlobalVariable.getInstance().flurryGameIs, true);
                        }
                        PlatformManager.getInstance().outPut("Repeat_Level", "refresh", GlobalVariable.getInstance().flurryGameIs, true);
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/7.Prop_Click.ogg", Sound.class));
                        Quest quest = GameData.getInstance().getCorrespondingQuest("Refresh User");
                        if (quest != null) {
                            quest.setCompleteNum(quest.getCompleteNum() + 1);
                            GameData.getInstance().saveDailyQuests(quest);
                        }

                        if (guideManager.getGuidShuffer() != null && guideManager.getGuidShuffer().isGuild()) {
                            guideManager.getGuidShuffer().clearGuide();
                        } else if (isTutorial && guideManager.getGuideStartNewFirst().isFinish()) {
                            guideManager.getGuideButtonSecond().step4(hand);
                        } else {
                            GameData.getInstance().changePropNum("shuffleNum", -1);
                            GameData.getInstance().flushPrefs();
                        }
                    }
                }

            }
        });

        // In edit mode an extra button sets Constants.isGameBackEdit and switches straight to a
        // new EditScreen.
        if (GlobalVariable.getInstance().isEditMode) {
            fanhuibianjiEditBtn = new EditButton("fanhuibianji", 15);

            stage.addActor(fanhuibianjiEditBtn);

            fanhuibianjiEditBtn.setPosition(0, 300);
            fanhuibianjiEditBtn.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    Constants.isGameBackEdit = true;
                    game.setScreen(new EditScreen(game));
                }
            });
        }

        Group giftG = bottomUi.findActor("gift");
        if (giftG != null) {
            gameBoxGift = new GameBoxGift(giftG, 2, "gift");
            bottomUi.addActor(gameBoxGift);
            // The gift opens the ad panel only once the current time reaches the end time stored
            // for the gameWatchVideo slot of watchVideoEndTime; in edit mode the same tap also
            // toggles the guide lines drawn by render.
            gameBoxGift.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/1.Button_Click.ogg", Sound.class));

                    if (GlobalVariable.getInstance().getNowTimeInMillis() >= GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.gameWatchVideo.ordinal()]) {
                        showPanel(adPanel);
                    }

                    if (GlobalVariable.getInstance().isEditMode) {
                        canDrawLine = !canDrawLine;
                    }
                }


            });
            gameBoxGift.setTouchable(Touchable.enabled);
        }

        // initCoinGroup builds coinGroup, which stays hidden on this screen.
        initCoinGroup();
        coinGroup.setVisible(false);

        hand = findActor("hand");
        hand.setTouchable(Touchable.disabled);

        stage.addActor(hand);

        // guideManager must exist before show() chooses between the tutorial levels, since that
        // choice asks it whether the first guide is finished.
        guideManager = new GuideManager(this);

        // Loads the star skeleton synchronously when it is missing, because show() fetches it with
        // assetManager.get later on.
        if(!Assets.getInstance().assetManager.isLoaded("spineData/star/stars.json", SkeletonData.class))
        {
            Assets.getInstance().assetManager.load("spineData/star/stars.json", SkeletonData.class);
            Assets.getInstance().finishLoading();
        }

        // pe is placed at x 0 and x 720 at the stage's modY with setTrans(false); setWinAnimation2
        // later brings it to the front, switches it to true and resets it.
        pe = new ParticleTestActor("Particle/jsyhy", "Particle/jsyhz", "Particle/particle.atlas");
        pe.setParticleEffect1Position(0, stage.getModY());
        pe.setParticleEffect2Position(720, stage.getModY());
        pe.toFront();
        pe.setTrans(false);
        stage.addActor(pe);
    }


    /**
     * Each prop button is disabled while the level index is at or below its threshold and its
     * guide flag is unset; the double negation reduces to gameIs <= n && !hasGuide[n]. With gameIs
     * 1 and hasGuide[1] false undo is disabled, and at gameIs 2 it is enabled; hint uses index 2
     * and shuffle index 3. nextLevel calls this again for the new index.
     */
    public void setButton() {

        undoBtn.setDisable(!(!(GlobalVariable.getInstance().gameIs <= 1) || GameData.getInstance().hasGuide[1]));

        hintBtn.setDisable(!(!(GlobalVariable.getInstance().gameIs <= 2) || GameData.getInstance().hasGuide[2]));

        shuffleBtn.setDisable(!(!(GlobalVariable.getInstance().gameIs <= 3) || GameData.getInstance().hasGuide[3]));

    }

    /**
     * Resting positions captured by setPos; fadeIn returns the match bar, ad group and progress
     * bar to matchBarPos, adGroupPos and progress1Pos.
     */
    Vector2 undoBtnPos;
    Vector2 hintBtnPos;
    Vector2 shuffleBtnPos;

    Vector2 progress1Pos;
    Vector2 matchBarPos;

    Vector2 bottomXianPos;
    Vector2 bottomLanPos;
    Vector2 adLanPos;
    Vector2 adGroupPos;
    /**
     * Cleared to 0 by hideGuideTextGroupAnimation.
     */
    int nowUseGuideTextGroupIndex;

    void setPos() {

        undoBtnPos = new Vector2(undoBtn.getX(), undoBtn.getY());
        hintBtnPos = new Vector2(hintBtn.getX(), hintBtn.getY());
        shuffleBtnPos = new Vector2(shuffleBtn.getX(), shuffleBtn.getY());

        progress1Pos = new Vector2(progress1.getX(), progress1.getY());

        matchBarPos = new Vector2(matchBarGroup.getX(), matchBarGroup.getY());

        adGroupPos = new Vector2(adGroup.getX(), adGroup.getY());

        adLanPos = new Vector2(adLan.getX(), adLan.getY());
    }

    /**
     * In edit mode the labels show how far the bottom layer's centre sits from the board's centre:
     * with board width 700, bottomLeftX 50 and bottom width 580, hLbl shows 350 - (50 + 290) =
     * 10.0. The hint manager is advanced each frame once it exists.
     */
    public void render(float delta) {
        super.render(delta);

        if (GlobalVariable.getInstance().isEditMode) {
            if (gameGroup != null) {
                hLbl.setText((gameGroup.getWidth() / 2 - (gameGroup.getBottomLeftX() + gameGroup.getCalculateBottomWidth() / 2)) + "");
                vLbl.setText((gameGroup.getHeight() / 2 - (gameGroup.getBottomLeftY() + gameGroup.getCalculateBottomHeight() / 2)) + "");
            }
        }

        if (canDrawLine) {
            drawLine(game.getShipeiExtendViewport().getLeft(), 720, game.getShipeiExtendViewport().getRight(), 720, Color.BLACK);
            drawLine(360, game.getShipeiExtendViewport().getTop(), 360, game.getShipeiExtendViewport().getBottom(), Color.BLACK);
        }

        if (gameHintManage != null) {
            gameHintManage.update(delta);
        }
    }

    public void runProgress(boolean run) {
        progress1.setRun(run);
    }

    /**
     * Run at each level start: clears both result flags and resets the cup bar and the timer
     * before enterNewGame sets the new starting time.
     */
    public void resetProgress() {
        hasShowWin = false;
        hasShowLose = false;
        progress1.reset();
        timeActor.reset();
    }

    /**
     * Starts the bar and timer on every call, then subtracts three, so a board of 9 cells goes 6,
     * 3, 0 and wins on the third call. A tutorial win turns input off, calls hidePanel(0) and
     * hands control to the guide; otherwise fadeOut(true) plays the win animation and calls
     * winGame when it ends. Any call that does not win adds time to both the timer and the bar.
     */
    public void removeCellGroupPair() {
        progress1.setRun(true);
        timeActor.setRun(true);
        cellGroupNum -= 3;
        if (cellGroupNum == 0 && !hasShowWin && !hasShowLose) {

            if (isTutorial) {
                setInputProcessor(false);
                hidePanel(0);
                guideManager.guideWinGame();
            } else {
                fadeOut(true,new Runnable() {
                    @Override
                    public void run() {
                        clockFlyAnimation.reset();
                        winGame();
                    }
                });
            }
        }else{
            timeActor.addTime();
            progress1.addLeftTime();
        }

    }

    /**
     * Restart of the current board: logs the restart, resets the board, re-enters the level,
     * passes an empty string to saveGame.saveData and restarts hints. If one prop guide is active,
     * only that prop's count is reset to its Constants default so the guided attempt can be
     * retried.
     */
    public void reset() {
        if (GlobalVariable.getInstance().isFirstEnterLevel) {
            PlatformManager.getInstance().outPut("First_Level", "restart", GlobalVariable.getInstance().flurryGameIs, true);
        }
        PlatformManager.getInstance().outPut("Repeat_Level", "restart", GlobalVariable.getInstance().flurryGameIs, true);

        gameGroup.reset(true);
        enterNewGame();

        saveGame.saveData("");

        if (gameHintManage != null) {
            gameHintManage.restart();
        }

        // 重置教程道具次数
        if (guideManager.getGuidUndo() != null && guideManager.getGuidUndo().isGuild()) {
            GameData.getInstance().resetPropNum("undoNum", Constants.Prefs_UndoNum);

        } else if (guideManager.getGuidHint() != null && guideManager.getGuidHint().isGuild()) {
            GameData.getInstance().resetPropNum("hintNum", Constants.Prefs_HintNum);

        } else if (guideManager.getGuidShuffer() != null && guideManager.getGuidShuffer().isGuild()) {
            GameData.getInstance().resetPropNum("shuffleNum", Constants.Prefs_ShuffleNum);
        }
    }

    /**
     * Creates this screen's panels after the base ones and registers each with addPanel; the
     * fields set here are the ones showPanel, onBack and rewardVideoSuccess use.
     */
    public void panelLoad() {
        super.panelLoad();
        GetThemePanelLoad();
        PausePanelLoad();
        WinPanelLoad();
        FailPanelLoad();
        PropBuyPanelLoad();
        UnlockThemePanelLoad();
        RatePanelLoad();
        AddBlockPanelLoad();
        AddQuestFinishPanelLoad();
    }

    void PausePanelLoad() {
        pausePanel = new PausePanel(game, this);
        addPanel(pausePanel);
    }

    void WinPanelLoad() {
        winPanel = new WinPanel(game, this);
        addPanel(winPanel);
    }

    void FailPanelLoad() {
        failPanel = new FailPanel(game, this);
        addPanel(failPanel);

    }

    void GetThemePanelLoad() {

        getThemePanel = new GetThemePanel(game, this);
        addPanel(getThemePanel);

    }

    void UnlockThemePanelLoad() {
        unlockThemePanel = new UnlockThemePanel(game, this);
        addPanel(unlockThemePanel);
    }

    void RatePanelLoad() {
        ratePanel = new RatePanel(game, this);
        addPanel(ratePanel);
    }

    void PropBuyPanelLoad() {
        propBuyPanel = new PropBuyPanel(game, this);
        addPanel(propBuyPanel);
    }

    void AddBlockPanelLoad() {
        addBlockPanel = new AddBlockPanel(game, this);
        addPanel(addBlockPanel);
    }

    void AddQuestFinishPanelLoad() {
        questFinishPanel = new QuestFinishPanel(game, this);
        addPanel(questFinishPanel);
    }

    /**
     * Any shown panel pauses play; with a pause panel over a purchase panel, hiding one leaves the
     * state at pause until the other is hidden too.
     */
    public void showPanel(Panel panel) {
        super.showPanel(panel);
        gameState = MyEnum.GameState.pause;
    }

    public void hidePanel(Panel panel) {
        super.hidePanel(panel);
        if (getPanelSize() == 0) {
            gameState = MyEnum.GameState.gaming;
        }
    }

    public MyEnum.GameState getGameState() {
        return gameState;
    }

    /**
     * Clears the result flags and the match bar masks, then tries up to three board undos,
     * counting successes in riviveUndoCellGroupNum. The board's own revive runs only when none
     * succeed; with two successful undos the count is 2 and revive is skipped.
     */
    public void revive() {
        hasShowWin = false;
        hasShowLose = false;
        matchBarGroup.resetMatchBarCellGroupMask();

        GlobalVariable.getInstance().riviveUndoCellGroupNum = 0;
        for (int k = 0; k < 3; k++) {
            if (gameGroup.undo()) {
                GlobalVariable.getInstance().riviveUndoCellGroupNum++;
            }
        }

        if (GlobalVariable.getInstance().riviveUndoCellGroupNum == 0) {
            gameGroup.revive();
        }
    }

    public void changeTileSkin(int skinIndex) {
        gameGroup.changeSkin(skinIndex);
    }

    /**
     * Win bookkeeping: stops the bar, leaves tutorial mode, credits quests, advances gameSolved on
     * a new level and may grant a theme, hands the cup level to WinPanel, logs analytics and saves
     * preferences. It then shows the quest-finished panel when any daily quest changed, otherwise
     * WinPanel; hasShowWin is set before either appears.
     */
    public void winGame() {

        clockFlyAnimation.reset();

        runProgress(false);

        GlobalVariable.getInstance().isTutorialMode = false;

        Quest removeQuest = GameData.getInstance().getCorrespondingQuest("Match Master");
        if (removeQuest != null) {
            removeQuest.setCompleteNum(removeQuest.getCompleteNum() + removeNumber);
            GameData.getInstance().saveDailyQuests(removeQuest);
            GameData.getInstance().flushPrefs();
        }
        if (GlobalVariable.getInstance().isNewLevel) {
            GameData.getInstance().putGameSolved(GameData.getInstance().gameSolved + 1);

            Quest advancerQuest = GameData.getInstance().getCorrespondingQuest("Advancer");
            if (advancerQuest != null) {
                advancerQuest.setCompleteNum(advancerQuest.getCompleteNum() + 1);
                GameData.getInstance().saveDailyQuests(advancerQuest);
            }
            // Scans unlock thresholds from the highest index down and acts on the first reached
            // one whose theme is not fully owned: an unowned tile is granted together with its
            // background, an owned tile with an unowned background grants just the background, and
            // either case stops the scan. When both are owned, needUnlockThemeData is set to null
            // and the scan moves to the next lower threshold.
            for (int i = TitleManager.TILE_UNLOCK_LEVEL.length - 1; i >= 0; i--) {

                if (GameData.getInstance().gameSolved >= TitleManager.TILE_UNLOCK_LEVEL[i]) {
                    ThemeData tileData = GlobalVariable.getInstance().tileDatas[i];
                    ThemeData bgData = GlobalVariable.getInstance().bgDatas[i];
                    if (!tileData.isGet()) {
                        GameData.getInstance().getTheme(tileData, bgData, "level_get");
                        GlobalVariable.getInstance().needUnlockThemeData = tileData;
                        break;
                    } else {
                        if (!bgData.isGet()) {
                            GameData.getInstance().getTheme(bgData, "level_get");
                            GlobalVariable.getInstance().needUnlockThemeData = bgData;
                            break;
                        }
                        GlobalVariable.getInstance().needUnlockThemeData = null;
                    }

                }
            }
        }

        // The cup level is published through a static field on WinPanel and also drives the grade
        // logged by flurryOutputWinGame and the Collector quest below.
        WinPanel.cupNumber = progress1.getCupLevel();

        flurryOutputWinGame(progress1.getCupLevel());

        Quest collectorQuest = GameData.getInstance().getCorrespondingQuest("Collector");
        if (collectorQuest != null) {
            int newCount = collectorQuest.getCompleteNum() + progress1.getCupLevel();
            // Caps the first count at the target only on the win that crosses it. With target 10,
            // count 9 and cup level 3, newCount is 12 and the call gets (10, 12). A count already at or
            // past 10 gets (newCount, newCount).
            collectorQuest.setCompleteNum(collectorQuest.getCompleteNum() < collectorQuest.getNeedCompleteNum() && newCount > collectorQuest.getNeedCompleteNum() ? collectorQuest.getNeedCompleteNum() : newCount, newCount);
            GameData.getInstance().saveDailyQuests(collectorQuest);
        }

        GameData.getInstance().flushPrefs();

        hasShowWin = true;
        if (GameData.getInstance().isChangeDailyQuest().size > 0) {
            showPanel(questFinishPanel);
        } else {

            if (isTutorial) {
                showPanel("WinPanel");
            } else {
                showPanel("WinPanel");
            }
        }
        saveGame.saveData("");

    }

    /**
     * Marks the level complete in the analytics preferences only on its first win, then logs
     * completion, the tile and background themes in use, and a grade: cup level 0 is C, 1 is B, 2
     * is A, 3 is S, and any other value logs no grade. First_Level events go out only while
     * isFirstEnterLevel is set.
     */
    void flurryOutputWinGame(int cupLEvel) {
        if (!GlobalVariable.getInstance().hasCompleteLevel) {
            GameData.getInstance().completeLevel(GlobalVariable.getInstance().gameIs);
            GameData.getInstance().flushFlurryPrefs();
        }

        if (GlobalVariable.getInstance().isFirstEnterLevel) {
            PlatformManager.getInstance().outPut("First_Level", "complete", GlobalVariable.getInstance().flurryGameIs, true);
        }
        PlatformManager.getInstance().outPut("Repeat_Level", "complete", GlobalVariable.getInstance().flurryGameIs, true);

        PlatformManager.getInstance().outPut("Theme", "tile_use", TitleManager.getSecurityArrayValue(GlobalVariable.getInstance().getNowUseTileData().getTileSkin()) + "");
        PlatformManager.getInstance().outPut("Theme", "bg_use", TitleManager.getSecurityArrayValue(GlobalVariable.getInstance().getNowUseBgData().getBgSkin()) + "");

        if (GlobalVariable.getInstance().isFirstEnterLevel) {
            if (cupLEvel == 0) {
                PlatformManager.getInstance().outPut("First_Level", "C", GlobalVariable.getInstance().flurryGameIs);
            } else if (cupLEvel == 1) {
                PlatformManager.getInstance().outPut("First_Level", "B", GlobalVariable.getInstance().flurryGameIs);
            } else if (cupLEvel == 2) {
                PlatformManager.getInstance().outPut("First_Level", "A", GlobalVariable.getInstance().flurryGameIs);
            } else if (cupLEvel == 3) {
                PlatformManager.getInstance().outPut("First_Level", "S", GlobalVariable.getInstance().flurryGameIs);
            }
        }

        if (cupLEvel == 0) {
            PlatformManager.getInstance().outPut("Repeat_Level", "C", GlobalVariable.getInstance().flurryGameIs);
        } else if (cupLEvel == 1) {
            PlatformManager.getInstance().outPut("Repeat_Level", "B", GlobalVariable.getInstance().flurryGameIs);
        } else if (cupLEvel == 2) {
            PlatformManager.getInstance().outPut("Repeat_Level", "A", GlobalVariable.getInstance().flurryGameIs);
        } else if (cupLEvel == 3) {
            PlatformManager.getInstance().outPut("Repeat_Level", "S", GlobalVariable.getInstance().flurryGameIs);
        }
    }

    /**
     * Only logs failure events, and none once a win has been shown.
     */
    public void loseGame() {
        if (!hasShowWin) {
            if (GlobalVariable.getInstance().isFirstEnterLevel) {
                PlatformManager.getInstance().outPut("First_Level", "fail", GlobalVariable.getInstance().flurryGameIs, true);
            }
            PlatformManager.getInstance().outPut("Repeat_Level", "fail", GlobalVariable.getInstance().flurryGameIs, true);
        }
    }

    /**
     * Dispatches a finished reward video by its state after the base class handles it. Prop claims
     * grant one unit of the prop last recorded in propBuyIs and fly an icon from (360, 640) to
     * that button's centre, turned into stage space by adding bottomUi's offset; a revive waits
     * out the fail panel's hide time when that panel is showing, so the board changes after the
     * panel leaves.
     */
    public void rewardVideoSuccess(MyEnum.RewardVideoState videoState) {

        super.rewardVideoSuccess(videoState);

        // Level-pass and quest rewards forward to coinRewardPanel only while it is showing; the
        // quest reward also closes QuestFinishPanel.
        if (videoState == MyEnum.RewardVideoState.levelPassVideo) {
            PlatformManager.getInstance().outPut("Ads", "doubleChest_get", "1");
            if(coinRewardPanel.isShowing)
                coinRewardPanel.videoBack();
        } else if (videoState == MyEnum.RewardVideoState.propClaimVideo) {
            PlatformManager.getInstance().outPut("Ads", "item_claim", "1");
            GamePropAnimation gamePropAnimation = new GamePropAnimation(stage.getRoot());
            gamePropAnimation.setScale(0.8f, 0.8f);
            if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.hint) {

                GameData.getInstance().changePropNum("hintNum", 1);
                GameData.getInstance().flushPrefs();
                gamePropAnimation.setGameProp(GamePropAnimation.HINT);
                gamePropAnimation.setAnimationPosition(360, 640,hintBtn.getX(Align.center)+bottomUi.getX(), hintBtn.getY(Align.center)+bottomUi.getY());

            } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.shuffle) {

                GameData.getInstance().changePropNum("shuffleNum", 1);
                GameData.getInstance().flushPrefs();
                gamePropAnimation.setGameProp(GamePropAnimation.SHUFFLE);
                gamePropAnimation.setAnimationPosition(360, 640,shuffleBtn.getX(Align.center)+bottomUi.getX(), shuffleBtn.getY(Align.center)+bottomUi.getY());

            } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.undo) {

                GameData.getInstance().changePropNum("undoNum", 1);
                GameData.getInstance().flushPrefs();
                gamePropAnimation.setGameProp(GamePropAnimation.UNDO);
                gamePropAnimation.setAnimationPosition(360, 640,undoBtn.getX(Align.center)+bottomUi.getX(), undoBtn.getY(Align.center)+bottomUi.getY());

            }
            gamePropAnimation.addAnimation(0.2f,0.3f,0.6f,0.3333f,0.4f,0.4f,new Runnable() {
                @Override
                public void run() {

                }
            });
            // The purchase panel is closed only if it is still on screen.
            if (propBuyPanel.isShowing) {
                hidePanel(propBuyPanel);
            }
        } else if (videoState == MyEnum.RewardVideoState.failReviveVideo) {
            PlatformManager.getInstance().outPut("Ads", "revive_use", "1");

            if (failPanel.isShowing) {
                hidePanel(failPanel);
                failPanel.addAction(
                        Actions.sequence(
                                Actions.delay(failPanel.getPanelHideTime()),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        revive();
                                    }
                                })
                        ));

            } else {
                revive();
            }
        } else if (videoState == MyEnum.RewardVideoState.gameAddBlock) {

            PlatformManager.getInstance().outPut("Ads", "cell_claim", "1");

            hideAddGameBlock();
        } else if (videoState == MyEnum.RewardVideoState.finishQuestAward) {
            PlatformManager.getInstance().outPut("Ads", "doubleQuest_get", "1");
            if(coinRewardPanel.isShowing)
                coinRewardPanel.videoBack();
            hidePanel("QuestFinishPanel");
        }
    }

    /**
     * Keys match the GameData field names used with changePropNum; any other string leaves all
     * three buttons unchanged.
     */
    public void changePropBtnNum(String prop) {
        if (prop.equals("undoNum")) {
            undoBtn.setNum(GameData.getInstance().undoNum);
        } else if (prop.equals("shuffleNum")) {
            shuffleBtn.setNum(GameData.getInstance().shuffleNum);
        } else if (prop.equals("hintNum")) {
            hintBtn.setNum(GameData.getInstance().hintNum);
        }
    }

    public void resetCellGroupNum(int cellNubmer) {
        cellGroupNum = cellNubmer;
    }//重置当前游戏cellGroup的数量

    /**
     * Schedules nextLevel 0.6 seconds later as a stage action, so it runs during a later frame's
     * act pass.
     */
    public void nextLevelDelayRun() {

        stage.addAction(
                Actions.sequence(
                        Actions.delay(0.6f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                nextLevel();
                            }
                        })
                )
        );

    }

    /**
     * Tears down the old board with dispose, remove and a null reference before loadLevel builds
     * the new one, repeating show()'s level choice; tutorial boards also start the guide for the
     * board just loaded. Progress, buttons and the level label are refreshed, enterNewGame
     * restarts the timer from the new cell count, and hints restart when a manager exists.
     */
    public void nextLevel() {
        canShowStartPanel = GlobalVariable.getInstance().isTutorialMode;
        progress1.reset();
        setButton();
        matchBarGroup.reset();
        gameGroup.dispose();
        gameGroup.remove();
        gameGroup = null;


        if (isTutorial) {
            if (guideManager.getGuideStartNewFirst().isFinish()) {
                loadLevel("level/g1");
                guideManager.getGuideButtonSecond().init(stage.getRoot());
            } else {
                loadLevel("level/g2");
                guideManager.getGuideStartNewFirst().init(stage.getRoot());
            }
        } else {
            if (GlobalVariable.getInstance().gameIs >= 600) {
                GlobalVariable.getInstance().gameIs = 599;
            }

            if (GlobalVariable.getInstance().gameIs == GameData.getInstance().gameSolved) {
                GlobalVariable.getInstance().isNewLevel = true;
            } else {
                GlobalVariable.getInstance().isNewLevel = false;
            }

            loadLevel(GlobalVariable.getInstance().gameIs < 0 ? "shiwan" : "level/" + (GlobalVariable.getInstance().gameIs + 1));
        }
        resetProgress();

        levelLbl.setText(GlobalVariable.getInstance().flurryGameIs);

        enterNewGame();

        if (gameHintManage != null) {
            gameHintManage.restart();
        }
    }

    /**
     * Back with no panel open shows the pause panel except on level indexes 0 to 3, where it does
     * nothing. With panels open it does nothing while WinPanel is showing or when the top panel is
     * FailPanel or CoinRewardPanel; otherwise it hides the top panel.
     */
    public void onBack() {
        if (panels.size == 0) {
            if (GlobalVariable.getInstance().gameIs >= 0 && GlobalVariable.getInstance().gameIs <= 3) {
                return;
            }
            showPausePanel();
        } else {
            if (!winPanel.isShowing) {
                Panel peekPanel = getPeekPanel();
                if (peekPanel.getName().equals("FailPanel") || peekPanel.getName().equals("CoinRewardPanel")) {
                    return;
                } else {
                    hidePanel(peekPanel);
                }
            }
        }
    }

    public void hideGuideTextGroupAnimation() {
        nowUseGuideTextGroupIndex = 0;
    }

    /**
     * Hides the guide hand once the index reaches 3; lower indexes leave it as it is.
     */
    public void nextHand(int indext, float time, float duration) {
        if (indext >= 3) {
            hand.setVisible(false);
        }
    }

    public boolean getHasFade() {
        return hasFadeIn;
    }

    public void fadeIn0() {
        topUi.setVisible(false);
        bottomUi.setVisible(false);
        matchBarGroup.setVisible(false);
        fadeInBgSpineGroupAnimation();
    }

    public void fadeInBgSpineGroupAnimation() {
        playBgSpineGroupAnimation();
    }

    public void fadeOut(Runnable runnable) {
        fadeOut(false,runnable);
    }

    /**
     * Shared timing for fadeOut: time is the delay before its callback and delayTime the delay
     * before the bars leave. The win path sets 3.25 and 3 in setWinAnimation2 (2.3 and 2 in
     * setWinAnimation1); other calls set 0.15 and 0.
     */
    float time = 0.25f;
    float delayTime = 0;

    /**
     * Turns input off and hides panels, then after delayTime slides the match bar down 300, the
     * bottom bar down 150 and the top bar up 150 before hiding them. The callback runs after time
     * seconds and input returns after it: on a win the bars leave at 3 s and the callback runs at
     * 3.25 s, after every slide ends; otherwise it runs at 0.15 s, as the match bar's slide ends.
     */
    public void fadeOut(boolean win,Runnable runnable) {
        setInputProcessor(false);
        hidePanel(0);

        if(win)
            setWinAnimation2();
        else{
            time = 0.15f;
            delayTime = 0;
        }
        bottomUi.setVisible(true);
        topUi.setVisible(true);
        matchBarGroup.setVisible(true);

        // Clearing first drops any entrance slide still running, so the exit move starts from
        // wherever each bar is.
        matchBarGroup.clearActions();
        matchBarGroup.addAction(
                Actions.sequence(
                        Actions.delay(delayTime),
                        Actions.moveBy(0, -300, 0.15f, Interpolation.sineOut),
                        Actions.hide()
                )
        );

        bottomUi.clearActions();
        bottomUi.addAction(
                Actions.sequence(
                        Actions.delay(delayTime),
                        Actions.moveBy(0, -150, 0.1f, Interpolation.sineOut),
                        Actions.hide()
                )
        );
        topUi.clearActions();
        topUi.addAction(
                Actions.sequence(
                        Actions.delay(delayTime),
                        Actions.moveBy(0, 150, 0.10f, Interpolation.sineOut),
                        Actions.hide()
                )
        );

        SequenceAction sequenceAction = Actions.sequence();
        sequenceAction.addAction(Actions.delay(time));

        sequenceAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                setInputProcessor(true);
            }
        }));
        stage.addAction(sequenceAction);

    }

    /**
     * Plays the star spine once, moves remaining time into the bar over 0.5 s, takes one unit off
     * the timer and sets 2.3 and 2 as the fadeOut timings.
     */
    private void setWinAnimation1(){
        starSpineActor.setVisible(true);
        starSpineActor.setAnimation("animation",false);

        float nowTime = (float) timeActor.getTimeNum();

        progress1.addLeftTime(0.5f, nowTime);

        timeActor.delTime(1);

        time = 2.3f;
        delayTime = 2f;
    }

    /**
     * Win animation: the clock flies from its place in topUi to (360, 1000) at 1.5 scale, its time
     * runs into the cup bar over 1.3 s, and stars fly from where the clock ends toward the bar,
     * spread between the bar's right end and the end of its filled part, filledWidth from the
     * bar's left. The clock fades at 2.5 s, and fadeOut waits 3 s before sliding the HUD away.
     */
    private void setWinAnimation2(){

        clockAnimationG.toFront();
        float nowTime = (float) timeActor.getTimeNum();

        float filledWidth = progress1.addLeftTime(1.3f, nowTime);

        clockFlyAnimation.setStartPosition(clockG.getX() + topUi.getX(), clockG.getY() + topUi.getY());
        clockFlyAnimation.setEndPosition(360f , 1000f);
        clockFlyAnimation.setEndScale(1.5f, 1.5f);

        clockFlyAnimation.addAnimation(0.2f, 0.50f);

        clockFlyAnimation.setStartTime(nowTime);

        clockFlyAnimation.addTimeAnimation(0.8f, 0.5f);

        starFlyAnimation.toFront();
        float startX = clockFlyAnimation.getEndX();
        float startY = clockFlyAnimation.getEndY();
        starFlyAnimation.setStarSize(40, 40);
        starFlyAnimation.setShowStarPosition(startX, startY);

        float baseX = progress1.getX() + topUi.getX() + progress1.getWidth();
        float baseY = progress1.getY() + topUi.getY() ;

        float filledEndX = progress1.getX() + topUi.getX() + filledWidth ;
        starFlyAnimation.setMoveToPosition(baseX  ,baseY);
        starFlyAnimation.setMoveToPositionRange(baseX  ,baseY,  filledEndX, baseY);

        starFlyAnimation.addAnimation2(1, 0.025f,0.3667f,0.30f);

        time = 3.25f;
        delayTime = 3f;

        clockFlyAnimation.addFadeOutAnimation(2.5f,0.3333f);

        pe.toFront();
        pe.setTrans(true);
        pe.reset();

    }

    /**
     * Entrance sequence. It only re-enables input when the fade has already happened, and returns
     * once after a shuffle press. Otherwise input stays off while the match bar, buttons,
     * counters, ad strip, top bar and cups slide in from off screen, and returns at 40/60 s
     * together with the board's start guide and, when TitleManager.isShowUnlock() is true, the
     * UnlockThemePanel.
     */
    public void fadeIn() {
        if (hasFadeIn) {
            setInputProcessor(true);
            return;
        }

        if (isShffleBtn) {
            isShffleBtn = false;
            return;
        }


        matchBarGroup.setVisible(true);
        matchBarGroup.setPosition(360, 305 - game.getShipeiExtendViewport().getYmore(), Align.center);

        // The tutorial skips the entrance animation and starts the matching guide instead; the
        // second board's guide points at the prop buttons, so it shows the bottom bar.
        if (isTutorial) {
            if (guideManager.getGuideStartNewFirst().isFinish()) {
                bottomUi.setVisible(true);
                guideManager.getGuideButtonSecond().step1(hand);
            } else {
                guideManager.getGuideStartNewFirst().init(stage.getRoot());
                guideManager.getGuideStartNewFirst().step1(hand);
            }
            matchBarGroup.toFront();
            return;
        }

        setInputProcessor(false);


        bottomUi.setVisible(true);
        bottomUi.setY(game.getShipeiExtendViewport().getBottom());
        topUi.setVisible(true);
        topUi.setY(game.getShipeiExtendViewport().getTop());

        // The match bar starts just under the viewport bottom, overshoots its recorded resting
        // spot by 10 in 0.3 s and settles back over another 0.3 s.
        matchBarGroup.setY(game.getShipeiExtendViewport().getBottom() - matchBarGroup.getHeight());

        matchBarGroup.addAction(
                Actions.sequence(
                        Actions.moveTo(matchBarPos.x, matchBarPos.y + 10, 0.3f, Interpolation.sineOut),
                        Actions.moveBy(0, -10, 0.3f, Interpolation.smooth2)
                )
        );

        undoBtn.setAnimationGroupState();
        hintBtn.setAnimationGroupState();
        shuffleBtn.setAnimationGroupState();

        Group undoNumGroup = undoBtn.getNumGroup();
        Group hintBtnNumGroup = hintBtn.getNumGroup();
        Group shuffleBtnNumGroup = shuffleBtn.getNumGroup();

        Group numGroupsG = new Group();
        bottomUi.addActor(numGroupsG);

        posVec.set(0, 0);

        // Converts the counter's origin into numGroupsG's space before reparenting, so it keeps its
        // on-screen spot while it animates apart from its button.
        undoNumGroup.localToActorCoordinates(numGroupsG, posVec);
        numGroupsG.addActor(undoNumGroup);
        undoNumGroup.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);

        hintBtnNumGroup.localToActorCoordinates(numGroupsG, posVec);
        numGroupsG.addActor(hintBtnNumGroup);
        hintBtnNumGroup.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);

        shuffleBtnNumGroup.localToActorCoordinates(numGroupsG, posVec);
        numGroupsG.addActor(shuffleBtnNumGroup);
        shuffleBtnNumGroup.setPosition(posVec.x, posVec.y);


        // Gathers the gift and the three buttons into xianG so they slide as one group; they stay
        // inside xianG after the animation ends.
        Group xianG = new Group();
        xianG.setSize(100, 100);
        bottomUi.addActor(xianG);
        if (gameBoxGift != null) {
            xianG.addActor(gameBoxGift);
        }
        xianG.addActor(undoBtn);
        xianG.addActor(hintBtn);
        xianG.addActor(shuffleBtn);
        xianG.setY(-208);
        // The buttons ride in xianG and the counters in numGroupsG. Both start 208 below rest and
        // end back at 0 (xianG: +218 - 10; numGroupsG: +218 - 13 + 3), so the counters settle with
        // their own extra bounce.
        xianG.addAction(Actions.sequence(
                Actions.delay(2f / 30f),
                Actions.moveBy(0, 218, 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, -10, 0.3f, Interpolation.smooth2)
        ));

        numGroupsG.toFront();
        numGroupsG.setY(-208);
        // The counters land at about 0.97 s (2/30 + 3 × 0.3) and switch the buttons to their game
        // state; the stage action below makes the same calls again at about 1.17 s.
        numGroupsG.addAction(
                Actions.sequence(
                        Actions.delay(2f / 30f),
                        Actions.moveBy(0, 218, 0.3f, Interpolation.sineOut),
                        Actions.moveBy(0, -13, 0.3f, Interpolation.smooth2),
                        Actions.moveBy(0, 3, 0.3f, Interpolation.smooth2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                undoBtn.fadeAnimationToGameState();
                                hintBtn.fadeAnimationToGameState();
                                shuffleBtn.fadeAnimationToGameState();
                            }
                        })
                )
        );


        // The ad strip starts one own height below its rest and rises back to adGroupPos over 0.3
        // s after waiting 8/60 s.
        adGroup.setY(adGroupPos.y - adGroup.getHeight());
        adGroup.addAction(
                Actions.sequence(
                        Actions.delay(8f / 60f),
                        Actions.moveTo(adGroupPos.x, adGroupPos.y, 0.3f)
                )
        );


        // progress1G carries the three cups, each reparented after converting its origin into
        // progress1G's space, so they slide in as a group apart from the bar.
        Group progress1G = new Group();
        stage.addActor(progress1G);

        ProgressCup progressCup1 = progress1.getProgressCup(0);
        ProgressCup progressCup2 = progress1.getProgressCup(1);
        ProgressCup progressCup3 = progress1.getProgressCup(2);

        posVec.set(0, 0);
        progressCup1.localToActorCoordinates(progress1G, posVec);
        progress1G.addActor(progressCup1);
        progressCup1.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        progressCup2.localToActorCoordinates(progress1G, posVec);
        progress1G.addActor(progressCup2);
        progressCup2.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        progressCup3.localToActorCoordinates(progress1G, posVec);
        progress1G.addActor(progressCup3);
        progressCup3.setPosition(posVec.x, posVec.y);

        progress1.fadeAnimationSetYuan();

        // Finds the bar's position in the stage root, moves it there one topLan height higher and
        // lifts it out of topUi, so the bar and topUi slide separately. The bar drops to 15 below
        // its spot and settles, then is put back into topUi at progress1Pos and the star spine is
        // brought in front.
        posVec.set(0, 0);
        progress1.localToStageCoordinates(posVec);
        stage.getRoot().stageToLocalCoordinates(posVec);
        progress1.setPosition(posVec.x, posVec.y + topLan.getHeight());

        progress1.remove();
        stage.addActor(progress1);

        // topUi starts one topLan height above the viewport top; with a height of 120 it moves
        // down 130 and back up 10, ending at the top again.
        topUi.setY(game.getShipeiExtendViewport().getTop() + topLan.getHeight());

        topUi.addAction(Actions.sequence(
                Actions.moveBy(0, -topLan.getHeight() - 10, 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, 10, 0.3f, Interpolation.smooth2)
        ));

        progress1.addAction(
                Actions.sequence(
                        Actions.delay(2f / 30f),
                        Actions.moveTo(posVec.x, posVec.y - 15, 0.3f, Interpolation.sineOut),
                        Actions.moveTo(posVec.x, posVec.y, 0.3f, Interpolation.smooth2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                topUi.addActor(progress1);
                                progress1.setPosition(progress1Pos.x, progress1Pos.y);

                                starSpineActor.toFront();
                            }
                        })
                )
        );

        // The cups start the same height up, follow 8/60 s later, and call progress1.fadeFinish
        // when they land.
        progress1G.setY(topLan.getHeight());
        progress1G.addAction(Actions.sequence(
                Actions.delay(8f / 60f),
                Actions.moveBy(0, -topLan.getHeight() - 10, 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, 10, 0.3f, Interpolation.smooth2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        progress1.fadeFinish();

                    }
                })

        ));


        // At 40/60 s the board's start guide begins and input returns; 0.5 s after that the
        // buttons are switched to their game state once more.
        stage.addAction(
                Actions.sequence(
                        Actions.delay(40f / 60f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                gameGroup.setStartGuide();
                                setInputProcessor(true);

                                if (TitleManager.isShowUnlock()) {
                                    showPanel("UnlockThemePanel");
                                }
                            }
                        }),
                        Actions.delay(0.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                undoBtn.fadeAnimationToGameState();
                                hintBtn.fadeAnimationToGameState();
                                shuffleBtn.fadeAnimationToGameState();
                            }
                        }))
                )
        );

    }

    /**
     * Starts a level's session: the timer begins at 300 minus the board's cell count, so a 90-cell
     * board starts at 210. The first-enter and completed flags are read before the first entry is
     * recorded, so isFirstEnterLevel stays true until the next call and gates the First_Level
     * events meanwhile. It then shows the banner and the match bar's add button.
     */
    public void enterNewGame() {

        timeActor.setStartLabel(300 - gameGroup.getCellNum());

        hasShowWin = false;
        GameData.getInstance().boxOpenState.openBoxIndex = -1;
        PlatformManager.showLog("enter new game");
        GlobalVariable.getInstance().isFirstEnterLevel = GameData.getInstance().isFirstEnterLevel(GlobalVariable.getInstance().gameIs);
        GlobalVariable.getInstance().hasCompleteLevel = GameData.getInstance().hasCompleteLevel(GlobalVariable.getInstance().gameIs);
        if (GlobalVariable.getInstance().isFirstEnterLevel) {

            GameData.getInstance().firstEnterLevel(GlobalVariable.getInstance().gameIs);
            GameData.getInstance().flushFlurryPrefs();

            PlatformManager.getInstance().outPut("First_Level", "show", GlobalVariable.getInstance().flurryGameIs, true);
        }

        PlatformManager.getInstance().outPut("Repeat_Level", "show", GlobalVariable.getInstance().flurryGameIs, true);

        PlatformManager.getInstance().showBannerAds();

        showAddGameBlock();
    }

    public void showAddGameBlock() {
        matchBarGroup.showAddBtn();
    }

    /**
     * Logs the cell event before hiding the add button; the gameAddBlock branch of
     * rewardVideoSuccess calls this.
     */
    public void hideAddGameBlock() {
        PlatformManager.getInstance().outPut("Repeat_Level", "cell", GlobalVariable.getInstance().flurryGameIs);
        matchBarGroup.hideAddBtn();
    }

    /**
     * The mask is taken off first and re-added only when the background is none of the listed
     * themes, then stretched to twice the platform size, centred on (360, 640) and sent behind
     * everything else. BGManager swaps the background in either case.
     */
    public void changeBg(int currentBG, int currentBgStyle) {
        mask.remove();
        if (TitleManager.BG[currentBG] != TitleManager.FESTIVAL &&
                TitleManager.BG[currentBG] != TitleManager.ENCYCLOPEDIAS &&
                TitleManager.BG[currentBG] != TitleManager.FURNITURE &&
                TitleManager.BG[currentBG] != TitleManager.FRUITS &&
                TitleManager.BG[currentBG] != TitleManager.ANIMAL &&
                TitleManager.BG[currentBG] != TitleManager.GREYISHGREEN &&
                TitleManager.BG[currentBG] != TitleManager.GREY&&
                TitleManager.BG[currentBG] != TitleManager.WOODCANARYYELLOW&&
                TitleManager.BG[currentBG] != TitleManager.WOODYELLOW) {
            Color color = mask.getColor();
            if(TitleManager.BG[currentBG] == TitleManager.FRUITS){
                color.a = 0.1f;
            }else{
                color.a = 0.2f;
            }

            mask.setColor(color);
            mask.setSize(PlatformManager.getInstance().getWidth() * 2, PlatformManager.getInstance().getHeight() * 2);
            mask.setPosition(360, 640, Align.center);
            stage.addActor(mask);

            mask.toBack();
        }
        BGManager.changeGameBg(currentBG, currentBgStyle, stage);
    }

    public GameGroup getGameGroup() {
        return gameGroup;
    }

    /**
     * Saves before pausing, so a session left from the pause panel keeps its progress whenever
     * saveData's conditions hold.
     */
    public void showPausePanel() {
        saveData();
        showPanel(pausePanel);
    }

    public GuideManager getGuideManager() {
        return guideManager;
    }

    public GameButton getUndoBtn() {
        return undoBtn;
    }

    public GameButton getHintBtn() {
        return hintBtn;
    }

    public GameButton getShuffleBtn() {
        return shuffleBtn;
    }

    public GameBoxGift getGameBoxGift() {
        return gameBoxGift;
    }

    public Group getBottomUi(){
        return bottomUi;
    }

    public GameHintManage getGameHintManage() {
        return gameHintManage;
    }

    /**
     * Scratch vector allocated in show() and set to (0, 0) before each coordinate conversion in
     * fadeIn.
     */
    Vector2 posVec;

    ParticleTestActor pe;

}
