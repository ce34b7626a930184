package com.caldetec.screen;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.spineActor.SpineActor;

/**
 * The first screen. It shows the title and a progress bar while the assets Assets.prepare() needs
 * load, then opens the start screen, or the tutorial on a first launch whose tutorial is not done.
 * In edit mode it opens the level editor at once; the editor prepares the assets on its first test
 * play, while isFirstLaunch is still set.
 */
public class LoadScreen extends BaseScreen {
    Image progress;
    float progressWidth;
    Label progressLbl;

    public LoadScreen(MyGame game) {
        super(game);
        TAG = "LoadScreen";
    }

    @Override
    public void show() {
        Assets.getInstance().loadLoadAssets();
        // Loading the layout finishes the title skeleton queued with it.
        super.show();
        progress = findActor("progress");
        progressWidth = progress.getWidth();
        progressLbl = findActor("progressLbl");
        SpineActor title = new SpineActor(Assets.getInstance().assetManager.get("spineData/title/title.json", SkeletonData.class));
        ((Group) findActor("title")).addActor(title);
        title.setAnimation("animation", true);
        setProgress(0);
        if (!GlobalVariable.getInstance().isEditMode) {
            // The part of prepare() that only queues loads here frame by frame, with progress shown.
            Assets.getInstance().loadAudioAssets();
            Assets.getInstance().loadGongyongAssets();
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (GlobalVariable.getInstance().isEditMode) {
            game.setScreen(new EditScreen(game));
            return;
        }
        AssetManager assetManager = Assets.getInstance().assetManager;
        boolean done = assetManager.update();
        setProgress(assetManager.getProgress());
        if (done) {
            // The rest: the start screen layout and, unless the phone is very weak, the game assets.
            Assets.getInstance().prepare();
            boolean tutorial = GlobalVariable.getInstance().isFirstLaunch && !GameData.getInstance().hasGuide[0];
            GlobalVariable.getInstance().isFirstLaunch = false;
            if (tutorial) {
                GlobalVariable.getInstance().isTutorialMode = true;
                game.setScreen(new GameScreen(game, true));
            } else {
                game.setScreen(new StartScreen(game));
            }
        }
    }

    void setProgress(float p) {
        progress.setWidth(progressWidth * p);
        progressLbl.setText((int) (p * 100) + "%");
    }
}
