package com.caldetec.ui.groups;

import com.caldetec.screen.GameScreen;

/**
 * Builds the game screen's match bar.
 */
public class MatchBarGroupFactory {
    public static MatchBarGroup getMatchBarGroup(GameScreen gameScreen) {
        return new MatchBarGroup(gameScreen);
    }
}
