/*
 * Builds a node with children named on and off, wraps it in a Toggle bound to the sound setting
 * and taps it twice. After each tap it checks which child shows, the value in GameData and the
 * value stored in the game's preferences.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.GdxTest;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import org.junit.Test;

import static org.junit.Assert.*;

/** The pause panel's sound switch, tapped as a player does. */
public class ToggleTest extends GdxTest {

    @Test
    public void tapFlipsAndSavesTheSoundSetting() {
        // Loaded up front so a tap finds the click sound in the asset manager.
        Assets.getInstance().assetManager.load("audio/sfx/1.Button_Click.ogg", Sound.class);
        Assets.getInstance().assetManager.finishLoading();
        Group node = new Group();
        // The bounds give the node an area, so a tap at its middle hits it.
        node.setBounds(100, 200, 80, 80);
        Actor on = new Actor();
        on.setName("on");
        Actor off = new Actor();
        off.setName("off");
        node.addActor(on);
        node.addActor(off);
        // Starts from on, so the first tap turns sound off.
        GameData.getInstance().setToggleState("sound", true);

        Toggle toggle = new Toggle(node, "sound");
        assertTrue(on.isVisible());
        assertFalse(off.isVisible());

        fireAtMiddle(toggle);
        assertFalse(GameData.getInstance().getToggleState("sound"));
        // The default here is true, so only a written false passes; the later check uses the
        // opposite default for the same reason.
        assertFalse(Gdx.app.getPreferences("TileGame GameData").getBoolean("sound", true));
        assertFalse(on.isVisible());
        assertTrue(off.isVisible());

        fireAtMiddle(toggle);
        assertTrue(GameData.getInstance().getToggleState("sound"));
        assertTrue(Gdx.app.getPreferences("TileGame GameData").getBoolean("sound", false));
        assertTrue(on.isVisible());
    }
}
