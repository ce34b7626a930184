package com.caldetec.data;

import com.caldetec.MyGame;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameScreen;

public class StateManager {
    /**
     * True while the running game shows a GameScreen. In a process where no game was started
     * (a reminder alarm waking the app) there is no game, so the answer is false.
     */
    public static boolean isInGameScreen() {
        MyGame game = PlatformManager.getInstance().game;
        return game != null && game.getScreen() instanceof GameScreen;
    }
}
