/*
 * Checks the game's assets through the AssetManager held by the Assets singleton, on the headless
 * base. One test builds every layout and walks the actor names it lists. Others load spine
 * skeletons and check their animations and skins, build SkinStruct faces from the tile atlas, look
 * up plist sprites, load fonts, textures, particles and decoded oggs, and parse the level files as
 * PythonDict. All the tests share the static manager and nothing is unloaded between them, so what
 * one test loads stays until Assets is disposed after the class.
 */
package com.caldetec.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.OggInputStream;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.GdxTest;
import com.caldetec.MyGame;
import com.caldetec.data.Constants;
import com.caldetec.managers.TitleManager;
import com.caldetec.struct.SkinStruct;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;
import com.json.PythonArray;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashSet;

import static org.junit.Assert.*;

/**
 * Every asset file the code names, loaded through Assets' AssetManager and its loaders, and the
 * actor names the code looks up in each layout, with the types it casts them to.
 */
public class AssetFilesTest extends GdxTest {
    /**
     * Set once in load() and shared by every test here.
     */
    static AssetManager manager;
    /**
     * The watch-button names several layouts share. Each one starts with a space, so the list can
     * be appended straight after another list and the names stay split. WT adds the two time
     * labels.
     */
    static final String W = " watchBtn/grayDi:I watchBtn/normalDi:I watchBtn/noWifi:I";
    static final String WT = W + " watchBtn/timeLbl:L watchBtn/notReadyTimeLbl:L";

    /** Layout, then the names looked up: "a/b" is b found in a, "!" a direct child; G Group, I Image, L Label, A any. */
    static final String[][] LAYOUTS = {
            {"Screen/Game/GameScreen.json", "topUi:G topUi/topLan:I topUi/Clock:G topUi/ClockAnimation:G topUi/ClockAnimation/timeAnimation:L"
                    + " topUi/stopBtn:G topUi/levelLbl:L topUi/timeLbl:L bottomUi_A:G bottomUi_B:G bottomUi_A/bottomLan:I"
                    + " bottomUi_A/bottomXian:I bottomUi_A/adGroup:G bottomUi_A/adGroup/adLan:I bottomUi_A/gift:G hand:I"
                    + " passBtn0:G passBtn1:G passBtn2:G passBtn3:G bottomUi_A/undoBtn:G bottomUi_A/hintBtn:G bottomUi_A/shuffleBtn:G"
                    + " undoBtn/numGroup:G undoBtn/numLbl:L hintBtn/numGroup:G hintBtn/numLbl:L shuffleBtn/numGroup:G shuffleBtn/numLbl:L"},
            {"Screen/Load/LoadScreen.json", "title:G progress:I progressLbl:L"},
            {"Screen/Start/StartScreen.json", "playBtn:G playBtn/levelLbl:L questBtn:G themeBtn:G levelBtn:G freeCoinBtn:G dailyRewardBtn:G"
                    + " levelNew:A questNew:A themeNew:A questRedPoint:A dailyRedPoint:A"},
            {"Screen/Game/AdPanel.json", "!timeLbl:L backBtn:G watchBtn:G" + WT},
            {"Gongyong/FreeCoinPanel.json", "backBtn:G watchBtn:G" + WT},
            {"Screen/Game/AddBlockPanel.json", "!block:A backBtn:G watchBtn:G" + WT},
            {"Screen/Game/PausePanelNew.json", "backBtn:G resumeBtn:G restartBtn:G themeBtn:G homeBtn:G musicBtn:G soundBtn:G"
                    + " musicBtn/on:A musicBtn/off:A soundBtn/on:A soundBtn/off:A"},
            {"Screen/Game/FailPanelNew.json", "reviveGroup:G reviveGroup/!watchBtn:G coinBtnGroup:G coinBtnGroup/!coinBtn:G homeBtn:G"
                    + " restartBtn:G coinBtn/enoughLbl:L coinBtn/notEnoughLbl:L" + W},
            {"Screen/Game/WinPanelNew.json", "coin:I coinLbl:L homeBtn:G nextBtn:G"},
            {"Screen/Game/PropBuyPanel.json", "panelTitle:L panelTextLbl0:L panelTextLbl1:L backBtn:G coinBtn:G coinBtn/enoughLbl:L"
                    + " coinBtn/notEnoughLbl:L watchBtn:G" + WT},
            {"Gongyong/GetThemePanel.json", "panelTitle:L unlockLbl1:L unlockLbl2:L themeBg:I backBtn:G coinBtn:G enoughLbl:L"
                    + " notEnoughLbl:L watchBtn:G watchBtn/video:I" + WT},
            {"Screen/Game/CoinRewardPanel.json", "box:G coinLbl:L rewardGroup:G rewardGroup/rewardCoinGroup:G rewardCoinGroup/inCoinLbl:L"
                    + " rewardGroup/rewardUndoGroup:G rewardUndoGroup/undoLbl:L rewardGroup/rewardHintGroup:G rewardHintGroup/hintLbl:L"
                    + " rewardGroup/rewardShuffleGroup:G rewardShuffleGroup/shuffleLbl:L okBtn:G watchBtn:G" + W},
            {"Screen/Start/dailyReward.json", days() + " backBtn:G watchBtnLeft:G watchBtnRight:G"
                    + W.replace("watchBtn/", "watchBtnRight/")},
            {"Screen/Start/LevelPanelNew.json", "levelGroup:G levelGroup/topLeftDi:I levelGroup/bottomRightDi:I levelGroup/maskR:I"
                    + " solveLbl:L Image_5:A star_1:A backBtn:G"},
            {"Screen/Start/LevelGroupNew.json", "levelLbl:L lock:A cup1:A cup2:A cup3:A themeBox:A"},
            {"Gongyong/ThemePanelNewB.json", "backBtn:G bg:G"},
            {"Gongyong/ThemeGroupB.json", "bg:I normalKuang:I selectKuang:I selectGou:I mask:I lock:I levelorvideoG:G"
                    + " levelorvideoG/lockLbl:L levelorcoinG:G levelorcoinG/coinLbl:L levelorcoinG/lockLbl_0:L coinG:G coinG/coinLbl_0:L"},
            {"Screen/Game/RewardPanel.json", "okBtn:G coinGroup:G coinGroup/lbl:L undoGroup:G undoGroup/lbl:L hintGroup:G"
                    + " hintGroup/lbl:L shuffleGroup:G shuffleGroup/lbl:L"},
            {"Screen/Game/RatePanel.json", "backBtn:G rateBtn:G"},
            {"Screen/Start/QuestPanel.json", "backBtn:G questGroup1:G questGroup2:G questGroup3:G questGroup4:G"},
            {"Screen/Game/QuestFinishPanel.json", "okBtn:G questGroup1:G questGroup2:G questGroup3:G questGroup4:G"},
            {"Screen/Start/QuestGroup.json", "levelGroup1:G levelGroup2:G levelGroup3:G levelGroup1/di:I levelGroup1/progressDi:I"
                    + " levelGroup1/completeDi:I levelGroup1/completed:I levelGroup3/completed:I goBtn:G claimBtn:G gou:I titleLbl:L"
                    + " descriptionLbl:L jinduLbl:L coinGroup/lbl:L undoGroup/lbl:L hintGroup/lbl:L shuffleGroup/lbl:L progress:I progressLight:I"},
            {"Gongyong.json", ""},
    };

    /**
     * Builds the names for day groups 1 to 7. For day 1 it starts "!dayGroup1:G !dayRewardGroup1:G
     * dayGroup1/!mask:A dayGroup1/dayLabel1:L", then the second label, bg1, bg2 and gou.
     */
    static String days() {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            String d = "dayGroup" + i;
            s.append(" !").append(d).append(":G !dayRewardGroup").append(i).append(":G ").append(d).append("/!mask:A ")
                    .append(d).append("/dayLabel1:L ").append(d).append("/dayLabel2:L ").append(d).append("/bg1:A ")
                    .append(d).append("/bg2:A ").append(d).append("/gou:A");
        }
        // Every group is appended with a leading space, and this drops the first one.
        return s.substring(1);
    }

    /** Skeleton, then its animations played by the code, then "|" and its skins. */
    static final String[] SKELETONS = {
            "title/title animation", "glow_q/glow_q animation", "red/red animation2", "djgm/djgm animation animation2|back hit refresh",
            "jinbit/jinbit animation1", "ad_loading/ad_loading animation", "wenzi/wenzi animation animation2",
            "fireworks/fireworks animation", "big_box/big_box animation|lv huang zi", "glow/glow animation",
            "on_effect/on_effect animation", "smok/smok animation", "djan_fk/djan_fk animation", "s_box/s_box animation",
            "huangguan/jiesuan_star 0a 1a 2a 3a 1b 2b 3b", "huangguan/faild_star animation", "hg_xiao/hg_fk animation",
            "sweep/sweep little big", "star/stars animation"};

    @BeforeClass
    public static void load() {
        // Only the manager is taken here; each test queues and waits for the assets it checks
        // itself.
        manager = Assets.getInstance().assetManager;
    }

    @AfterClass
    public static void unload() {
        Assets.getInstance().dispose();
    }

    @Test
    public void everyLayoutLoadsAndHoldsTheActorsTheCodeLooksUp() {
        for (String[] l : LAYOUTS) {
            String path = "ui/Json/" + l[0];
            // The layout is loaded into the shared manager, then createGroup builds a fresh actor
            // tree from it for the lookups below.
            Assets.getInstance().loadScreenAssets(path, true);
            Group root = manager.get(path, ManagerUIEditor.class).createGroup();
            // An entry with an empty name list, such as Gongyong.json, is checked only by this
            // width test.
            assertTrue(path, root.getWidth() > 0);
            // Each item is "path:type", e.g. "topUi/Clock:G" finds topUi under the root, then
            // Clock under topUi, and needs a Group.
            for (String want : l[1].split(" ")) {
                if (want.isEmpty()) continue;
                String[] nameType = want.split(":");
                Actor a = root;
                for (String part : nameType[0].split("/")) {
                    // Every part but the last must resolve to a Group, or this cast throws.
                    Group parent = (Group) a;
                    // findActor searches all descendants, so a "!" part also checks that the
                    // parent found is the direct parent.
                    if (part.startsWith("!")) {
                        a = parent.findActor(part.substring(1));
                        // A missing actor gives a null parent here, so the check fails with the
                        // path and the name in its message instead of throwing.
                        assertSame(path + " " + want + " is a direct child", parent, a == null ? null : a.getParent());
                    } else {
                        a = parent.findActor(part);
                    }
                    assertNotNull(path + " " + want, a);
                }
                Class<?> type = nameType[1].equals("G") ? Group.class : nameType[1].equals("I") ? Image.class
                        : nameType[1].equals("L") ? Label.class : Actor.class;
                assertTrue(path + " " + want + " is " + a.getClass().getSimpleName(), type.isInstance(a));
            }
        }
    }

    @Test
    public void everySkeletonLoadsWithTheAnimationsAndSkinsTheCodePlays() {
        HashSet<String> paths = new HashSet<>();
        for (String s : SKELETONS) {
            // "|" is a regex metacharacter and must be escaped. E.g. "djgm/djgm animation
            // animation2|back hit refresh" loads spineData/djgm/djgm.json, needs the animations
            // "animation" and "animation2", and needs the skins back, hit and refresh.
            String[] parts = s.split("\\|");
            String[] anims = parts[0].split(" ");
            String path = "spineData/" + anims[0] + ".json";
            SkeletonData data = loadSkeleton(path);
            for (int i = 1; i < anims.length; i++) {
                Animation animation = data.findAnimation(anims[i]);
                assertNotNull(path + " " + anims[i], animation);
                // Each animation found must last more than 0 and at most 2 seconds.
                assertTrue(path + " " + anims[i], animation.getDuration() > 0 && animation.getDuration() <= 2);
            }
            if (parts.length > 1) {
                for (String skin : parts[1].split(" ")) assertNotNull(path + " skin " + skin, data.findSkin(skin));
            }
            paths.add(path);
        }
        // the animated backgrounds of BGManager and MyGame; the still ones are images
        for (int i = 0; i < TitleManager.BG.length; i++) {
            int id = TitleManager.BG[i];
            String dir = "spineData/bg" + id + "/";
            // The BG entries at indices 0 to 10 are skeletons and must hold the animations "2",
            // "3" and "4"; later entries only need a bg.jpg image.
            if (i <= 10) {
                SkeletonData data = loadSkeleton(dir + "bg" + id + ".json");
                for (String a : new String[]{"2", "3", "4"}) assertTrue(data.findAnimation(a).getDuration() > 0);
            } else {
                // This builds the Texture straight from the internal file, which the base resolves
                // under assets/, not through the manager.
                assertTrue(new Texture(dir + "bg.jpg").getWidth() > 0);
            }
        }
        assertTrue(new Texture("spineData/bg/bg.jpg").getWidth() > 0);
    }

    /**
     * Queues the skeleton, blocks until every queued load is done, then returns it from the
     * manager.
     */
    static SkeletonData loadSkeleton(String path) {
        manager.load(path, SkeletonData.class);
        manager.finishLoading();
        return manager.get(path, SkeletonData.class);
    }

    @Test
    public void tileAtlasHasAFaceForEveryTileSkinStructAsksFor() {
        manager.load("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureAtlas atlas = manager.get("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class);
        for (int i = 0; i < TitleManager.TITLE.length; i++) {
            // Built per title index; the number of faces, and of entries in the not-repeat list,
            // must equal getTitleSize of that title.
            SkinStruct skins = new SkinStruct(i, atlas);
            int size = TitleManager.getTitleSize(TitleManager.TITLE[i]);
            assertEquals(size, skins.getSize());
            assertEquals(size, skins.getNotRepeatArray().size);
        }
    }

    @Test
    public void aSkinOfNumberedVariantsIsOfferedOnceWhateverTheirCount() {
        int titleId = TitleManager.TITLE[0];
        int size = TitleManager.getTitleSize(titleId);
        TextureAtlas atlas = new TextureAtlas();
        // Every region shares one 1×1 texture, because only the region names matter to SkinStruct
        // here.
        TextureRegion face = new TextureRegion(new Texture(1, 1, Pixmap.Format.RGBA8888));
        // The names are "skin<id>+0+<v>" for every variant v of skin 0, plus one "skin<id>+1+0".
        // If size were 4, five regions give two entries, and the first entry holds 4 faces.
        for (int v = 0; v < size; v++) atlas.addRegion("skin" + titleId + "+0+" + v, face);
        atlas.addRegion("skin" + titleId + "+1+0", face);
        SkinStruct skins = new SkinStruct(0, atlas);
        assertEquals(2, skins.getRepeatArray().size);
        assertEquals(size, skins.getRepeatArray().first().size);
    }

    @Test
    public void plistAtlasesGiveTheMaskTheStarAndEveryThemePicture() {
        // Both come through Assets' own plist helpers with the shared manager.
        assertNotNull(Assets.getInstance().getMaskNinePatch());
        assertNotNull(Assets.getInstance().getPlistSprite(manager, "ui/Gongyong/Atlas/gongyongAtlasPlist.plist", "LevelPanel/star"));
        String small = "ui/ThemePanel/ThemePlist/smallThemePlist.plist";
        manager.load(small, PlistAtlas.class);
        manager.finishLoading();
        // Every BG index needs a "bg" sprite; only indices below TITLE.length also need a "tile"
        // sprite.
        for (int i = 0; i < TitleManager.BG.length; i++) {
            assertNotNull(manager.get(small, PlistAtlas.class).createSprite("ThemePanel/ThemePlist/bg" + i));
            if (i < TitleManager.TITLE.length)
                assertNotNull(manager.get(small, PlistAtlas.class).createSprite("ThemePanel/ThemePlist/tile" + i));
        }
    }

    @Test
    public void fontsTexturesSoundsMusicAndParticlesLoad() {
        Assets a = Assets.getInstance();
        // Assets queues its own audio and gameplay files; the fonts and textures below are queued
        // straight on the manager.
        a.loadAudioAssets();
        a.loadGameplayAssets();
        for (String f : new String[]{"ui/Gongyong/PoetsenOne-Regular_32_1.fnt", "ui/Gongyong/panelTitle_45_2.fnt", "otherui/arial_45.fnt"})
            manager.load(f, BitmapFont.class);
        for (String t : new String[]{"otherui/white.png", "ui/ThemePanel/hScrollBar.png", "ui/ThemePanel/hScrollKnob.png",
                "ui/ThemePanel/kuang.png", "test/di2.png", "test/kuai.png", "test/kuaiMask.png", "test/tilemaster/kuai (24).png"})
            manager.load(t, Texture.class);
        ParticleEffectLoader.ParticleEffectParameter p = new ParticleEffectLoader.ParticleEffectParameter();
        // The particle images are looked up in this atlas.
        p.atlasFile = "Particle/particle.atlas";
        manager.load("Particle/jsyhy", ParticleEffect.class, p);
        manager.load("Particle/jsyhz", ParticleEffect.class, p);
        a.finishLoading();
        assertTrue(manager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class).getRegion().getTexture().getWidth() > 0);
        // progress.png is not queued in this test, so it must come from the loads Assets itself
        // queued.
        assertTrue(manager.get("otherui/GameScreen/WinPanel/progress.png", Texture.class).getWidth() > 21);
        // The first emitter of jsyhy must have exactly one sprite.
        assertEquals(1, manager.get("Particle/jsyhy", ParticleEffect.class).getEmitters().first().getSprites().size);
        String[] sounds = {"1.Button_Click", "2.Start_Click", "3.Tile_Click", "4.Tile_Match_Show", "6.Crown_Gain", "7.Prop_Click",
                "8.Prop_Buy_Click", "11.LevelChest_Open_Show", "12.DailyQuest_Claim_Click", "15.lihua", "16.StarFly"};
        // A set, so a path named both in the list and in Constants is checked once.
        HashSet<String> all = new HashSet<>();
        for (String s : sounds) all.add("audio/sfx/" + s + ".ogg");
        all.add(Constants.SFX_LevelCompleteShow_SoundInfo.getPath());
        all.add(Constants.SFX_GameOverShow_SoundInfo.getPath());
        all.add(Constants.SFX_RewardShow_SoundInfo.getPath());
        all.add(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath());
        for (String s : all) {
            assertNotNull(s, manager.get(s, Sound.class));
            // manager.get only proves a Sound object was made; the file itself is decoded
            // separately.
            assertDecodes(s);
        }
        assertNotNull(manager.get("audio/music/tile game_BGM.ogg", Music.class));
        assertDecodes("audio/music/tile game_BGM.ogg");
    }

    /** The headless audio reads no file, so each ogg is decoded here with the desktop backend's decoder. */
    static void assertDecodes(String path) {
        // It decodes up to 4096 bytes and then requires bytes read, one channel and a positive
        // sample rate; an empty stream gives n ≤ 0 and fails.
        OggInputStream in = new OggInputStream(Gdx.files.internal(path).read());
        byte[] buf = new byte[4096];
        int n = in.read(buf);
        in.close();
        assertTrue(path, n > 0 && in.getChannels() == 1 && in.getSampleRate() > 0);
    }

    @Test
    public void levelsLoadWithATileCountThatIsAMultipleOfThree() {
        // "g1" and "g2" are read along with levels 1 to 12.
        String[] names = {"g1", "g2", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        for (String n : names) {
            PythonDict level = MyGame.getJson().fromJson(PythonDict.class, Gdx.files.internal("level/" + n + ".txt").readString());
            // Values are read as Number, since PythonDict reads integers as Long and decimals as
            // Double.
            int bottom = ((Number) level.get("bottomMaxn")).intValue();
            int type = ((Number) level.get("type")).intValue();
            for (String k : new String[]{"topY", "bottomY", "leftX", "rightX"}) assertTrue(level.get(k) instanceof Number);
            // cellN may be at most divideNum minus 5, e.g. divideNum 12 allows cellN up to 7.
            assertTrue(((Number) level.get("cellN")).intValue() <= ((Number) level.get("divideNum")).intValue() - 5);
            int count = 0;
            // Layers are keyed "0", "1" and so on, and the walk stops at the first missing key.
            for (int layer = 0; level.get(layer + "") != null; layer++) {
                // Even layers have bottomMaxn positions per axis and odd layers one fewer.
                int m = layer % 2 == 0 ? bottom : bottom - 1;
                for (Object o : (PythonArray) level.get(layer + "")) {
                    PythonArray xy = (PythonArray) o;
                    for (int k = 0; k < 2; k++) {
                        // A coordinate must be an integer literal; a decimal reads as Double and
                        // this cast throws.
                        long c = (Long) xy.get(k);
                        // Each coordinate c needs c − 1 + m to be even, with half of it in [0, m).
                        // For m = 7 that allows −6, −4, up to 6, so 8 fails; for m = 6 it allows
                        // −5 to 5 in steps of 2.
                        assertTrue(n, (c - 1 + m) % 2 == 0 && (c - 1 + m) / 2 >= 0 && (c - 1 + m) / 2 < m);
                    }
                    count++;
                }
            }
            // The tile count of every level must divide by three, e.g. 36 passes and 37 fails.
            assertEquals("level " + n, 0, count % 3);
            // There must be at least one tile, and type times three must not exceed the count,
            // e.g. type 6 needs at least 18 tiles.
            assertTrue("level " + n, count > 0 && type * 3 <= count);
        }
    }
}
