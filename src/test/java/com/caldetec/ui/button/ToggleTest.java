package com.caldetec.ui.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.caldetec.GdxTest;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import org.junit.Test;

import static org.junit.Assert.*;

/** The pause panel's sound switch, tapped as a player does. */
public class ToggleTest extends GdxTest {

    static void tap(Actor actor) {
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStageX(actor.getX() + 5);
            event.setStageY(actor.getY() + 5);
            event.setPointer(0);
            event.setButton(0);
            event.setTouchFocus(false);
            actor.fire(event);
        }
    }

    @Test
    public void tapFlipsAndSavesTheSoundSetting() {
        Assets.getInstance().assetManager.load("audio/sfx/1.Button_Click.ogg", Sound.class);
        Assets.getInstance().assetManager.finishLoading();
        Group node = new Group();
        node.setBounds(100, 200, 80, 80);
        Actor on = new Actor();
        on.setName("on");
        Actor off = new Actor();
        off.setName("off");
        node.addActor(on);
        node.addActor(off);
        GameData.getInstance().setToggleState("sound", true);

        Toggle toggle = new Toggle(node, "sound");
        assertTrue(on.isVisible());
        assertFalse(off.isVisible());

        tap(toggle);
        assertFalse(GameData.getInstance().getToggleState("sound"));
        assertFalse(Gdx.app.getPreferences("TileGame GameData").getBoolean("sound", true));
        assertFalse(on.isVisible());
        assertTrue(off.isVisible());

        tap(toggle);
        assertTrue(GameData.getInstance().getToggleState("sound"));
        assertTrue(Gdx.app.getPreferences("TileGame GameData").getBoolean("sound", false));
        assertTrue(on.isVisible());
    }
}
