package com.caldetec.Guide;

import com.badlogic.gdx.Gdx;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameScreen;

/**
 * The guides of the game screen: the tutorial's two boards, the tile guide of level 1 and the
 * first undo, hint and shuffle guides of levels 2, 3 and 4.
 */
public class GuideManager {
    GameScreen gameScreen;
    GuideStart guideStartFirst;
    GuideProp guidUndo, guidHint, guidShuffer;
    GuideButtonSecond guideButtonSecond;
    /** The tutorial is on its second board. */
    boolean tutorialSecond;

    public GuideManager(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        guideStartFirst = new GuideStart(gameScreen);
        guidUndo = new GuideProp(gameScreen, 1);
        guidHint = new GuideProp(gameScreen, 2);
        guidShuffer = new GuideProp(gameScreen, 3);
        guideButtonSecond = new GuideButtonSecond(gameScreen);
        tutorialSecond = guideStartFirst.isFinish();
    }

    GuideBase getLevelGuide(int gameIs) {
        if (gameScreen.isTutorial || GlobalVariable.getInstance().gameIs != gameIs)
            return null;
        if (gameIs == 0)
            return guideStartFirst;
        if (gameIs == 1)
            return guidUndo;
        if (gameIs == 2)
            return guidHint;
        return guidShuffer;
    }

    /** The guide the board starts with on this level, or null. */
    public GuideBase getGuideStartFirst() {
        int gameIs = GlobalVariable.getInstance().gameIs;
        return gameIs >= 0 && gameIs <= 3 ? getLevelGuide(gameIs) : null;
    }

    public GuideStart getGuideStartNewFirst() {
        return guideStartFirst;
    }

    public GuideButtonSecond getGuideButtonSecond() {
        return guideButtonSecond;
    }

    public GuideProp getGuidUndo() {
        return (GuideProp) getLevelGuide(1);
    }

    public GuideProp getGuidHint() {
        return (GuideProp) getLevelGuide(2);
    }

    public GuideProp getGuidShuffer() {
        return (GuideProp) getLevelGuide(3);
    }

    /** After the deal: the first tile guide needs its three tiles alike. */
    public void reviceCellGroupType() {
        boolean first = gameScreen.isTutorial ? !tutorialSecond : getLevelGuide(0) != null;
        if (first && guideStartFirst.isGuild())
            guideStartFirst.reviceCellGroupType(gameScreen.getGameGroup());
    }

    /**
     * A tutorial board is cleared: on to the second board, or out to level 1. This runs once the
     * tap that cleared it is handled, since leaving the board disposes it.
     */
    public void guideWinGame() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                nextTutorialBoard();
            }
        });
    }

    void nextTutorialBoard() {
        if (!tutorialSecond) {
            tutorialSecond = true;
            if (guideStartFirst.isGuild())
                guideStartFirst.clearGuide();
            gameScreen.nextLevel();
        } else {
            guideButtonSecond.finish = true;
            guideButtonSecond.hideHand();
            guideButtonSecond.remove();
            GlobalVariable.getInstance().isTutorialMode = false;
            PlatformManager.getInstance().gotoNewLevel();
        }
    }
}
