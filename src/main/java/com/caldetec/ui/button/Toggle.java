package com.caldetec.ui.button;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * An on/off switch for one GameData toggle ("music" or "sound"). Each tap flips and saves the
 * setting. The layout node shows its child "on" while the setting is on and "off" while it is off.
 */
public class Toggle extends ZoomButton {
    String key;

    public Toggle(Group group, String key) {
        super(group, 2, key + "Btn");
        this.key = key;
        addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameData.getInstance().setToggleState(Toggle.this.key, !GameData.getInstance().getToggleState(Toggle.this.key));
                setState();
            }
        });
        setState();
    }

    public void setState() {
        boolean on = GameData.getInstance().getToggleState(key);
        findActor("on").setVisible(on);
        findActor("off").setVisible(!on);
    }
}
