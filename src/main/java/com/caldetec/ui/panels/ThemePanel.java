/*
 * Builds a theme chooser with two horizontal strips of cards, one for tile themes and one for
 * backgrounds. Each card is made from the ThemeGroup layout and bound to the entry of tileDatas or
 * bgDatas at the same index. initLayout must run before show, since show reads the card arrays. On
 * each show, both strips scroll so the card in use sits at the left, then every card refreshes its
 * state. The back button hides the panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.OverwiteClass.MyScrollPane;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.ThemeGroup;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

/**
 * 选择皮肤的界面
 */

public class ThemePanel extends ThemePanelBase {
    ZoomButton backBtn;

    /**
     * Each pane scrolls over a plain Group of cards built in initLayout; the matching card arrays
     * are read again in show and setState.
     */
    MyScrollPane tileScrollPane;
    MyScrollPane bgScrollPane;

    Group bgGroup;
    Group tileGroup;
    Group bgScrollGroup;
    Group tileScrollGroup;

    public ThemePanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen);
    }

    @Override
    protected void initAsset() {
        // The ThemeGroup layout listed here is fetched from the asset manager once per card in
        // initLayout, so it must be loaded by the time that runs.
        assetPath = new Array<>();
        assetPath.add("ui/Json/Gongyong/ThemePanelNew.json");
        assetPath.add("ui/Json/Gongyong/ThemeGroup.json");
        assetPath.add("spineData/sweep/sweep.json");
        loadAsset();
    }



    @Override
    protected void initLayout() {
        super.initLayout();

        int tileNumber = TitleManager.getTitleNumber();
        tileGroup = findActor("tileGroup");
        tileScrollGroup = new Group();
        // One card per tile theme, each bound to tileDatas at the same index, so tileDatas needs
        // at least tileNumber entries.
        tileThemeGroups = new ThemeGroup[tileNumber];
        for (int i = 0; i < tileNumber; i++) {
            Group themeGroup = Assets.getInstance().assetManager.get("ui/Json/Gongyong/ThemeGroup.json", ManagerUIEditor.class).createGroup();
            tileThemeGroups[i] = new ThemeGroup(themeGroup, GlobalVariable.getInstance().tileDatas[i]);
            // Cards sit 181 px apart starting at x 32; card 2, for example, lands at 32 + 2 * 181
            // = 394.
            tileThemeGroups[i].setPosition(32 + i * 181, 53);
            tileScrollGroup.addActor(tileThemeGroups[i]);
        }
        // Content width runs past the last card: with 4 cards it is 34 + 3 * 181 + 185 = 762,
        // wider than the 578 px pane, so the strip scrolls; with one card it is 219 and fits.
        tileScrollGroup.setSize(34 + (tileNumber - 1) * 181 + 185, 301);

        MyScrollPane.ScrollPaneStyle style = new MyScrollPane.ScrollPaneStyle();

        // NinePatch splits are left 8, right 8, top 7, bottom 10, so only the middle of the bar
        // stretches and its ends keep their shape.
        style.hScroll = new NinePatchDrawable(new NinePatch(Assets.getInstance().getTexture("ui/ThemePanel/hScrollBar.png"), 8, 8, 7, 10));
        style.hScrollKnob = new NinePatchDrawable(new NinePatch(Assets.getInstance().getTexture("ui/ThemePanel/hScrollKnob.png"), 11, 11, 10, 13));

        tileScrollPane = new MyScrollPane(tileScrollGroup, style);
        tileScrollPane.setFadeScrollBars(true);
        tileScrollPane.setSize(578, 301);
        tileGroup.addActor(tileScrollPane);
        // These MyScrollPane fields set the bar's start, its width, that it stays shown and its
        // scrollBarCantTouchSize; the background pane below gets the same values so both strips
        // match.
        tileScrollPane.hScrollBarStartX = 33;
        tileScrollPane.hScrollBarWidth = 512;
        tileScrollPane.scrollBarAlwaysShow = true;
        tileScrollPane.scrollBarCantTouchSize = 63;
        // Index 1 inside tileGroup leaves the child at index 0 drawn beneath the pane.
        tileScrollPane.setZIndex(1);

        int bgNumber = TitleManager.getBGNumber();
        bgGroup = findActor("bgGroup");
        bgScrollGroup = new Group();
        bgThemeGroups = new ThemeGroup[bgNumber];
        for (int i = 0; i < bgNumber; i++) {
            // Same layout and 181 px spacing as the tile strip, but each card is bound to bgDatas.
            Group themeGroup = Assets.getInstance().assetManager.get("ui/Json/Gongyong/ThemeGroup.json", ManagerUIEditor.class).createGroup();
            bgThemeGroups[i] = new ThemeGroup(themeGroup, GlobalVariable.getInstance().bgDatas[i]);
            bgThemeGroups[i].setPosition(32 + i * 181, 53);
            bgScrollGroup.addActor(bgThemeGroups[i]);
        }
        bgScrollGroup.setSize(34 + (bgNumber - 1) * 181 + 185, 301);

        MyScrollPane.ScrollPaneStyle style2 = new MyScrollPane.ScrollPaneStyle();

        style2.hScroll = new NinePatchDrawable(new NinePatch(Assets.getInstance().getTexture("ui/ThemePanel/hScrollBar.png"), 8, 8, 7, 10));
        style2.hScrollKnob = new NinePatchDrawable(new NinePatch(Assets.getInstance().getTexture("ui/ThemePanel/hScrollKnob.png"), 11, 11, 10, 13));

        bgScrollPane = new MyScrollPane(bgScrollGroup, style2);
        bgScrollPane.setFadeScrollBars(true);
        bgScrollPane.setSize(578, 301);
        bgGroup.addActor(bgScrollPane);
        bgScrollPane.hScrollBarStartX = 33;
        bgScrollPane.hScrollBarWidth = 512;
        bgScrollPane.scrollBarAlwaysShow = true;
        bgScrollPane.scrollBarCantTouchSize = 63;
        bgScrollPane.setZIndex(1);


    }

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Passes this instance to the screen, which hides it.
                baseScreen.hidePanel(ThemePanel.this);
            }
        });


    }


    @Override
    public void show() {
        super.show();

        // Layout runs first so the pane has measured its content before setScrollX picks a
        // position.
        tileScrollPane.layout();
        // Subtracting 32 puts the chosen card at the same 32 px inset as the first card: index 3
        // sits at x 575, so the scroll target is 543.
        tileScrollPane.setScrollX(tileThemeGroups[GameData.getInstance().nowUseTileIndex].getX() - 32);
        // Jumps the shown scroll straight to the target, so the strip does not visibly glide while
        // the panel opens.
        tileScrollPane.updateVisualScroll();


        bgScrollPane.layout();
        bgScrollPane.setScrollX(bgThemeGroups[GameData.getInstance().nowUseBgIndex].getX() - 32);

        bgScrollPane.updateVisualScroll();


        // Runs after scrolling so every card refreshes its state on each show.
        setState();



    }

    @Override
    public void setState() {
        int themeNumber = TitleManager.getTitleNumber();
        // Each array has exactly its count's entries.
        for (int i = 0; i < themeNumber; i++) {
            tileThemeGroups[i].setState();
        }

        themeNumber = TitleManager.getBGNumber();
        for (int i = 0; i < themeNumber; i++) {
            bgThemeGroups[i].setState();
        }

    }

    @Override
    public void hide() {
        super.hide();

    }
}
