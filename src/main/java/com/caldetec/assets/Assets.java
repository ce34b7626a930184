/*
 * Lazily created singleton around a libGDX AssetManager that also registers loaders for UI editor
 * layouts, Spine skeleton data, plist atlases and text. The constructor sets texture filtering and
 * mipmapping by device tier before anything is queued. prepare() then queues audio, shared and
 * start-screen assets, and gameplay assets unless the phone is flagged very bad. Calls to load
 * only queue work; getters need a finishLoading call to have happened first. dispose() releases
 * every asset and clears the singleton, so the next getInstance builds and configures a new
 * manager.
 */
package com.caldetec.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.data.Constants;
import com.caldetec.data.GlobalVariable;
import com.caldetec.loader.commonLoader.MiniTextureLoader;
import com.caldetec.loader.commonLoader.SkeletonDataLoader;
import com.caldetec.loader.textLoader.Text;
import com.caldetec.loader.textLoader.TextLoader;
import com.caldetec.managers.PlatformManager;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

public class Assets implements Disposable {
    /**
     * Null until the first getInstance call, and again after dispose.
     */
    private static Assets instance;

    public static Assets getInstance() {
        if (instance == null) {
            instance = new Assets();
        }
        return instance;
    }

    /**
     * initAssetManager must run first because the UI parameter captures assetManager, which would
     * still be null otherwise.
     */
    public Assets() {
        initAssetManager();
        managerUIParameter = new ManagerUILoader.ManagerUIParameter("ui/", assetManager);
    }

    public AssetManager assetManager;
    public ManagerUILoader.ManagerUIParameter managerUIParameter;
    public String prefixAssetsPath;
    /**
     * Filled in by initAssetManager and passed with every loadTexture call.
     */
    TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();

    /**
     * Picks one of three tiers: phones not flagged good get a downscaling texture loader and
     * linear filtering without mipmaps; good phones reporting an SDK version below 16 get the same
     * filtering but the default texture loader; all others get trilinear mipmapping on this
     * class's texture parameter only.
     */
    void initAssetManager() {
        assetManager = new AssetManager();

        // Loaders must be registered before any load call for these types, since the manager
        // rejects a type it has no loader for.
        assetManager.setLoader(ManagerUIEditor.class, new ManagerUILoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(PlistAtlas.class, new PlistAtlasLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(Text.class, new TextLoader(assetManager.getFileHandleResolver()));

        if (GlobalVariable.getInstance().isGoodPhone == false) {
            // Replaces the Texture loader for this whole manager, so every texture it loads,
            // including ones pulled in as dependencies, goes through MiniTextureLoader with 0.5f.
            assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver(), 0.5f));
            // These parameters are static on ManagerUILoader, so the change affects every
            // ManagerUILoader, not just the one registered above.
            ManagerUILoader.textureParameter.genMipMaps = false;
            ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;

            ManagerUILoader.plistAtlasParameter.genMipMaps = false;
            ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;

            ManagerUILoader.bitmapFontParameter.genMipMaps = false;
            ManagerUILoader.bitmapFontParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.bitmapFontParameter.magFilter = Texture.TextureFilter.Linear;

            this.textureParameter.genMipMaps = false;
            this.textureParameter.minFilter = Texture.TextureFilter.Linear;
            this.textureParameter.magFilter = Texture.TextureFilter.Linear;

            this.textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
            this.textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;
        } else {

            // Unlike the branch above, this branch leaves the bitmap font parameter and the
            // texture loader unchanged.
            if (PlatformManager.getInstance().getSdkVersion() < 16) {

                ManagerUILoader.textureParameter.genMipMaps = false;
                ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
                ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;

                ManagerUILoader.plistAtlasParameter.genMipMaps = false;
                ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
                ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;

                this.textureParameter.genMipMaps = false;
                this.textureParameter.minFilter = Texture.TextureFilter.Linear;
                this.textureParameter.magFilter = Texture.TextureFilter.Linear;

                this.textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
                this.textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;

            } else {
                // Only this class's parameter gets mipmaps here; the ManagerUILoader parameters
                // keep their existing settings.
                this.textureParameter.genMipMaps = true;
                this.textureParameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
                this.textureParameter.magFilter = Texture.TextureFilter.Linear;

                this.textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
                this.textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;
            }
        }
    }


    /**
     * Only queues the texture; getTexture works only after a finishLoading call.
     */
    public void loadTexture(String path) {
        assetManager.load(path, Texture.class, textureParameter);
    }

    /**
     * AssetManager.get throws if the path is not loaded yet.
     */
    public Texture getTexture(String pathName) {
        return assetManager.get(pathName, Texture.class);
    }

    public void loadAllScreenAssets() {

    }

    /**
     * Order matters: loadStartAssets blocks until loading finishes, so the audio and shared assets
     * queued before it are also fully loaded when it returns.
     */
    public void prepare() {

        loadAudioAssets();

        loadGongyongAssets();

        loadStartAssets();

        // Very bad phones skip gameplay assets here; loadGameplayAssets can still be called later
        // and runs once.
        if (GlobalVariable.getInstance().isVeryBadPhone)
            return;

        loadGameplayAssets();

    }


    public void loadAudioAssets() {
        loadSound();
        loadMusic();
    }

    public void loadSound() {

        assetManager.load("audio/sfx/1.Button_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/2.Start_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/3.Tile_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/4.Tile_Match_Show.ogg", Sound.class);
        assetManager.load("audio/sfx/6.Crown_Gain.ogg", Sound.class);
        assetManager.load("audio/sfx/7.Prop_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/8.Prop_Buy_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/11.LevelChest_Open_Show.ogg", Sound.class);
        assetManager.load("audio/sfx/12.DailyQuest_Claim_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/15.lihua.ogg", Sound.class);
        assetManager.load("audio/sfx/16.StarFly.ogg", Sound.class);
        // These paths come from sound info entries in Constants instead of literal strings.
        assetManager.load(Constants.SFX_LevelCompleteShow_SoundInfo.getPath(), Sound.class);
        assetManager.load(Constants.SFX_GameOverShow_SoundInfo.getPath(), Sound.class);
        assetManager.load(Constants.SFX_RewardShow_SoundInfo.getPath(), Sound.class);
        assetManager.load(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath(), Sound.class);
        assetManager.load(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath(), Sound.class);

    }

    public void loadMusic() {
        assetManager.load("audio/music/tile game_BGM.ogg", Music.class);
    }

    /**
     * Queues without finishing, so the caller must call finishLoading or update the manager before
     * using these assets.
     */
    public void loadLoadAssets() {
        assetManager.load("ui/Json/Screen/Load/LoadScreen.json", ManagerUIEditor.class, managerUIParameter);
        assetManager.load("spineData/title/title.json", SkeletonData.class);
    }

    /**
     * Queues only; in prepare these are finished by the blocking start-screen load that follows.
     */
    public void loadGongyongAssets() {

        // 公用

        assetManager.load("otherui/white.png", Texture.class);
        assetManager.load("otherui/arial_45.fnt", BitmapFont.class);

        assetManager.load("ui/Json/Gongyong.json", ManagerUIEditor.class, managerUIParameter);

        assetManager.load("spineData/glow_q/glow_q.json", SkeletonData.class);
        assetManager.load("spineData/red/red.json", SkeletonData.class);

        assetManager.load("spineData/djgm/djgm.json", SkeletonData.class);
        assetManager.load("spineData/jinbit/jinbit.json", SkeletonData.class);
        assetManager.load("spineData/ad_loading/ad_loading.json", SkeletonData.class);

        assetManager.load("ui/Json/Screen/Game/CoinRewardPanel.json", ManagerUIEditor.class, managerUIParameter);

        assetManager.load("spineData/wenzi/wenzi.json", SkeletonData.class);

        assetManager.load("spineData/fireworks/fireworks.json", SkeletonData.class);
        assetManager.load("spineData/big_box/big_box.json", SkeletonData.class);

        assetManager.load("spineData/glow/glow.json", SkeletonData.class);

        assetManager.load("spineData/on_effect/on_effect.json", SkeletonData.class);
    }

    /**
     * Needs loadGongyongAssets to have been called and loading finished, or get throws.
     */
    public Texture getMask() {
        return assetManager.get("otherui/white.png", Texture.class);
    }

    public void finishLoading() {
        assetManager.finishLoading();
    }

    /**
     * Skips the load call when the manager already contains the path; with finishLoad false the
     * caller must finish loading later.
     */
    public void loadScreenAssets(String screenAddressPath, boolean finishLoad) {
        if (assetManager.contains(screenAddressPath) == false) {
            assetManager.load(screenAddressPath, ManagerUIEditor.class, managerUIParameter);
        }

        if (finishLoad) {
            assetManager.finishLoading();
        }
    }

    public void loadStartAssets() {
        loadScreenAssets("ui/Json/Screen/Start/StartScreen.json", true);
    }


    boolean hasLoadGameplayAssets = false;

    /**
     * The flag is set before anything is queued, so any later call returns at once, even if the
     * first call threw while loading.
     */
    public void loadGameplayAssets() {
        if (hasLoadGameplayAssets)
            return;
        hasLoadGameplayAssets = true;

        // Queued without blocking; the finishLoading at the end of this method completes it with
        // the rest.
        loadScreenAssets("ui/Json/Screen/Game/GameScreen.json", false);

        assetManager.load("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class);

        assetManager.load("spineData/smok/smok.json", SkeletonData.class);
        assetManager.load("spineData/djan_fk/djan_fk.json", SkeletonData.class);
        loadTexture("otherui/progress.png");
        loadTexture("otherui/progressDi.png");
        loadTexture("otherui/progressLight.png");
        assetManager.load("spineData/s_box/s_box.json", SkeletonData.class);

        loadTexture("otherui/GameScreen/WinPanel/progress.png");
        loadTexture("otherui/GameScreen/WinPanel/progressDi.png");
        loadTexture("otherui/GameScreen/WinPanel/progressLight.png");

        assetManager.load("spineData/huangguan/jiesuan_star.json", SkeletonData.class);
        assetManager.load("spineData/huangguan/faild_star.json", SkeletonData.class);
        assetManager.load("spineData/hg_xiao/hg_fk.json", SkeletonData.class);

        // Blocks on the singleton's manager until everything queued so far is loaded, including
        // assets queued earlier by other callers.
        Assets.getInstance().assetManager.finishLoading();
    }

    /**
     * Same behaviour as loadScreenAssets, used for dialog layouts.
     */
    public void loadDialogAssets(String screenAddressPath, boolean finishLoad) {
        if (assetManager.contains(screenAddressPath) == false) {
            assetManager.load(screenAddressPath, ManagerUIEditor.class, managerUIParameter);
        }

        if (finishLoad) {
            assetManager.finishLoading();
        }

    }

    @Override
    public void dispose() {
        // Unloads every asset this manager holds; clearing instance makes the next getInstance
        // build a fresh manager and re-read the device flags.
        assetManager.dispose();
        instance = null;
    }

    /**
     * Looks the atlas up in the given manager, not this object's own, and it must already be
     * loaded there.
     */
    public Sprite getPlistSprite(AssetManager assetManager, String atlasName, String spriteName) {
        PlistAtlas atlas = assetManager.get(atlasName, PlistAtlas.class);
        return atlas.createSprite(spriteName);
    }


    /**
     * Loads the shared plist atlas on demand and blocks; finishLoading also completes anything
     * else that is queued. The mask sprite becomes a nine-patch with 1-pixel borders on all four
     * sides.
     */
    public NinePatch getMaskNinePatch() {
        if (assetManager.isLoaded("ui/Gongyong/Atlas/gongyongAtlasPlist.plist", PlistAtlas.class) == false) {
            assetManager.load("ui/Gongyong/Atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
            assetManager.finishLoading();
        }
        return new NinePatch(assetManager.get("ui/Gongyong/Atlas/gongyongAtlasPlist.plist", PlistAtlas.class).createSprite("Gongyong/Atlas/mask"), 1, 1, 1, 1);
    }
}
