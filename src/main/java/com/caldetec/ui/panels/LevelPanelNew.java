/*
 * Shows the same 600-level scrolling grid as LevelPanel, but its header gives one total of cup
 * values instead of three tiers, with a backing image sized to the text. Buttons are built once in
 * initLayout. show recomputes the total, resizes the header, scrolls toward the player's progress
 * and marks theme-unlock levels.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.LevelGroup;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

public class LevelPanelNew extends Panel {
    ZoomButton backBtn;
    Group levelGroup;
    Group levelScrollGroup;
    ScrollPane levelScrollPane;
    ZoomButton[] levelGroups;
    Label solveLbl;

    public LevelPanelNew(MyGame myGame, BaseScreen baseScreen) {
        super(myGame, baseScreen,"LevelPanelNew");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Start/LevelPanelNew.json");
        assetPath.add("ui/Json/Screen/Start/LevelGroupNew.json");

        loadAsset();

    }

    @Override
    protected void initLayout() {
        super.initLayout();
        levelGroup = findActor("levelGroup");
        levelScrollGroup = new Group();
        levelGroups = new ZoomButton[600];
        for(int i =0; i<600; i++ ) {
            Group group = Assets.getInstance().assetManager.get("ui/Json/Screen/Start/LevelGroupNew.json",ManagerUIEditor.class).createGroup();
            levelGroups[i] = new ZoomButton(new LevelGroup(group,i), 2, "levelGroupNew"+i);
            // This is LevelPanel's four-column layout with a base y of 38: i=0 sits at 38+121*149
            // = 18067 and i=599 at 38.
            levelGroups[i].setPosition(47+128*(i%4),38+(121)*((600+3-i)/4 - 1));
            levelScrollGroup.addActor(levelGroups[i]);
        }

        levelScrollGroup.setSize(582,18200.5f);
        levelScrollPane = new ScrollPane(levelScrollGroup);
        levelScrollPane.setSize(582,650);
        levelGroup.addActor(levelScrollPane);
        levelScrollPane.setZIndex(4);

        Image topLeftDi = levelGroup.findActor("topLeftDi");
        topLeftDi.setOrigin(Align.top);
        topLeftDi.setScaleY(-1);
        topLeftDi.setPosition(145.5f,324.73f,Align.top);

        Image bottomRightDi = levelGroup.findActor("bottomRightDi");
        bottomRightDi.setOrigin(Align.right);
        bottomRightDi.setScaleX(-1);
        bottomRightDi.setPosition(290f,163.73f,Align.right);

        Image maskR = levelGroup.findActor("maskR");
        maskR.setOrigin(Align.right);
        maskR.setScaleX(-1);
        maskR.setPosition(290f,323.73f,Align.right);


        solveLbl = findActor("solveLbl");

    }

    @Override
    protected void ButtonLoad() {

        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                baseScreen.hidePanel(LevelPanelNew.this);

            }
        });
    }

    @Override
    public void show() {
        super.show();
        int sum =0;

        // Adds each level's stored cup value as it is, shown against 1800 for the 600 levels.
        for(int i=0; i<600; i++){
            sum = sum+GameData.getInstance().levelCupGetNums[i];
        }
        // The text is set before the preferred width is read, so the background is 100 px wider
        // than the new text and centred on x 365, with the star 14 px left of its left edge.
        // Example: a 60 px text gives a 160 px background starting at x 285, with the star at 271.
        solveLbl.setAlignment(Align.center);
        solveLbl.setText(sum+"/1800");
        float width = solveLbl.getPrefWidth()+100;
        Actor background = findActor("Image_5");
        background.setWidth(width);
        background.setX(365,Align.center);

        Actor star = findActor("star_1");
        star.setX(background.getX()-14);


        // layout gives the pane its limits before the offset of 120 px per four solved levels is
        // applied, and updateVisualScroll shows that position at once.
        levelScrollPane.layout();
        levelScrollPane.setScrollY((GameData.getInstance().gameSolved/4)*120);
        levelScrollPane.updateVisualScroll();


        ThemeConditions[] themeConditions = TitleManager.getThemeConditions();
        for(int i=0; i< themeConditions.length; i++){
            int levelUnlockNum =  themeConditions[i].levelUnlock;
            // Only positive 1-based levelUnlock values are marked, each lowered by one to index
            // the button whose LevelGroup child shows theme i's box.
            if(levelUnlockNum > 0){
                levelUnlockNum--;
                if(levelUnlockNum >= 0){
                    ((LevelGroup)levelGroups[levelUnlockNum].findActor("LevelGroup")).updateThemeBox(i);
                }
            }
        }
    }

    public void setState() {

    }
}
