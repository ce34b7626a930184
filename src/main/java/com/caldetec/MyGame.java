/*
 * Game entry point. The constructor registers the game and platform helper with PlatformManager.
 * create prepares the batch, viewport, back key, global state, the daily-quest list and the
 * current background assets, then shows the loading screen. setScreen is overridden to record the
 * tag of the screen being left and to end a running game before hiding it. Each frame advances
 * shared timers in GlobalVariable, and resume resets the render clock and wall-clock snapshot.
 * Json, the Spine renderer and the batch are created lazily and shared through getters.
 */
package com.caldetec;

import com.CpuPolygonSpriteBatch;
import com.DoodleHelper;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.loader.CsvReader;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.LoadScreen;
import com.caldetec.stage.ShipeiExtendViewport;
import com.caldetec.struct.Quest;
import com.caldetec.utils.CalendarUtils;

import java.io.IOException;

public class MyGame extends Game {
    private ShipeiExtendViewport viewport;
    private static Json json;
    private CpuPolygonSpriteBatch polygonSpriteBatch;
    private SkeletonRenderer skeletonRenderer;

    public MyGame(DoodleHelper doodleHelper) {
        PlatformManager.getInstance().game = this;
        PlatformManager.getInstance().setDoodleHelper(doodleHelper);
    }

    @Override
    public void create() {
        CalendarUtils.init();
        polygonSpriteBatch = new CpuPolygonSpriteBatch();
        // Desktop uses Escape as the back key and other platforms use the hardware Back key.
        // Back-key handlers read this constant.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Constants.BACK_KEY_CODE = Input.Keys.ESCAPE;
        } else {
            Constants.BACK_KEY_CODE = Input.Keys.BACK;
        }

        viewport = new ShipeiExtendViewport(Constants.BASE_WIDTH, Constants.BASE_HEIGHT);
        PlatformManager.getInstance().initShipeiExtendViewport();
        PlatformManager.getInstance().checkPhone();
        // Catching the back key keeps the platform from closing the app on Back, so screens can
        // handle it themselves.
        Gdx.input.setCatchBackKey(true);
        GlobalVariable.getInstance().init();
        GlobalVariable.getInstance().isFirstLaunch = true;
        GlobalVariable.getInstance().gameRenderTime = 0;
        // Snapshot of wall-clock time that, together with gameRenderTime reset to 0 above, marks
        // the start of timing for this launch.
        GlobalVariable.getInstance().nowTimeInMillis = CalendarUtils.getTimeInMillis();
        GlobalVariable.getInstance().isNetworkAvailable = PlatformManager.getInstance().isNetworkAvailable(true);
        loadQuest();
        // Blocks until the current background is loaded, so it is ready before the loading screen
        // appears.
        preloadBgAssets();
        GameData.getInstance().loadPropNum();
        Assets.getInstance().prefixAssetsPath = "";
        setScreen(new LoadScreen(this));
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            // Leaving a GameScreen first calls loseGame. Any other current screen is cast to
            // BaseScreen, so every screen passed here must extend BaseScreen.
            if (this.screen instanceof GameScreen) {
                GameScreen gameScreen = (GameScreen) this.screen;
                gameScreen.loseGame();
                GlobalVariable.getInstance().prevScreenTag = gameScreen.getTAG();
            } else {
                GlobalVariable.getInstance().prevScreenTag = ((BaseScreen) this.screen).getTAG();
            }
            this.screen.hide();
        }
        this.screen = screen;
        if (this.screen != null) {
            this.screen.show();
            // Sizing the new screen right after show gives it the current window size before its
            // first render.
            this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public void render() {
        // Screen rendering happens first, so the timers below advance after the frame that used
        // them.
        super.render();
        float deltaTime = Gdx.graphics.getDeltaTime();
        GlobalVariable.getInstance().clickWatchVideoTime += deltaTime;
        // Wraps back to 0.5 rather than 0. For example, 1.99 plus a 0.02 s frame gives 2.01, which
        // becomes 0.5, so the value stays between 0.5 and about 2 after the first wrap.
        if (GlobalVariable.getInstance().clickWatchVideoTime > 2) {
            GlobalVariable.getInstance().clickWatchVideoTime = 0.5f;
        }
        GlobalVariable.getInstance().gameRenderTime += deltaTime;
    }

    public void resume() {
        super.resume();
        // Restarting both clocks on resume makes elapsed-time checks measure from the return, not
        // from the original launch.
        GlobalVariable.getInstance().gameRenderTime = 0;
        GlobalVariable.getInstance().nowTimeInMillis = CalendarUtils.getTimeInMillis();
    }

    public void dispose() {
        if (polygonSpriteBatch != null) {
            polygonSpriteBatch.dispose();
        }
        Assets.getInstance().dispose();
    }

    public ShipeiExtendViewport getShipeiExtendViewport() {
        return viewport;
    }

    public static Json getJson() {
        // Built once and shared. It writes standard JSON and skips unknown or deprecated fields
        // when reading, so older or newer saved data still loads.
        if (json == null) {
            json = new Json();
            json.setOutputType(JsonWriter.OutputType.json);
            json.setIgnoreDeprecated(true);
            json.setIgnoreUnknownFields(true);
        }
        return json;
    }

    public SkeletonRenderer getSkeletonRenderer() {
        if (skeletonRenderer == null) {
            skeletonRenderer = new SkeletonRenderer();
        }
        return skeletonRenderer;
    }

    public Batch getBatch() {
        if (polygonSpriteBatch == null) {
            polygonSpriteBatch = new CpuPolygonSpriteBatch();
        }
        return polygonSpriteBatch;
    }

    public BaseScreen getBaseScreen() {
        // The cast succeeds only when the current screen extends BaseScreen.
        return (BaseScreen) screen;
    }

    public void loadQuest() {
        GlobalVariable.getInstance().allDailyQuests = new Array();
        CsvReader csvReader = new CsvReader(Gdx.files.internal("data/quest.csv").reader("utf-8"));
        try {
            // The first CSV line is skipped and the second is read as the header row, so fields
            // are looked up by column name.
            csvReader.skipRecord();
            csvReader.readHeaders();
            int i = 0;
            while (csvReader.readRecord()) {
                int questKind = 0;
                // Data rows are counted from 0. Rows 0–7 become kind 1, rows 10–17 kind 2 and rows
                // 20 onward kind 3. Rows 8, 9, 18 and 19 are skipped but still counted.
                if (i < 8) {
                    questKind = 1;
                } else if (i < 18) {
                    if (i == 8 || i == 9) {
                        i++;
                        continue;
                    }
                    questKind = 2;
                } else {
                    if (i == 18 || i == 19) {
                        i++;
                        continue;
                    }
                    questKind = 3;
                }
                i++;
                // "[0]" in the description is replaced by the task parameter, which is also parsed
                // as an integer target. For example, a parameter of 5 makes "Win [0] games" read
                // "Win 5 games".
                Quest quest = new Quest(0, csvReader.get("任务标题"), csvReader.get("任务描述（英文）").replace("[0]", csvReader.get("任务参数")),
                        questKind, csvReader.get("奖励参数"), Integer.parseInt(csvReader.get("任务参数")), 0);
                GlobalVariable.getInstance().allDailyQuests.add(quest);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file reader even when a read fails.
            csvReader.close();
        }
    }

    void preloadBgAssets() {
        // Uses the selected background index. For example, index 3 gives spineData/bg3/bg3.json.
        // If that file is absent, spineData/bg3/bg.jpg is loaded as a texture instead.
        String jsonName = "spineData/bg" + GameData.getInstance().nowUseBgIndex + "/bg" + GameData.getInstance().nowUseBgIndex + ".json";
        if (Gdx.files.internal(jsonName).exists() == true) {
            Assets.getInstance().assetManager.load(jsonName, SkeletonData.class);
        } else {
            String jpgName = "spineData/bg" + GameData.getInstance().nowUseBgIndex + "/bg.jpg";
            Assets.getInstance().loadTexture(jpgName);
        }
        Assets.getInstance().finishLoading();
    }

}
