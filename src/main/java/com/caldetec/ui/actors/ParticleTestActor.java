/*
 * Wraps one or two libGDX particle effects in a scene2d actor. The effects are either passed in or
 * loaded by name through the shared asset manager as copies. Position and scale set on the actor
 * are forwarded to each effect that is present. act advances the effects only while isTrans is
 * true, and draw renders them only while isTrans is true and delayTime is not positive.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caldetec.assets.Assets;

public class ParticleTestActor extends Actor {
    private ParticleEffect particleEffect1;
    private ParticleEffect particleEffect2;
    /**
     * While positive, draw renders nothing, but act still updates the effects, so they keep
     * running unseen.
     */
    private float delayTime = 0;
    private float endTime = 3;
    private float currentTime;
    /**
     * When false, both act and draw return at once, so the effects are frozen and hidden.
     */
    private boolean isTrans = true;

    public ParticleTestActor(ParticleEffect particleEffect1) {
        this.particleEffect1 = particleEffect1;
    }

    public ParticleTestActor(ParticleEffect particleEffect1, ParticleEffect particleEffect2) {
        this.particleEffect1 = particleEffect1;
        this.particleEffect2 = particleEffect2;
    }

    public ParticleTestActor(String pEffectFileName1, String pAtlasFileName) {
        this.particleEffect1 = getParticleEffect(pEffectFileName1, pAtlasFileName);
        // Restarts the freshly copied effect so its emitters begin from time zero.
        particleEffect1.reset();
    }

    public ParticleTestActor(String pEffectFileName1, String pEffectFileName2, String pAtlasFileName) {
        this.particleEffect1 = getParticleEffect(pEffectFileName1, pAtlasFileName);
        particleEffect1.reset();

        this.particleEffect2 = getParticleEffect(pEffectFileName2, pAtlasFileName);
        particleEffect2.reset();
    }

    public ParticleTestActor(String pEffectFileName1) {
        // A null atlas makes getParticleEffect queue the load without a ParticleEffectParameter.
        this(pEffectFileName1, null);
    }

    /**
     * Loads synchronously on first use. finishLoading also completes anything else queued on the
     * shared manager. Each call returns a copy of the manager's cached instance, so the atlas only
     * takes effect on the first load, and disposing a copy leaves the cached one intact.
     */
    public ParticleEffect getParticleEffect(String pEffectFileName, String pAtlasFileName) {
        AssetManager assetManager = Assets.getInstance().assetManager;

        if (!assetManager.isLoaded(pEffectFileName)) {
            if (pAtlasFileName == null) {
                assetManager.load(pEffectFileName, ParticleEffect.class);
            } else {
                assetManager.load(pEffectFileName, ParticleEffect.class,
                        new ParticleEffectLoader.ParticleEffectParameter() {{
                            atlasFile = pAtlasFileName;
                        }});
            }

            assetManager.finishLoading();
        }

        return new ParticleEffect(assetManager.get(pEffectFileName, ParticleEffect.class));
    }


    public void setScale(float pScaleX, float pScaleY) {
        super.setScale(pScaleX, pScaleY);

        if (particleEffect1 != null) {
            // scaleEffect scales relative to the effect's current size, not the actor's absolute
            // scale, so calling setScale(2, 2) twice makes the effect four times its original
            // size.
            particleEffect1.scaleEffect(getScaleX(), getScaleY());
        }

        if (particleEffect2 != null) {
            particleEffect2.scaleEffect(getScaleX(), getScaleY());
        }
    }

    public void setParticleEffect1Position(float pX, float pY) {
        // Requires a first effect; it is null after dispose.
        particleEffect1.setPosition(pX, pY);
    }

    public void setParticleEffect2Position(float pX, float pY) {
        // Only valid when a second effect exists, which the single-effect constructors and dispose
        // leave null.
        particleEffect2.setPosition(pX, pY);
    }

    public void setPosition(float pX, float pY) {
        super.setPosition(pX, pY);

        if (particleEffect1 != null) {
            particleEffect1.setPosition(pX, pY);

        }
        if (particleEffect2 != null) {
            particleEffect2.setPosition(pX, pY);
        }
    }


    public void setDelayTime(float pTime) {
        delayTime = pTime;
    }

    public void setTrans(boolean pFlag) {
        isTrans = pFlag;
    }

    /**
     * Effects advance even while delayTime holds draw back, because only isTrans is checked here.
     */
    public void act(float delta) {
        if (!isTrans) {
            return;
        }
        super.act(delta);
        if (particleEffect2 != null) {
            particleEffect2.update(delta);
        }
        if (particleEffect1 != null) {
            particleEffect1.update(delta);
        }

    }

    public void animationFinish() {

    }

    public ParticleEffect getParticleEffect1() {
        return particleEffect1;
    }

    public ParticleEffect getParticleEffect2() {
        return particleEffect2;
    }

    public void setEndTime(float pTime) {
        endTime = pTime;
    }

    public void draw(Batch batch, float parentAlpha) {
        if (!isTrans || delayTime > 0) {
            return;
        }
        if (particleEffect1 != null) {
            // Effect 1 is drawn before effect 2, so effect 2 appears on top; parentAlpha is not
            // applied to either.
            particleEffect1.draw(batch);
        }
        if (particleEffect2 != null) {
            particleEffect2.draw(batch);
        }

    }

    public void dispose() {
        if (particleEffect2 != null) {

            particleEffect2.dispose();
            // Nulling the fields makes the null checks in act, draw, setPosition, setScale and
            // reset skip the disposed effects.
            particleEffect2 = null;
        }
        if (particleEffect1 != null) {
            particleEffect1.dispose();
            particleEffect1 = null;
        }
    }

    /**
     * reset restarts each effect that is present; fields that dispose set to null are skipped.
     */
    public void reset() {
        if (particleEffect1 != null)
            particleEffect1.reset();
        if (particleEffect2 != null)
            particleEffect2.reset();

    }
}
