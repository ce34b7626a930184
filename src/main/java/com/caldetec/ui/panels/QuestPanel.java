package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.Quest;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.QuestGroup;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

/**
 * The four daily quests of GameData.dailyQuests, one QuestGroup card each, placed where the layout
 * puts the groups questGroup1 to questGroup4. Opened from the start screen.
 */
public class QuestPanel extends Panel {
    static final String QUEST_GROUP_PATH = "ui/Json/Screen/Start/QuestGroup.json";

    ZoomButton backBtn;
    QuestGroup[] questGroups;

    public QuestPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "QuestPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Start/QuestPanel.json");
        assetPath.add(QUEST_GROUP_PATH);
        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        questGroups = new QuestGroup[4];
        for (int i = 0; i < 4; i++) {
            questGroups[i] = createQuestGroup(findBaseGroupChild("questGroup" + (i + 1)), GameData.getInstance().dailyQuests[i], (StartScreen) baseScreen);
            addActor(questGroups[i]);
        }
    }

    /**
     * A card from the quest card layout, at the place of the layout group pos.
     */
    static QuestGroup createQuestGroup(Group pos, Quest quest, StartScreen startScreen) {
        Group card = Assets.getInstance().assetManager.get(QUEST_GROUP_PATH, ManagerUIEditor.class).createGroup();
        card.setPosition(pos.getX(), pos.getY());
        return new QuestGroup(card, quest, startScreen);
    }

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(QuestPanel.this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // A new day draws new quest objects, so the cards are bound again on every show.
        for (int i = 0; i < 4; i++) {
            questGroups[i].reBindQuest(GameData.getInstance().dailyQuests[i]);
        }
    }

    /**
     * Redraws the card of the quest with this title, after its progress changed.
     */
    public void updateQuestGroup(String title) {
        for (QuestGroup questGroup : questGroups) {
            if (questGroup.getQuestName().equals(title)) {
                questGroup.setState();
            }
        }
    }
}
