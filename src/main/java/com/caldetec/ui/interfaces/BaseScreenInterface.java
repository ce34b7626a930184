package com.caldetec.ui.interfaces;

import com.caldetec.data.MyEnum;
import com.caldetec.ui.panels.Panel;

/**
 * What every screen answers: the platform's ad callbacks, the back key, and its popup panels.
 */
public interface BaseScreenInterface {
    void rewardVideoSuccess(MyEnum.RewardVideoState videoState);

    void rewardVideoSkip();

    void onBack();

    void interstitialAdClosed();

    void panelLoad();

    void showPanel(Panel panel);

    void showPanel(String panelName);

    void hidePanel(Panel panel);

    void hidePanel(String panelName);

    void fadeIn();

    void fadeOut();
}
