package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;

/**
 * One level of the level map, built around a LevelGroupNew.json group: the level number, the cups
 * won on it, a lock on levels not reached yet, and a box on a level that unlocks a theme. It is
 * named "LevelGroup", the name the level panels look it up by inside its button.
 */
public class LevelGroup extends Group {
    public LevelGroup(Group group, int levelIndex) {
        setName("LevelGroup");
        setSize(group.getWidth(), group.getHeight());
        group.setPosition(0, 0);
        addActor(group);

        ((Label) findActor("levelLbl")).setText("" + (levelIndex + 1));
        // Levels up to the first unsolved one are open; cups show the best result kept for the level.
        boolean reached = levelIndex <= GameData.getInstance().gameSolved;
        findActor("lock").setVisible(!reached);
        int cups = GameData.getInstance().levelCupGetNums[levelIndex];
        for (int i = 1; i <= 3; i++) {
            findActor("cup" + i).setVisible(reached && cups >= i);
        }
        findActor("themeBox").setVisible(false);
    }

    /**
     * Marks this level as the one that unlocks theme themeIndex of TitleManager.getThemeConditions().
     */
    public void updateThemeBox(int themeIndex) {
        findActor("themeBox").setVisible(true);
    }
}
