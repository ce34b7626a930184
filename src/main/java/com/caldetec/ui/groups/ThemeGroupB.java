/*
 * Variant of ThemeGroup whose locked look picks one of three unlock groups: level with coin, level
 * only, or coin only. It reads its two extra layout children in init before the shared setup runs,
 * then overrides setState. The override keeps the same three looks, hides the extra groups when
 * the theme is in use or owned, and has setShowCoinGroup choose among them when locked. Unlike the
 * base class, it never touches a lockLbl label.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.struct.ThemeData;

public class ThemeGroupB extends ThemeGroup {
    /**
     * These have no initializers, so the values assigned in init, which runs inside the superclass
     * constructor, are kept.
     */
    private Group levelOrCoinGroup;
    private Group coinGroup;


    public ThemeGroupB(Group g, ThemeData themeData) {
        super(g, themeData);
    }

    @Override
    protected void init(Group g, ThemeData themeData) {
        // Looked up before super.init, because super.init ends by calling setState, and this
        // class's override uses these fields.
        levelOrCoinGroup = g.findActor("levelorcoinG");
        coinGroup = g.findActor("coinG");

        super.init(g, themeData);
    }


    @Override
    public void setState() {
        // The in-use and owned branches also hide the two extra unlock groups.
        if (themeData.isUse()) {
            normalKuang.setVisible(false);
            selectKuang.setVisible(true);
            selectGou.setVisible(true);
            lock.setVisible(false);
            levelOrVideoGroup.setVisible(false);
            levelOrCoinGroup.setVisible(false);
            coinGroup.setVisible(false);
            mask.setVisible(false);
            redSpineGroup.setVisible(false);
            sweepSpineGroup.setVisible(true);
        } else if (themeData.isGet()) {
            normalKuang.setVisible(true);
            selectKuang.setVisible(false);
            selectGou.setVisible(false);
            lock.setVisible(false);
            levelOrVideoGroup.setVisible(false);
            levelOrCoinGroup.setVisible(false);
            coinGroup.setVisible(false);
            mask.setVisible(false);

            if (themeData.isHasUse()) {
                redSpineGroup.setVisible(false);
            } else {
                redSpineGroup.setVisible(true);
                redSpineGroup.setAnimation("animation2", true);
            }

            sweepSpineGroup.setVisible(true);

        } else {
            normalKuang.setVisible(true);
            selectKuang.setVisible(false);
            selectGou.setVisible(false);
            lock.setVisible(true);

            // Replaces the base class's single level group and label with a choice among the three
            // unlock groups.
            setShowCoinGroup();

            mask.setVisible(true);
            redSpineGroup.setVisible(false);
            sweepSpineGroup.setVisible(false);
        }
    }

    /**
     * Hides all three groups, then shows exactly one. A level and coin condition both set (not -1)
     * shows the level-with-coin group, for example "Stage 12" and 500. A level condition alone
     * shows the level group. No level condition shows the coin group, even when the coin amount is
     * also -1. A missing label is skipped.
     */
    private void setShowCoinGroup() {
        ThemeConditions conditions = themeData.getUnlockConditions();
        levelOrVideoGroup.setVisible(false);
        levelOrCoinGroup.setVisible(false);
        coinGroup.setVisible(false);
        if (conditions.levelUnlock != -1){
            if (conditions.coinUnlockNum != -1){
                levelOrCoinGroup.setVisible(true);
                Label coinLbl = levelOrCoinGroup.findActor("coinLbl");
                if (coinLbl != null) {
                    coinLbl.setText(conditions.coinUnlockNum);
                }
                Label lockLbl = levelOrCoinGroup.findActor("lockLbl_0");
                if (lockLbl != null) {
                    lockLbl.setText("Stage " + conditions.levelUnlock);
                }
            }else {
                levelOrVideoGroup.setVisible(true);
                Label lockLbl = levelOrVideoGroup.findActor("lockLbl");
                if (lockLbl != null) {
                    lockLbl.setText("Stage " + conditions.levelUnlock);
                }
            }
        }else {
            coinGroup.setVisible(true);
            Label coinLbl = coinGroup.findActor("coinLbl_0");
            if (coinLbl != null) {
                coinLbl.setText(conditions.coinUnlockNum);
            }
        }
    }
}
