/*
 * Builds a scrolling grid of 600 level buttons, four per row. On each show it totals the cups
 * recorded in GameData, scrolls near the player's progress and marks the levels that unlock a
 * theme. initLayout creates all the buttons once from the LevelGroupNew template and flips three
 * decoration images. show only updates labels, scroll position and theme boxes on those existing
 * buttons.
 */
package com.caldetec.ui.panels;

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

public class LevelPanel extends Panel {
    ZoomButton backBtn;
    Group levelGroup;
    Group levelScrollGroup;
    ScrollPane levelScrollPane;
    ZoomButton[] levelGroups;
    Label goldLbl;
    Label silverLbl;
    Label copperLbl;

    public LevelPanel(MyGame myGame, BaseScreen baseScreen) {
        super(myGame, baseScreen,"LevelPanel");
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
        // Each button gets its own group created from the one loaded template, and its LevelGroup
        // is given the level index i.
        for(int i =0; i<600; i++ ) {
            Group group = Assets.getInstance().assetManager.get("ui/Json/Screen/Start/LevelGroupNew.json",ManagerUIEditor.class).createGroup();
            levelGroups[i] = new ZoomButton(new LevelGroup(group,i), 2, "levelGroup"+i);
            // The column is i%4 at a 128 px pitch, and rows count down from the top at 121 px, so
            // level 0 sits highest. Example: i=0 gives 603/4-1 = 149, so y = 24.73+121*149 =
            // 18053.73; i=599 gives 4/4-1 = 0, so y = 24.73, the bottom row.
            levelGroups[i].setPosition(47+128*(i%4),24.73f+(121)*((600+3-i)/4 - 1));
            levelScrollGroup.addActor(levelGroups[i]);
        }

        levelScrollGroup.setSize(582,18200.5f);
        levelScrollPane = new ScrollPane(levelScrollGroup);
        levelScrollPane.setSize(582,650);
        levelGroup.addActor(levelScrollPane);
        levelScrollPane.setZIndex(4);

        // Each of these images is flipped by a scale of -1 about the origin set just before, and
        // then placed by that same alignment point.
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


        goldLbl = findActor("goldLbl");
        silverLbl = findActor("silverLbl");
        copperLbl = findActor("copperLbl");

    }

    @Override
    protected void ButtonLoad() {

        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                baseScreen.hidePanel(LevelPanel.this);

            }
        });
    }

    @Override
    public void show() {
        super.show();
        int silverCount =0;
        int copperCount =0;
        int goldCount =0;
        // Cup values are cumulative: 1 counts copper, 2 counts copper and silver, and 3 counts all
        // three, while any other value counts nothing. Example: values 3, 1 and 0 give copper 2,
        // silver 1 and gold 1.
        for(int i=0; i<600; i++){
            if(GameData.getInstance().levelCupGetNums[i] == 1){
                copperCount++;
            }else if(GameData.getInstance().levelCupGetNums[i] == 2){
                copperCount++;
                silverCount++;
            }else if(GameData.getInstance().levelCupGetNums[i] == 3){
                copperCount++;
                silverCount++;
                goldCount++;
            }
        }
        copperLbl.setText(copperCount+"/600");
        silverLbl.setText(silverCount+"/600");
        goldLbl.setText(goldCount+"/600");
        // layout runs first so the pane knows its scroll limits before the offset is set, and
        // updateVisualScroll jumps there rather than animating. The offset is 120 px per four
        // solved levels, using integer division: 10 solved gives 2*120 = 240.
        levelScrollPane.layout();
        levelScrollPane.setScrollY((GameData.getInstance().gameSolved/4)*120);
        levelScrollPane.updateVisualScroll();


        ThemeConditions[] themeConditions = TitleManager.getThemeConditions();
        for(int i=0; i< themeConditions.length; i++){
            int levelUnlockNum =  themeConditions[i].levelUnlock;
            // levelUnlock is a 1-based level number that becomes the button index. Values of 0 or
            // less, such as -1 for no stage route, are skipped, and theme i's box is drawn on that
            // button's LevelGroup child.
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
