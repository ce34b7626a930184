package com.caldetec.ui.panels;

import com.caldetec.MyGame;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.groups.ThemeGroup;

/**
 * Base of the theme pickers ThemePanel and ThemePanelB. Either one is registered as "ThemePanel",
 * the name the pause panel and the start screen open it by.
 */
public abstract class ThemePanelBase extends Panel {
    ThemeGroup[] tileThemeGroups;
    ThemeGroup[] bgThemeGroups;

    public ThemePanelBase(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "ThemePanel");
    }

    /**
     * Redraws every tile and background card from its theme's owned and in-use state.
     */
    public abstract void setState();
}
