/*
 * Builds a tabbed theme chooser that shows tile themes and backgrounds as vertical grids of
 * ThemeGroupB cards, three per row. The two grids share one position and one style. Only the grid
 * for the selected tab is visible. Two invisible tab actors set currentBtn and call setScrollShow,
 * which switches the grids and flips the frame drawn over them. getScrollGroup builds each grid
 * and fills the card array in place, and setState later walks those arrays.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.ReverseActor;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.OverwiteClass.MyScrollPane;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.ThemeGroup;
import com.caldetec.ui.groups.ThemeGroupB;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

/**
 * 选择皮肤的界面
 */

public class ThemePanelB extends ThemePanelBase {
    /**
     * offsetX is the left margin of each row; cardsPerRow is the number of cards per row.
     */
    static final int offsetX = 15;
    static final int cardsPerRow = 3;

    ZoomButton backBtn;

    MyScrollPane tileScrollPane;
    MyScrollPane bgScrollPane;

    /**
     * Frame laid over the grids; reverse(false) goes with the tile tab and reverse(true) with the
     * background tab.
     */
    ReverseActor reverseActor;

    /**
     * Selected tab, 0 for tiles and 1 for backgrounds; it is kept across hide, so show reopens the
     * last tab.
     */
    int currentBtn = 0;

    public ThemePanelB(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen);
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Gongyong/ThemePanelNewB.json");
        assetPath.add("ui/Json/Gongyong/ThemeGroupB.json");
        assetPath.add("spineData/sweep/sweep.json");
        loadAsset();

        // Textures that initLayout reads are loaded here if missing; finishLoading blocks until
        // the queue is empty, so each one is ready before layout.
        if (!Assets.getInstance().assetManager.isLoaded("ui/ThemePanel/hScrollBar.png", Texture.class)) {
            Assets.getInstance().assetManager.load("ui/ThemePanel/hScrollBar.png", Texture.class);
            Assets.getInstance().assetManager.finishLoading();
        }
        if (!Assets.getInstance().assetManager.isLoaded("ui/ThemePanel/hScrollKnob.png", Texture.class)) {
            Assets.getInstance().assetManager.load("ui/ThemePanel/hScrollKnob.png", Texture.class);
            Assets.getInstance().assetManager.finishLoading();
        }
        if (!Assets.getInstance().assetManager.isLoaded("ui/ThemePanel/kuang.png", Texture.class)) {
            Assets.getInstance().assetManager.load("ui/ThemePanel/kuang.png", Texture.class);
            Assets.getInstance().assetManager.finishLoading();
        }
    }

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hides by the name ThemePanel rather than by passing this instance.
                baseScreen.hidePanel("ThemePanel");
            }
        });


        // Invisible hit area for the tile tab; bgTab below is the background tab.
        Actor tileTab = new Actor();
        tileTab.setSize(279, 80);
        // The two hit areas are 279 x 80 at y 947, tiles from x 78 and backgrounds from x 359,
        // with a 2 px gap between them.
        tileTab.setPosition(78, 947);
        addActor(tileTab);
        tileTab.clearListeners();
        tileTab.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer can start a click, so a second finger on a tab is
                // ignored.
                return pointer == 0 && super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Acts only when the tab changes, so tapping the open tab does nothing.
                if (currentBtn != 0) {
                    reverseActor.reverse(false);
                    currentBtn = 0;
                    setScrollShow(currentBtn);
                }
            }
        });
        Actor bgTab = new Actor();
        bgTab.setSize(279, 80);
        bgTab.setPosition(359, 947);
        addActor(bgTab);
        bgTab.clearListeners();
        bgTab.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return pointer == 0 && super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (currentBtn != 1) {
                    reverseActor.reverse(true);
                    currentBtn = 1;
                    setScrollShow(currentBtn);
                }
            }
        });

    }


    @Override
    protected void initLayout() {
        super.initLayout();
        Group scrollBar = findActor("bg");
        MyScrollPane.ScrollPaneStyle style = new MyScrollPane.ScrollPaneStyle();

        // The vertical bar reuses the horizontal bar textures; the minimum sizes keep the track at
        // least 18 x 512 and the knob at 24 x 81.
        style.vScroll = new NinePatchDrawable(new NinePatch(Assets.getInstance().getTexture("ui/ThemePanel/hScrollBar.png"), 8, 8, 7, 10));
        style.vScroll.setMinWidth(18);
        style.vScroll.setMinHeight(512);
        style.vScrollKnob = new NinePatchDrawable(new NinePatch(Assets.getInstance().getTexture("ui/ThemePanel/hScrollKnob.png"), 11, 11, 10, 13));
        style.vScrollKnob.setMinWidth(24);
        style.vScrollKnob.setMinHeight(81);

        style.scrollX = 0;
        style.scrollY = 50;

        //tile
        tileThemeGroups = new ThemeGroupB[TitleManager.getTitleNumber()];
        // getScrollGroup fills tileThemeGroups while it builds the grid, so the array holds cards
        // only after this call.
        tileScrollPane = new MyScrollPane(getScrollGroup(tileThemeGroups, GlobalVariable.getInstance().tileDatas), style);
        tileScrollPane.setSize(545, 625);
        tileScrollPane.setPosition(42, 70);
        scrollBar.addActor(tileScrollPane);

        tileScrollPane.setFadeScrollBars(true);
        tileScrollPane.scrollBarAlwaysShow = true;

        //bg
        bgThemeGroups = new ThemeGroupB[TitleManager.getBGNumber()];
        // Reuses the style object of the tile pane, so a change to it affects both; the panes also
        // share size and position, and setScrollShow keeps one of them hidden.
        bgScrollPane = new MyScrollPane(getScrollGroup(bgThemeGroups, GlobalVariable.getInstance().bgDatas), style);
        bgScrollPane.setSize(545, 625);
        bgScrollPane.setPosition(42, 70);
        scrollBar.addActor(bgScrollPane);

        bgScrollPane.setFadeScrollBars(true);
        bgScrollPane.scrollBarAlwaysShow = true;




        Texture kuangTexture = Assets.getInstance().getTexture("ui/ThemePanel/kuang.png");
        // Linear filtering smooths the frame when it is drawn at a size other than the texture's.
        kuangTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        reverseActor = new ReverseActor(kuangTexture);

        // Touch is off so taps pass through the frame to the tabs and cards below.
        reverseActor.setTouchable(Touchable.disabled);
        reverseActor.reverse(false);
        reverseActor.setSize(reverseActor.getWidth() + 2, reverseActor.getHeight() + 2);
        reverseActor.setPosition(34,54);
        scrollBar.addActor(reverseActor);

    }


    @Override
    public void show() {
        super.show();


        // Reapplies the saved tab, frame flip included, each time the panel opens.
        setScrollShow(currentBtn);


        setState();


    }

    @Override
    public void setState() {
        int themeNumber = TitleManager.getTitleNumber();
        for (int i = 0; i < themeNumber; i++) {
            tileThemeGroups[i].setState();
        }

        themeNumber = TitleManager.getBGNumber();
        for (int i = 0; i < themeNumber; i++) {
            bgThemeGroups[i].setState();
        }

    }


    /**
     * Only the parameter is clamped into 0..1 and the field is not written: 5 shows backgrounds
     * and -3 shows tiles.
     */
    public void setScrollShow(int currentBtn) {
        if (currentBtn < 0) {
            currentBtn = 0;
        } else if (currentBtn > 1) {
            currentBtn = 1;
        }
        boolean showTile = false;
        if (currentBtn == 0) {
            showTile = true;
        }
        tileScrollPane.setVisible(showTile);
        reverseActor.reverse(!showTile);
        bgScrollPane.setVisible(!showTile);
    }


    /**
     * Builds a three-column grid from the bottom up. It walks from the last index down, placing
     * cards rightward from x 15. A row ends when the index is a multiple of three or the short
     * last row is full, and the next row starts a card height plus 20 px higher. Each finished row
     * is mirrored so indexes rise left to right. Because y grows upward, index 0 ends up at the
     * top left.
     */
    private Group getScrollGroup(ThemeGroup[] theGroups, ThemeData[] themeDatas) {
        Group group = new Group();
        int themeNumber = theGroups.length;
        // Cards in the short last row: 7 cards give 1, which sits alone at the bottom left, while
        // 0 means every row is full.
        int rowSize = themeNumber % cardsPerRow;


        float dx = offsetX;
        float dy = 10;


        int max = themeNumber-1;
        for (int i = themeNumber - 1; i >= 0; i--) {

            Group themeGroup = Assets.getInstance().assetManager.get("ui/Json/Gongyong/ThemeGroupB.json", ManagerUIEditor.class).createGroup();

            theGroups[i] = new ThemeGroupB(themeGroup, themeDatas[i]);
            group.addActor(theGroups[i]);
            theGroups[i].setPosition(dx, dy);

            // Counts down the short row: it hits 0 right after that row's last card and then stops
            // at -1, so it can end only that row.
            if (rowSize >= 0) {
                rowSize--;
            }
            if (i % cardsPerRow == 0 || rowSize == 0) {
                dy += theGroups[i].getHeight() + 20;
                int min = i;

                int max2 = i+cardsPerRow-1;


                // A row that starts near the end is capped at the last index: with 8 cards, the
                // row starting at 6 gets max2 7.
                if(max2>=themeNumber){
                    min=i;
                    max2=max;
                }

                // reverse the row so items read left to right
                for (int j = min; j < max2; j++) {
                    // Swaps from both ends inward: for indexes 3 to 5, cards 3 and 5 trade places
                    // and 4 stays in the middle.
                    themeGroupSwapePosition(theGroups[j], theGroups[max2]);
                    max2--;
                }

                dx = offsetX;
            } else {
                dx += theGroups[i].getWidth() + 20;
            }
        }

        // Height ends as 10 plus, for each row, one card height and 20 px, so the space above the
        // top row is included.
        group.setSize(545, dy);

        return group;
    }


    /**
     * Swaps only screen positions, not array entries; if either card is null, both stay where they
     * are.
     */
    private void themeGroupSwapePosition(ThemeGroup one, ThemeGroup two) {

        if (one == null || two == null) {
            return;
        }
        float x = one.getX();
        float y = one.getY();

        one.setPosition(two.getX(), two.getY());
        two.setPosition(x, y);
    }

}
