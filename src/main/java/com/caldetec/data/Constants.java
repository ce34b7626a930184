package com.caldetec.data;

import com.badlogic.gdx.Input;
import com.caldetec.managers.Audio.SoundInfo;

public class Constants {
    public static final float BASE_WIDTH = 720;
    public static final float BASE_HEIGHT = 1280;

    /** Set by MyGame: BACK on Android, ESCAPE on the desktop. */
    public static int BACK_KEY_CODE = Input.Keys.BACK;

    public static boolean CELL_DEBUG = false;
    public static boolean SIMPLE_DEBUG = false;
    /** True while a level from the editor is test-played, so BACK returns to the editor. */
    public static boolean isGameBackEdit = false;

    /** Rewarded videos watched today; above 79 the daily limit is reached. */
    public static int VIDEO_CURRENT = 0;

    public static final int Prefs_GameSolved = 0;
    public static final int Prefs_CoinNum = 200;
    public static final int Prefs_UndoNum = 3;
    public static final int Prefs_HintNum = 3;
    public static final int Prefs_ShuffleNum = 3;

    /** Tutorial, undo, hint and shuffle guides. */
    public static final int GUIDE_SIZE = 4;

    /** Levels (1-based) after which the player is asked for a rating, once each. */
    public static final int[] SHOW_RATE_LEVEL = {5, 15, 30};

    /** Unlock value won by the win streak count, and the three thresholds of the chest bar. */
    public static final int[] winGetUnlockValue = {0, 1, 2, 3, 4, 5};
    public static final int[] unlockNeedValue = {5, 10, 15};

    public static final SoundInfo SFX_LevelCompleteShow_SoundInfo = new SoundInfo("audio/sfx/5.LevelComplete_Show.ogg", 2f);
    public static final SoundInfo SFX_GameOverShow_SoundInfo = new SoundInfo("audio/sfx/9.GameOver_Show.ogg", 2f);
    public static final SoundInfo SFX_RewardShow_SoundInfo = new SoundInfo("audio/sfx/10.Reward_Show.ogg", 1.5f);
    public static final SoundInfo SFX_ThemeUnlockShow_SoundInfo = new SoundInfo("audio/sfx/13.ThemeUnlock_Show.ogg", 1.5f);
}
