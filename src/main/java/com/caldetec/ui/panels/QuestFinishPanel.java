package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.struct.Quest;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.QuestGroup;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * Shown at a win, before the win panel, when daily quests moved: one quest card for each of them,
 * where a finished quest is claimed into the coin reward panel. Closing it opens the win panel.
 */
public class QuestFinishPanel extends Panel {
    ZoomButton okBtn;
    QuestGroup[] questGroups = new QuestGroup[4];

    public QuestFinishPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "QuestFinishPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Game/QuestFinishPanel.json");
        assetPath.add(QuestPanel.QUEST_GROUP_PATH);
        loadAsset();
    }

    @Override
    protected void ButtonLoad() {
        okBtn = new ZoomButton(findBaseGroupChild("okBtn"), 2, "okBtn");
        addActor(okBtn);
        okBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(QuestFinishPanel.this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Array<Quest> changed = GameData.getInstance().isChangeDailyQuest();
        for (int i = 0; i < 4; i++) {
            if (i < changed.size) {
                if (questGroups[i] == null) {
                    // No quest screen here: the cards run without the start screen's quest button.
                    questGroups[i] = QuestPanel.createQuestGroup(findBaseGroupChild("questGroup" + (i + 1)), changed.get(i), null);
                    addActor(questGroups[i]);
                } else {
                    questGroups[i].reBindQuest(changed.get(i));
                }
            }
            if (questGroups[i] != null) {
                questGroups[i].setVisible(i < changed.size);
            }
        }
        // The progress shown here counts as seen, so the next win shows only new progress.
        for (Quest quest : changed) {
            quest.setOldCompleteNum(quest.getCompleteNum());
        }
    }

    @Override
    public void hide() {
        super.hide();
        // The win panel waits behind this one; a coin reward still open stays above it.
        baseScreen.showPanel("WinPanel");
        Panel coinRewardPanel = baseScreen.getPanel("CoinRewardPanel");
        if (coinRewardPanel.isShowing) {
            coinRewardPanel.toFront();
        }
    }
}
