/*
 * Shows a prop effect as a Spine actor over a dimming mask. The actor's skin is chosen by prop
 * kind, UNDO, HINT or SHUFFLE. setGameProp creates the mask and actor and adds both to the group,
 * so it must run before either addAnimation, which otherwise does nothing. The setters store the
 * start and end positions and a scale that the animations read. The short variant plays in place
 * and slides to the end point. The long variant pops the actor in, plays it, holds, then flies it
 * to the end while rescaling, hides the mask and runs a callback.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class GamePropAnimation {//道具专用动画
    public static final int UNDO = 0;
    public static final int HINT = 1;
    public static final int SHUFFLE = 2;
    SpineGroup gamePropSpine;
    Group group;
    Image mask;
    float startX;
    float startY;
    float endX;
    float endY;
    float scaleX;
    float scaleY;

    public GamePropAnimation(Group group) {
        this.group = group;
    }

    public void setGameProp(int propKind) {
        // Each call adds another mask and another Spine actor to the group; earlier ones are not
        // removed.
        mask = new Image(Assets.getInstance().getMaskNinePatch());
        // Twice the platform size, centred on the fixed point (360, 640), covers the whole view
        // even when the visible area extends past the base size. An alpha of 0.7 dims whatever
        // lies behind it.
        mask.setSize(PlatformManager.getInstance().getWidth()*2, PlatformManager.getInstance().getHeight()*2);
        mask.setPosition(360,640, Align.center);
        mask.getColor().a=0.7f;
        group.addActor(mask);
        gamePropSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager
                .get("spineData/djgm/djgm.json"));
        group.addActor(gamePropSpine);
        // Any other kind leaves the skeleton's default skin.
        switch (propKind) {
            case UNDO:
                gamePropSpine.setSkin("back");
                break;
            case HINT:
                gamePropSpine.setSkin("hit");
                break;
            case SHUFFLE:
                gamePropSpine.setSkin("refresh");
                break;
        }
    }

    public void setAnimationPosition(float startX,float startY,float endX,float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public void addAnimation(float delayTime,float time) {
        if (gamePropSpine != null) {
            gamePropSpine.setVisible(true);
            gamePropSpine.setAnimation("animation",false);
            gamePropSpine.setOrigin(Align.center);
            gamePropSpine.setPosition(startX, startY);
            // Uses the scale stored by setScale. Both fields start at 0, so without that call the
            // actor is drawn at zero size.
            gamePropSpine.setScale(scaleX, scaleY);
            gamePropSpine.clearActions();
            gamePropSpine.addAction(delay(delayTime,
                    sequence(moveTo(endX, endY, time, Interpolation.pow2Out), hide())));
        }
    }

    /**
     * The scaleX and scaleY parameters hide the fields. The pop-in uses this.scaleX and
     * this.scaleY from setScale, while the parameters set the final size during the flight.
     */
    public void addAnimation(float delayTime, float scaleTime,float holdDelayTime,float time, float scaleX,float scaleY,Runnable runnable) {
        if (gamePropSpine != null) {
            gamePropSpine.setVisible(false);
            mask.setVisible(false);
            gamePropSpine.debug();
            gamePropSpine.setOrigin(Align.center);
            gamePropSpine.setPosition(startX, startY);
            // The actor starts hidden at zero scale, so the delayed show followed by scaleTo reads
            // as a pop-in from nothing.
            gamePropSpine.setScale(0);
            gamePropSpine.clearActions();

            gamePropSpine.addAction(delay(delayTime,
                    sequence(show(),
                            addAction(show(),mask),
                            scaleTo(this.scaleX, this.scaleY, scaleTime),
                            run(new Runnable() {
                                @Override
                                public void run () {
                                    // The Spine animation starts only after the pop-in finishes,
                                    // so its playback lines up with the hold that follows.
                                    gamePropSpine.setAnimation("animation",false);
                                }
                            }),
                            delay(holdDelayTime, parallel(//在收纳上卡顿
                                    moveTo(endX,endY,time,Interpolation.pow2Out),
                                    scaleTo(scaleX,scaleY,time))),
                            hide(),
                            addAction(hide(),mask),
                            run(runnable)
                    )));

        }
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
