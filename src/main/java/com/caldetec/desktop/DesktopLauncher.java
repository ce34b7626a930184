package com.caldetec.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.caldetec.MyGame;
import com.caldetec.data.GameData;

/**
 * The desktop start: a window running the game with the desktop platform stand-in. Run it with the
 * working directory assets/. The argument "edit" turns on edit mode, which opens the level editor.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        final boolean edit = args.length > 0 && args[0].equals("edit");
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(edit ? "Tile Game - level editor" : "Tile Game");
        config.setWindowedMode(edit ? 1280 : 540, 960);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new MyGame(new DesktopDoodleHelper()) {
            @Override
            public void create() {
                super.create();
                // After create, which resets the asset prefix; LoadScreen's first render then opens the editor.
                if (edit) {
                    GameData.getInstance().setEditMode();
                }
            }
        }, config);
    }
}
