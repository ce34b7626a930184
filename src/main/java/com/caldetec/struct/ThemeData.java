package com.caldetec.struct;

import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;

/**
 * One theme card: a tile theme or a background, at position tileSkin / bgSkin of TitleManager's
 * TITLE and BG (a tile theme carries its matching background position too). get = owned,
 * use = in use now, hasUse = ever used, hasShowUnlockPanel = its unlock panel was shown.
 */
public class ThemeData {
    MyEnum.ThemeType themeType;
    int tileSkin;
    int bgSkin;
    boolean get;
    boolean use;
    boolean hasUse;
    boolean hasShowUnlockPanel;

    public ThemeData(MyEnum.ThemeType themeType, int tileSkin, int bgSkin) {
        this.themeType = themeType;
        this.tileSkin = tileSkin;
        this.bgSkin = bgSkin;
    }

    public MyEnum.ThemeType getThemeType() {
        return themeType;
    }

    public int getTileSkin() {
        return tileSkin;
    }

    public int getBgSkin() {
        return bgSkin;
    }

    public boolean isGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public boolean isHasUse() {
        return hasUse;
    }

    public void setHasUse(boolean hasUse) {
        this.hasUse = hasUse;
    }

    public boolean isHasShowUnlockPanel() {
        return hasShowUnlockPanel;
    }

    public void setHasShowUnlockPanel(boolean hasShowUnlockPanel) {
        this.hasShowUnlockPanel = hasShowUnlockPanel;
    }

    /**
     * The conditions are kept per BG position, and tile position n pairs with BG position n.
     */
    public ThemeConditions getUnlockConditions() {
        return TitleManager.getThemeConditions()[themeType == MyEnum.ThemeType.tile ? tileSkin : bgSkin];
    }
}
