/*
 * Tests AudioManager against recording proxies for Music and Sound: music plays or stops as the
 * music toggle changes, a show sound turns the music down for a short time, and with sound off
 * nothing plays and nothing is turned down.
 */
package com.caldetec.managers.Audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.caldetec.GdxTest;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GameDataTest;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.BaseScreen;
import org.junit.AfterClass;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;

/** Music and sounds as the settings allow, and the music turned down under a show sound. */
public class AudioManagerTest extends GdxTest {
    @AfterClass
    public static void newPlayer() {
        // Clears the saved settings this test changed, as GameDataTest does.
        GameDataTest.newPlayer();
    }


    static <T> T recorder(Class<T> type, final float[] state) {
        // state: [0] playing (1/0), [1] volume, [2] sounds played
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, m, args) -> {
            switch (m.getName()) {
                // For a Sound, play counts one more sound; for Music, it marks the track playing.
                case "play": if (type == Sound.class) state[2]++; else state[0] = 1; break;
                case "pause": case "stop": state[0] = 0; break;
                case "setVolume": state[1] = (Float) args[0]; break;
                case "isPlaying": return state[0] == 1;
                case "getVolume": return state[1];
            }
            Class<?> t = m.getReturnType();
            // Methods not recorded return their type's zero, since null for a primitive return
            // type would throw when the proxy result is unboxed.
            return t == boolean.class ? (Object) false : t == long.class ? (Object) 0L : t == float.class ? (Object) 0f : null;
        }));
    }

    @Test
    public void musicFollowsTheSettingAndDucksUnderAShowSound() {
        BaseScreen screen = new BaseScreen(GameDataTest.game());
        float[] music = new float[3];
        float[] sound = new float[3];
        GameData data = GameData.getInstance();
        data.setToggleState("music", true);
        data.setToggleState("sound", true);

        AudioManager.playMusic(recorder(Music.class, music));
        assertEquals(1, music[0], 0);
        assertEquals(1f, music[1], 0);
        data.setToggleState("music", false);
        // Turning the music toggle off stops the music that is playing, and turning it on plays it
        // again.
        assertEquals(0, music[0], 0);
        data.setToggleState("music", true);
        assertEquals(1, music[0], 0);

        Sound click = recorder(Sound.class, sound);
        AudioManager.playSound(click, Constants.SFX_RewardShow_SoundInfo);
        assertEquals(1, sound[2], 0);
        assertEquals(AudioManager.TURN_DOWN_VOLUME, music[1], 0);
        // The turned-down volume holds through one one-second frame and is back at 1 after the
        // second, with the flag cleared.
        screen.render(1f);
        assertEquals(AudioManager.TURN_DOWN_VOLUME, music[1], 0);
        screen.render(1f);
        assertEquals(1f, music[1], 0);
        assertFalse(GlobalVariable.getInstance().turnDownBgmFlag);

        data.setToggleState("sound", false);
        AudioManager.playSound(click);
        AudioManager.playSound(click, Constants.SFX_RewardShow_SoundInfo);
        // With sound off neither call plays: the count stays at 1 and the music keeps full volume.
        assertEquals(1, sound[2], 0);
        assertEquals(1f, music[1], 0);
        data.setToggleState("sound", true);
    }
}
