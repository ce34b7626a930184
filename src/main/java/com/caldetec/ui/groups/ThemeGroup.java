/*
 * Builds a selectable theme tile from a prebuilt layout group. It adopts the group, picks a tile
 * or background image by theme type, and adds two Spine animations: a self-repeating sweep and a
 * red marker. setState maps the ThemeData to one of three looks: in use, owned or locked. A click
 * on an owned theme that is not in use applies it as the game's tile or background skin and
 * redraws. A click on a locked theme stores that theme in GlobalVariable and opens the unlock
 * panel. All setup runs through the overridable init, so a subclass can collect extra layout
 * children before the shared setup.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.ThemeData;

public class ThemeGroup extends Group {
    protected Group levelOrVideoGroup;
    ThemeData themeData;
    Image normalKuang;
    Image selectKuang;
    Image selectGou;
    Image bg;
    Image mask;
    Image lock;

    SpineGroup redSpineGroup;
    SpineGroup sweepSpineGroup;

    /**
     * init runs inside this constructor, so fields a subclass sets in its init must have no
     * initializers; otherwise Java would reassign them after this constructor returns.
     */
    public ThemeGroup(Group g, ThemeData themeData) {
        init(g, themeData);
    }

    protected void init(Group g, ThemeData themeData) {
        // Takes the passed layout's place and size, then moves the layout to this group's origin,
        // so it draws at its original spot.
        setPosition(g.getX(), g.getY());
        g.setPosition(0, 0);
        setSize(g.getWidth(), g.getHeight());
        addActor(g);
        // The centered origin is used below to put the sweep animation in the middle of the tile.
        setOrigin(Align.center);

        // Alias that the anonymous listeners below use to reach this group.
        ThemeGroup tg = this;
        this.themeData = themeData;

        bg = g.findActor("bg");
        // Tile themes show their tile image and other themes their background image, both taken
        // from TitleManager.
        if (themeData.getThemeType() == MyEnum.ThemeType.tile) {
            bg.setDrawable(new SpriteDrawable(TitleManager.getThemeTitle(themeData)));
        } else {
            bg.setDrawable(new SpriteDrawable(TitleManager.getThemeBG(themeData)));
        }
        normalKuang = g.findActor("normalKuang");
        selectGou = g.findActor("selectGou");
        selectKuang = g.findActor("selectKuang");
        mask = g.findActor("mask");
        lock = g.findActor("lock");
        levelOrVideoGroup = g.findActor("levelorvideoG");

        // The sweep repeats itself: each time a "little" run completes, a delayed action starts it
        // again.
        sweepSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/sweep/sweep.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (sweepSpineGroup.getAnimationName().equals("little")) {
                    // replay the sweep after a delay staggered by tile skin
                    float add;
                    if (themeData.getThemeType() == MyEnum.ThemeType.tile) {
                        // For example, tile skin 2 waits 9.1 + 1.6 = 10.7 seconds before the next
                        // sweep.
                        add = 9.1f + 0.8f * themeData.getTileSkin();
                    } else {
                        add = 10.0f + 0.8f * themeData.getTileSkin();
                    }

                    sweepSpineGroup.addAction(Actions.sequence(Actions.delay(add), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sweepSpineGroup.setAnimation("little", false);
                        }
                    })));
                }
            }
        });
        tg.addActor(sweepSpineGroup);
        sweepSpineGroup.setPosition(getOriginX(), getOriginY());
        // The first sweep starts after 0.1 seconds; after that the completion callback schedules
        // each later sweep.
        tg.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                sweepSpineGroup.setAnimation("little", false);
            }
        })));

        // The red marker gets a fixed scale and position here; setState decides whether it is
        // shown and starts its looping animation.
        redSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/red/red.json", SkeletonData.class));
        tg.addActor(redSpineGroup);
        redSpineGroup.setScale(0.875f);
        redSpineGroup.setPosition(143, 216);



        // Must run after both Spine groups and all lookups exist, because it toggles every one of
        // them.
        setState();

        tg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/1.Button_Click.ogg", Sound.class));
                // An owned theme is applied only if it is not already in use; the skin for the
                // other kind is passed as -1.
                if (tg.themeData.isGet()) {
                    if (!tg.themeData.isUse()) {
                        if (tg.themeData.getThemeType() == MyEnum.ThemeType.tile) {
                            GlobalVariable.getInstance().setGameTileAndBGUse(tg.themeData.getTileSkin(), -1);
                        } else {
                            GlobalVariable.getInstance().setGameTileAndBGUse(-1, tg.themeData.getBgSkin());
                        }

                        PlatformManager.getInstance().baseScreen.playBgSpineGroupAnimation();
                        tg.setState();
                    }

                    tg.themeData.setUse(true);
                } else {
                    // A locked theme reaches the unlock panel through GlobalVariable, not as an
                    // argument.
                    GlobalVariable.getInstance().needUnlockThemeData = tg.themeData;

                    PlatformManager.getInstance().showPanel("GetThemePanel");
                }
            }
        });
    }

    /**
     * Applies exactly one look, in this priority: in use, then owned, then locked. findActor
     * searches nested children, so lockLbl is found inside the adopted layout.
     */
    public void setState() {
        Label themeLockNumLbl = findActor("lockLbl");
        if (themeData.isUse()) {
            normalKuang.setVisible(false);
            selectKuang.setVisible(true);
            selectGou.setVisible(true);
            lock.setVisible(false);
            levelOrVideoGroup.setVisible(false);
            mask.setVisible(false);
            redSpineGroup.setVisible(false);
            sweepSpineGroup.setVisible(true);

            themeLockNumLbl.setVisible(false);
        } else if (themeData.isGet()) {
            normalKuang.setVisible(true);
            selectKuang.setVisible(false);
            selectGou.setVisible(false);
            lock.setVisible(false);
            levelOrVideoGroup.setVisible(false);
            mask.setVisible(false);

            // An owned theme that isHasUse reports as not yet used shows the looping red marker.
            if (themeData.isHasUse()) {
                redSpineGroup.setVisible(false);
            } else {
                redSpineGroup.setVisible(true);
                redSpineGroup.setAnimation("animation2", true);
            }

            sweepSpineGroup.setVisible(true);

            themeLockNumLbl.setVisible(false);
        } else {
            normalKuang.setVisible(true);
            selectKuang.setVisible(false);
            selectGou.setVisible(false);
            lock.setVisible(true);
            levelOrVideoGroup.setVisible(true);
            mask.setVisible(true);
            redSpineGroup.setVisible(false);
            sweepSpineGroup.setVisible(false);

            themeLockNumLbl.setVisible(true);
            // The locked label shows the stage number from the theme's unlock conditions.
            themeLockNumLbl.setText("Stage " + themeData.getUnlockConditions().levelUnlock);
        }
    }
}
