/*
 * Swaps the single background shown behind a stage, which is either a static JPEG image or an
 * animated Spine skeleton, kept in two static fields that each change call clears before building
 * the new one. The main-menu and game entry points choose the kind from the background id: ids 11
 * to 14 are images and the rest are skeletons. The skeleton path loads its data synchronously
 * through the shared asset manager and unloads the previous background's skeleton.
 * playBgSpineGroupAnimation and gameAnimationState then drive the skeleton's numbered animations,
 * and they do nothing unless a change call has left a skeleton in place.
 */
package com.caldetec.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineGroup;

public class BGManager {
    /**
     * Animated background; null when none is shown or the current one is an image.
     */
    static SpineGroup bgSpineGroup;
    /**
     * Image background; its texture is created in this class and disposed on the next change, so
     * this class owns it.
     */
    static Image bgImage;

    /**
     * Main-menu variant: every image id uses one fixed texture path, and skeletons are shown
     * without jumping ahead.
     */
    public static void changeMainBg(int nowBgIndex ,int preBgIndex, Stage otherStage ) {
        // The same index means the right background is already up, so nothing is torn down.
        if(nowBgIndex == preBgIndex){
            return;
        }
        if(bgImage != null){
            ((TextureRegionDrawable) bgImage.getDrawable()).getRegion().getTexture().dispose();
            bgImage.remove();
            bgImage = null;
        }
        if(bgSpineGroup != null){
            bgSpineGroup.remove();
            bgSpineGroup = null;
        }
        if(isTitleB(TitleManager.BG[nowBgIndex])) {
            // When an animated background gives way to an image, its skeleton data is still held
            // by the asset manager and is released here.
            unloadSkeleton(preBgIndex);
            Texture texture = new Texture("spineData/bg/bg.jpg");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            bgImage = new Image(texture);
            bgImage.setScale(PlatformManager.getInstance().getRatio());
            bgImage.setOrigin(Align.center);
            // Centred on (360, 640) and scaled by the screen ratio, the same placement the
            // skeleton gets below.
            bgImage.setPosition(360.0F, 640.0F, Align.center);
            // Index 0 of the root puts the image behind every actor already on the stage.
            otherStage.getRoot().addActorAt(0,bgImage);
        }else {
            changeAnimationBG(nowBgIndex, preBgIndex, otherStage,false);
        }
    }

    public static void changeGameBg(int nowBgIndex ,int preBgIndex, Stage otherStage ) {
        if(nowBgIndex == preBgIndex){
            return;
        }
        if(bgImage != null){
            ((TextureRegionDrawable) bgImage.getDrawable()).getRegion().getTexture().dispose();
            bgImage.remove();
            bgImage = null;
        }
        if(bgSpineGroup != null){
            bgSpineGroup.remove();
            bgSpineGroup = null;
        }
        int id = TitleManager.BG[nowBgIndex];
        if(isTitleB(id)){
            unloadSkeleton(preBgIndex);
            // Unlike the main-menu version, the texture folder carries the id: id 12 reads
            // "spineData/bg12/bg.jpg".
            Texture texture = new Texture("spineData/bg" + id + "/bg.jpg");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            bgImage = new Image(texture);
            bgImage.setScale(PlatformManager.getInstance().getRatio());
            bgImage.setOrigin(Align.center);
            bgImage.setPosition(360.0F, 640.0F, Align.center);
            otherStage.getRoot().addActorAt(0,bgImage);
        } else {
            // Passing true makes the skeleton start already advanced into animation "2".
            changeAnimationBG(nowBgIndex, preBgIndex, otherStage,true);
        }
    }

    public static void changeAnimationBG(int nowBgIndex ,int preBgIndex, Stage otherStage,boolean gameBg){
        if(nowBgIndex == preBgIndex){
            return;
        }
        // The path comes from the id stored at that BG position: index 0 holds id 4 (FRUITS),
        // which gives "spineData/bg4/bg4.json".
        String nowPath = "spineData/bg" + TitleManager.BG[nowBgIndex] + "/bg" + TitleManager.BG[nowBgIndex] + ".json";
        String prePath = null;
        // -1 means there was no earlier background, so nothing is unloaded.
        if(preBgIndex != -1){
            prePath = "spineData/bg" + TitleManager.BG[preBgIndex] + "/bg" + TitleManager.BG[preBgIndex] + ".json";
        }
        if(prePath != null){
            // The same path means the same skeleton is reused; unloading it would drop data that
            // is about to be fetched again.
            if((prePath!= null && !prePath.equals(nowPath)) && Assets.getInstance().assetManager.contains(prePath)){
                Assets.getInstance().assetManager.unload(prePath);
            }
            if(bgSpineGroup != null){
                bgSpineGroup.remove();
                bgSpineGroup = null;
            }
        }
        // A missing skeleton file leaves no background at all, because both fields were already
        // cleared.
        if(Gdx.files.internal(nowPath).exists()){
            if (!Assets.getInstance().assetManager.contains(nowPath)) {
                Assets.getInstance().assetManager.load(nowPath, SkeletonData.class);
                // Blocks until the skeleton is loaded, so the get below can return it on the same
                // frame.
                Assets.getInstance().finishLoading();
            }
            bgSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get(nowPath,SkeletonData.class));
            bgSpineGroup.setSize(Constants.BASE_WIDTH,Constants.BASE_HEIGHT);
            bgSpineGroup.setOrigin(Align.center);
            bgSpineGroup.setScale(PlatformManager.getInstance().getRatio());
            bgSpineGroup.setPosition(360.0F,640.0F, Align.center);
            if (gameBg) {
                bgSpineGroup.setAnimation("2", false);
                // Advances the animation state by 10 seconds in one step, so the background
                // appears 10 seconds into animation "2" instead of playing it in from the start.
                bgSpineGroup.getSpineActor().getAnimationState().update(10);
            }
            // Calling toBack after addActor keeps the skeleton behind the stage's other actors, as
            // addActorAt(0) does for the image.
            otherStage.addActor(bgSpineGroup);
            bgSpineGroup.toBack();
        }
    }

    /**
     * Returns how many seconds the caller should wait for the background's entry animation; the
     * result is 0 when there is no skeleton or nothing plays.
     */
    public static float playBgSpineGroupAnimation(BaseScreen baseScreen) {
        if(bgSpineGroup != null){
            // On arrival at StartScreen from any screen but LoadScreen, animation "3" is jumped
            // forward 10 seconds, "4" is played, and its length is the wait; coming from
            // LoadScreen, nothing plays and 0 is returned.
            if(baseScreen.getTAG().equals("StartScreen")){
                if(!GlobalVariable.getInstance().prevScreenTag.equals("LoadScreen")){
                    bgSpineGroup.setAnimation("3", false);
                    bgSpineGroup.getSpineActor().getAnimationState().update(10);
                    bgSpineGroup.setAnimation("4", false);
                    return bgSpineGroup.getAnimationDuration("4");
                }
            }else if(baseScreen.getTAG().equals("GameScreen")){
                bgSpineGroup.setAnimation("2", false);
                // When the screen has its own fade-in, the animation is fast-forwarded and no wait
                // is asked; otherwise the caller waits the full length of "2".
                if(baseScreen.hasFadeIn){
                    bgSpineGroup.getSpineActor().getAnimationState().update(10);
                    return 0;
                }
                return bgSpineGroup.getAnimationDuration("2");
            }
        }
        return 0;
    }

    /**
     * Puts a game-screen skeleton straight into its advanced "2" state, as changeGameBg does;
     * exceptions are printed and ignored so a faulty skeleton does not stop the screen.
     */
    public static void gameAnimationState(BaseScreen baseScreen) {
        if(baseScreen.getTAG().equals("GameScreen")){
            if(bgSpineGroup != null){
                try {
                    bgSpineGroup.setAnimation("2", false);
                    bgSpineGroup.getSpineActor().getAnimationState().update(10);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Region name in the theme plist atlas: id 4 gives "ThemePanel/ThemePlist/tile4", and
     * getBgPath builds "bg4" the same way.
     */
    public static String getTitlePath(int nowTitleType){
        return "ThemePanel/ThemePlist/tile"+nowTitleType;
    }

    public static String getBgPath(int nowTitleType){
        return "ThemePanel/ThemePlist/bg"+nowTitleType;
    }

    /**
     * Frees the skeleton of an animated background left for an image one; -1 or an image
     * background has none loaded.
     */
    private static void unloadSkeleton(int preBgIndex){
        if(preBgIndex == -1){
            return;
        }
        // This must build the same key that changeAnimationBG loads under, or the unload misses.
        String prePath = "spineData/bg" + TitleManager.BG[preBgIndex] + "/bg" + TitleManager.BG[preBgIndex] + ".json";
        if(Assets.getInstance().assetManager.contains(prePath)){
            Assets.getInstance().assetManager.unload(prePath);
        }
    }

    /**
     * True for ids 11 to 14 inclusive, the four ids that BG adds after the tile themes; the tile
     * theme ids 0 to 10 are always animated.
     */
    private static boolean isTitleB(int id){
        return (id >= TitleManager.BG[11] && id <= TitleManager.BG[14]);
    }

}
