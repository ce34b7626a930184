package com.caldetec.managers.Audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;

/**
 * Plays the music and sounds the AssetManager holds, as the music and sound settings in GameData
 * allow. A sound with a SoundInfo turns the music down for its duration; BaseScreen.render counts
 * turnDownBgmTime down and turns it back up.
 */
public class AudioManager {
    public static final float TURN_DOWN_VOLUME = 0.3f;

    static Music playingMusic;
    static float playingMusicVolume = 1f;

    /** Loops the music; the same music already set keeps playing from where it is. */
    public static void playMusic(Music music) {
        if (playingMusic != music) {
            if (playingMusic != null) {
                playingMusic.stop();
            }
            playingMusic = music;
            playingMusic.setLooping(true);
            playingMusic.setVolume(playingMusicVolume);
        }
        onSettingsUpdate();
    }

    public static void setPlayingMusicVolume(float volume) {
        playingMusicVolume = volume;
        if (playingMusic != null) {
            playingMusic.setVolume(volume);
        }
    }

    public static void playSound(Sound sound) {
        if (GameData.getInstance().sound) {
            sound.play();
        }
    }

    /** Plays the sound and turns the music down while it lasts. */
    public static void playSound(Sound sound, SoundInfo soundInfo) {
        if (!GameData.getInstance().sound) {
            return;
        }
        sound.play();
        GlobalVariable.getInstance().turnDownBgmFlag = true;
        GlobalVariable.getInstance().turnDownBgmTime = soundInfo.getDuration();
        setPlayingMusicVolume(TURN_DOWN_VOLUME);
    }

    /** Starts or pauses the music after the music setting changed. */
    public static void onSettingsUpdate() {
        if (playingMusic == null) {
            return;
        }
        if (GameData.getInstance().music) {
            if (!playingMusic.isPlaying()) {
                playingMusic.play();
            }
        } else {
            playingMusic.pause();
        }
    }
}
