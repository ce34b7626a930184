package com.caldetec.utils.listeners;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;

/**
 * The click of every ordinary button: plays the click sound of its button type. Callers override
 * clicked and call super.clicked first.
 */
public class ButtonClickListener extends ClickListener {
    MyEnum.BtnType btnType;

    public ButtonClickListener(MyEnum.BtnType btnType) {
        this.btnType = btnType;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if (btnType == MyEnum.BtnType.normalBtn) {
            AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/1.Button_Click.ogg", Sound.class));
        }
    }
}
