/*
 * Loads the djgm prop skeleton once per class through an AssetManager fitted with
 * SkeletonDataLoader. It then plays the skeleton's "animation" track on a SpineActor and on a
 * SpineGroup, and a listener records the name of each completed loop or run. JUnit makes a new
 * instance for each test, so the completed list starts empty every time.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GdxTest;
import com.caldetec.loader.commonLoader.SkeletonDataLoader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The prop skeleton of assets/spineData, read by the skeleton loader and played by the spine actors. */
public class SpineActorTest extends GdxTest {
    static AssetManager manager;
    static SkeletonData data;
    final Array<String> completed = new Array<String>();
    final AnimationState.AnimationStateAdapter listener = new AnimationState.AnimationStateAdapter() {
        @Override
        public void complete(AnimationState.TrackEntry entry) {
            completed.add(entry.getAnimation().getName());
        }
    };

    @BeforeClass
    public static void load() {
        manager = new AssetManager();
        // The loader must be registered before the load call, or the manager has no loader for
        // SkeletonData.
        manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));
        manager.load("spineData/djgm/djgm.json", SkeletonData.class);
        manager.finishLoading();
        data = manager.get("spineData/djgm/djgm.json", SkeletonData.class);
    }

    @AfterClass
    public static void unload() {
        manager.dispose();
    }

    @Test
    public void spineActorPlaysANamedAnimationOnceToItsEnd() {
        SpineActor actor = new SpineActor(new SkeletonRenderer(), data, listener);
        actor.setSkin("hit");
        actor.setAnimation("animation", false);
        float duration = actor.getAnimationDuration("animation");
        assertTrue(duration > 0);

        // Half the duration and then 0.6 of it make 1.1 in total, so the end is crossed only on
        // the second step.
        actor.act(duration * 0.5f);
        assertEquals(0, completed.size);
        actor.act(duration * 0.6f);
        assertEquals("animation", completed.first());
        assertEquals("animation", actor.getAnimationName());
        // A non-looping animation completes once; acting a further full duration adds nothing.
        actor.act(duration);
        assertEquals(1, completed.size);

        // Drawing only has to run without throwing.
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        actor.draw(batch, 1f);
        batch.end();
        batch.dispose();
    }

    @Test
    public void spineGroupLoopCompletesEveryRoundAndCanSkipToTheEnd() {
        SpineGroup group = new SpineGroup(data, listener);
        group.setAnimation("animation", true);
        float duration = group.getAnimationDuration("animation");
        // 25 steps of a tenth each make 2.5 durations, so a loop completes exactly twice.
        for (int i = 0; i < 25; i++) {
            group.act(duration / 10);
        }
        assertEquals(2, completed.size);

        // A one-shot animation skipped ahead through the exposed AnimationState ends on the next act.
        group.setAnimation("animation", false);
        // Advances the state 10 seconds, well past the end; the completion is reported on the
        // following act.
        group.getSpineActor().getAnimationState().update(10);
        group.act(0);
        assertEquals(3, completed.size);
        assertTrue(group.getSpineActor().getAnimationState().getCurrent(0).isComplete());
    }
}
