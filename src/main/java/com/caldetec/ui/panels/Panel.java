/*
 * Base popup panel that lazily builds its layout from UI-editor assets, then shows or hides it
 * above a full-screen dimming mask. The first call to initPanel runs the subclass's initAsset,
 * which fills assetPath and calls loadAsset to build baseGroup, and then runs initLayout, which
 * creates the mask and calls the ButtonLoad hook. Content goes through the overridden addActor
 * into myGroup, which plays the in/out animations, while the mask is added straight to the panel
 * so it sits underneath and fades on its own. show/hide animate and justShow/justHide switch state
 * instantly; the owning BaseScreen drives both through hidePanel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

public abstract class Panel extends Group implements Disposable {
    /**
     * Set only after a full initPanel run; the guard there checks assetPath instead.
     */
    public boolean isInit = false;
    ManagerUIEditor managerUIEditor;
    public Array<String> assetPath;
    MyGame game;
    BaseScreen baseScreen;
    public boolean isShowing;
    public boolean isCoinGroupFront;
    public float panelShowTime;
    public float panelHideTime;
    Group baseGroup;
    /**
     * Animated content layer: every addActor call lands here, so groupIn/groupOut move all panel
     * content together but never the mask.
     */
    MyGroup myGroup;
    Image mask;

    public boolean coinGroupNeedAction = false;
    /**
     * Scratch storage for getBtnInfo, allocated once in initPanel and overwritten on each call.
     */
    private Vector2 btnVec2;
    private float[] btnInfo;

    /**
     * Starts hidden, with a 0.5s show time and 0.6s hide time. myGroup goes through
     * addActorInPanel because addActor already forwards to myGroup.
     */
    public Panel(MyGame game, BaseScreen baseScreen, String name) {
        this.game = game;
        this.baseScreen = baseScreen;
        setName(name);
        setVisible(false);
        isShowing = false;
        isCoinGroupFront = false;
        panelShowTime = 0.5f;
        panelHideTime = 0.6f;
        myGroup = new MyGroup();
        addActorInPanel(myGroup);
    }

    /**
     * Runs once: initAsset must set assetPath, so later calls skip. Every public entry point calls
     * this first so fields built in initLayout exist before use.
     */
    public void initPanel() {
        if (assetPath == null) {
            btnVec2 = new Vector2();
            btnInfo = new float[4];
            initAsset();
            initLayout();
            isInit = true;
        }
    }

    protected void initLayout() {
        initLayout(0.7f, true);
    }

    /**
     * The mask is twice the platform width and height and is centred on (360, 640), so it covers
     * the view. When maskCanDispear is false its listeners are cleared and tapping outside does
     * nothing.
     */
    protected void initLayout(float maskAlpha, boolean maskCanDispear) {
        mask = new Image(Assets.getInstance().getMaskNinePatch());
        mask.setSize(PlatformManager.getInstance().getWidth() * 2, PlatformManager.getInstance().getHeight() * 2);
        mask.setPosition(360, 640, Align.center);
        mask.getColor().a = maskAlpha;
        mask.setZIndex(getZIndex() - 1);
        addActorInPanel(mask);
        // Z-index 0 after adding keeps the mask behind myGroup, which was added in the
        // constructor.
        mask.setZIndex(0);
        if(maskCanDispear){
            mask.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    maskEvent();
                }
            });
        }else{
            mask.clearListeners();
        }
        // Called last, so the buttons exist before any code that a subclass runs after
        // super.initLayout().
        ButtonLoad();
    }

    protected void ButtonLoad() {

    }

    protected abstract void initAsset();

    /**
     * Paths containing "spineData" load as skeletons and all others as UI-editor layouts.
     * finishLoading blocks until every path is ready. Only assetPath.get(0) builds baseGroup, so
     * the first entry must be a layout.
     */
    protected void loadAsset() {
        if (assetPath != null) {
            for (String s : assetPath) {
                if(s.contains("spineData")){
                    Assets.getInstance().assetManager.load(s , SkeletonData.class);
                }else {
                    Assets.getInstance().assetManager.load(s, ManagerUIEditor.class, Assets.getInstance().managerUIParameter);
                }
            }
            Assets.getInstance().assetManager.finishLoading();
            managerUIEditor = Assets.getInstance().assetManager.get(assetPath.get(0));
            baseGroup = managerUIEditor.createGroup();
            addActor(baseGroup);
            // Taking size and origin from baseGroup centres the origin, so scaling pivots around
            // the middle.
            setSize(baseGroup.getWidth(), baseGroup.getHeight());
            setOrigin(baseGroup.getWidth()/2,baseGroup.getHeight()/2);
        }
    }

    protected void setCoinGroupFront(boolean is) {
        this.isCoinGroupFront = is;
    }

    /**
     * Same setup as show, but myGroup is reset to full alpha and scale 1 at once with no entry
     * animation and no coin group.
     */
    public void justShow(){
        initPanel();
        mask.setTouchable(Touchable.disabled);
        isShowing = true;
        maskShowAnimation();
        // Re-adding moves the mask to the end of the child list, so it is pushed back to index 0
        // on the next line.
        addActorInPanel(mask);
        mask.setZIndex(0);
        toFront();
        setVisible(true);
        myGroup.clearActions();
        myGroup.getColor().a = 1f;
        myGroup.setScale(1f);
        myGroup.setVisible(true);
    }

    /**
     * toFront lifts this panel above sibling panels. The coin group shows only when
     * isCoinGroupFront is set, and myGroup.groupIn plays the entry animation.
     */
    public void show() {
        initPanel();
        mask.setTouchable(Touchable.disabled);
        isShowing = true;
        maskShowAnimation();
        addActorInPanel(mask);
        mask.setZIndex(0);
        toFront();
        if (isCoinGroupFront) {
            baseScreen.showCoinGroup();
        }
        setVisible(true);
        myGroup.groupIn();
    }

    public void justHide(){
        isShowing = false;
        setVisible(false);
        maskHidAnimation();
    }

    /**
     * The exit is left to myGroup.groupOut, which receives this panel. The mask fades alongside
     * it.
     */
    public void hide() {
        isShowing = false;
        if (coinGroupNeedAction) {
            coinGroupNeedAction = false;
        }
        myGroup.groupOut(this);
        maskHidAnimation();
    }

    /**
     * The mask exists only after initLayout, so hide calls made before initPanel skip the fade. It
     * fades to 0 over 0.287s.
     */
    protected void maskHidAnimation() {
        if (mask != null) {
            mask.clearActions();
            mask.addAction(Actions.alpha(0f, 0.287f));
        }
    }

    /**
     * alpha with no duration sets 0.7 at once, whatever maskAlpha initLayout used.
     */
    protected void maskShowAnimation() {
        if (mask != null) {
            mask.clearActions();
            mask.addAction(Actions.alpha(0.7f));
        }
    }

    /**
     * Removes all children, then unloads only the paths still held by the asset manager, so paths
     * already unloaded are skipped.
     */
    @Override
    public void dispose() {
        clear();
        if (assetPath != null) {
            for (String s : assetPath) {
                if (Assets.getInstance().assetManager.contains(s)) {
                    Assets.getInstance().assetManager.unload(s);
                }
            }
        }
    }

    /**
     * Converts the named actor's local origin into stage coordinates, then into root coordinates,
     * and returns [x, y, width, height]. The panel must be on a stage and the name must resolve.
     * The same array is returned each time, so callers must copy it before the next call.
     */
    public float[] getBtnInfo(String name) {
        initPanel();
        btnVec2.set(0f, 0f);
        Actor nodeBtn = findActor(name);
        nodeBtn.localToStageCoordinates(btnVec2);
        getStage().getRoot().stageToLocalCoordinates(btnVec2);
        btnInfo[0] = btnVec2.x;
        btnInfo[1] = btnVec2.y;
        btnInfo[2] = nodeBtn.getWidth();
        btnInfo[3] = nodeBtn.getHeight();
        return btnInfo;
    }

    /**
     * Searches baseGroup's tree only and casts the result to Group.
     */
    protected Group findBaseGroupChild(String name){
        return (Group) baseGroup.findActor(name);
    }

    public void maskEvent(){
        baseScreen.hidePanel(this);
    }

    /**
     * Every addActor goes into myGroup. Use addActorInPanel for children that must not animate
     * with the content.
     */
    @Override
    public void addActor(Actor actor) {
        myGroup.addActor(actor);
    }

    public void addActorInPanel(Actor actor){
        super.addActor(actor);
    }

    public float getPanelHideTime() {
        return panelHideTime;
    }

    public BaseScreen getBaseScreen() {
        return baseScreen;
    }
}
