/*
 * Tests the level editor by typing into its text fields, clicking its buttons and grid cells, and
 * reading back the grid, the log and saved level files. Each test opens the editor fresh through
 * MyGame in edit mode, with the asset prefix pointed at a temporary folder so saves and loads meet
 * there; clean() undoes the global changes and deletes the folder. Every step that touches the
 * game goes through runOnGdx, and phoneStorage() lets a test keep local writes apart from internal
 * reads.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.caldetec.GdxTest;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.desktop.DesktopDoodleHelper;
import com.caldetec.struct.Pair;
import com.caldetec.struct.Position;
import com.caldetec.ui.editUi.EditButton;
import com.caldetec.ui.editUi.EditTextFiledButton;
import com.caldetec.ui.editUi.GridGroup;
import com.json.PythonArray;
import com.json.PythonDict;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;

/** The level editor, driven through its own buttons and fields as a user would. */
public class EditScreenTest extends GdxTest {
    MyGame game;
    File dir;
    EditScreen edit;
    /**
     * Saved because test play changes gameIs and clean() must put it back.
     */
    int gameIs;
    /**
     * The real Files, kept so clean() can restore it after phoneStorage() replaces Gdx.files.
     */
    com.badlogic.gdx.Files files = Gdx.files;

    @Before
    public void openEditor() throws Exception {
        dir = Files.createTempDirectory("editor").toFile();
        runOnGdx(() -> {
            gameIs = GlobalVariable.getInstance().gameIs;
            // Edit mode on, as the desktop start with "edit" does; LoadScreen then opens the editor.
            GameData.getInstance().setEditMode();
            game = new MyGame(new DesktopDoodleHelper());
            game.create();
            // Relative to the working directory, so the editor's internal reads and (headless)
            // local writes meet in the same temporary folder.
            Assets.getInstance().prefixAssetsPath =
                    Paths.get("").toAbsolutePath().relativize(dir.toPath().toAbsolutePath()) + "/";
            game.getScreen().render(0.1f);
            // One frame lets the loading screen hand over, so the screen can be cast to
            // EditScreen.
            edit = (EditScreen) game.getScreen();
        });
    }

    @After
    public void clean() {
        runOnGdx(() -> {
            // Undoes the edit mode, game mode and asset prefix so later test classes start as
            // normal.
            GlobalVariable.getInstance().isEditMode = false;
            GlobalVariable.getInstance().gameIs = gameIs;
            Assets.getInstance().prefixAssetsPath = "";
        });
        Gdx.files = files;
        new FileHandle(dir).deleteDirectory();
    }

    /** Local storage in a folder of its own, apart from the internal files, as on a phone. */
    void phoneStorage() {
        File phone = new File(dir, "phone");
        // Only local() is redirected: its path is made absolute against the working directory and
        // placed under phone, so local("a.txt") becomes phone/<working dir>/a.txt; every other
        // call goes to the real Files.
        Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{com.badlogic.gdx.Files.class},
                (p, m, a) -> m.getName().equals("local")
                        ? new FileHandle(new File(phone, Paths.get((String) a[0]).toAbsolutePath().normalize().toString()))
                        : m.invoke(files, a));
    }

    static void type(EditTextFiledButton field, String text) {
        runOnGdx(() -> {
            field.getTextField().setText(text);
            field.getStage().setKeyboardFocus(field.getTextField());
            // Focus goes to the field first so the typed carriage return reaches it; the return is
            // what makes the editor act on the text.
            field.getStage().keyTyped('\r');
        });
    }

    static void click(Actor actor) {
        runOnGdx(() -> fireAtMiddle(actor));
    }

    /** Clicks the base image of column i, row j of a layer whose side is maxn. */
    static void cell(GridGroup layer, int maxn, int i, int j) {
        // Each cell has three children with its base image first, so the index is 3 × (i × maxn +
        // j); column 4, row 4 of side 9 is child 120.
        click(layer.getChildren().get(3 * (i * maxn + j)));
    }

    void frames(int n) {
        runOnGdx(() -> {
            for (int i = 0; i < n; i++) game.getScreen().render(0.1f);
        });
    }

    /** Shown blocks per layer, as "x,y" strings of doubled coordinates. */
    static Array<String> blocks(EditScreen screen) {
        Array<String> out = new Array<>();
        for (int i = 0; i < screen.gridGroupNum; i++) {
            Array<Pair> data = new Array<>();
            // setData writes the layer's blocks into data, one Pair per block.
            screen.gridGroup[i].setData(data, new Position(), new Position());
            StringBuilder s = new StringBuilder();
            for (Pair p : data) s.append(p.getKey()).append(',').append(p.getValue()).append(' ');
            out.add(s.toString());
        }
        return out;
    }

    /** Two layers of side 9: three blocks below, three above. */
    void buildSixBlocks() {
        type(edit.cengshushuruTextFieldBtn, "2");
        type(edit.dicengbianchangTextFieldBtn, "9");
        click(edit.wanggeshengchengBtn);
        for (int i = 3; i < 6; i++) cell(edit.gridGroup[0], 9, i, 4);
        // The upper layer is addressed with side 8, one less than the bottom's 9.
        for (int i = 3; i < 6; i++) cell(edit.gridGroup[1], 8, i, 3);
    }

    @Test
    public void buildPlaceSaveAndLoadGivesSameLayers() {
        buildSixBlocks();
        // Placing and removing a block moves the count.
        cell(edit.gridGroup[1], 8, 0, 0);
        assertEquals("7", edit.gezizongshuBtn.getAppendText());
        cell(edit.gridGroup[1], 8, 0, 0);
        assertEquals("6", edit.gezizongshuBtn.getAppendText());
        Array<String> built = blocks(edit);

        // Entering 7 here writes level/7.txt under the temporary folder.
        type(edit.shengchengbenguanTextFieldBtn, "7");
        FileHandle file = new FileHandle(new File(dir, "level/7.txt"));
        assertTrue(file.exists());
        PythonDict saved = EditScreen.json.fromJson(PythonDict.class, file.readString());
        // JSON whole numbers read back as Long, hence 9L; key "1" holds layer 1's three blocks.
        assertEquals(9L, saved.get("bottomMaxn"));
        assertEquals(3, ((PythonArray) saved.get("1")).size);

        type(edit.dicengbianchangTextFieldBtn, "5");
        // Changing the side clears the grid, so the reload below must bring all six blocks back.
        assertEquals("0", edit.gezizongshuBtn.getAppendText());
        type(edit.zairubenguanTextFieldBtn, "7");
        assertEquals(2, edit.gridGroupNum);
        assertEquals(9, edit.bottomMaxn);
        assertEquals("6", edit.gezizongshuBtn.getAppendText());
        assertEquals(built, blocks(edit));
    }

    @Test
    public void showsChosenLayersAndMasksCoveredCellsWithBaseHidden() {
        type(edit.cengshushuruTextFieldBtn, "2");
        type(edit.dicengbianchangTextFieldBtn, "9");
        cell(edit.gridGroup[0], 9, 4, 4);
        cell(edit.gridGroup[1], 8, 4, 4);
        // With 1 entered only layer 0 shows, until zhanshisuoyoucengjiBtn shows every layer again.
        type(edit.bianjicengshuTextFiledBtn, "1");
        assertTrue(edit.gridGroup[0].isVisible());
        assertFalse(edit.gridGroup[1].isVisible());
        click(edit.zhanshisuoyoucengjiBtn);
        assertTrue(edit.gridGroup[1].isVisible());

        // Layer 1's block at (1,1) lies over layer 0's block at (0,0): column 4, row 4.
        click(edit.yincangwanggeBtn);
        Array<Actor> below = edit.gridGroup[0].getChildren();
        assertFalse(below.get(3 * (4 * 9 + 4)).isVisible());
        // Child 120 is the covered cell's base image, now hidden; child 122 is its mask, shown
        // until yincangwanggeBtn is clicked again.
        assertTrue(below.get(3 * (4 * 9 + 4) + 2).isVisible());
        click(edit.yincangwanggeBtn);
        assertFalse(below.get(3 * (4 * 9 + 4) + 2).isVisible());

        type(edit.cengshuxiugaiTextFieldBtn, "1");
        // Cutting to one layer leaves only the bottom block, so the count drops to 1.
        assertEquals(1, edit.gridGroupNum);
        assertEquals("1", edit.gezizongshuBtn.getAppendText());
    }

    @Test
    public void dealsPatternKindsInGroupsOfThree() {
        buildSixBlocks();
        type(edit.tuanzhongleiTextFieldBtn, "2");
        ObjectIntMap<Object> faces = new ObjectIntMap<>();
        for (int l = 0; l < 2; l++) {
            for (Actor a : edit.gridGroup[l].getChildren()) {
                // Only visible, untouchable images are counted, each tallied by its texture, so
                // faces maps each pattern kind to its number of cells.
                if (a.isVisible() && a.getTouchable() == Touchable.disabled && a instanceof Image) {
                    Drawable d = ((Image) a).getDrawable();
                    if (d instanceof TextureRegionDrawable) faces.getAndIncrement(((TextureRegionDrawable) d).getRegion().getTexture(), 0, 1);
                }
            }
        }
        assertEquals(2, faces.size);
        // Six blocks dealt as two kinds give three cells of each.
        for (ObjectIntMap.Entry<Object> e : faces) assertEquals(3, e.value);

        // Six cells cannot make four kinds of three: the editor settles on two.
        type(edit.tuanzhongleiTextFieldBtn, "4");
        assertEquals("2", edit.tuanzhongleiTextFieldBtn.getInputText());
        assertEquals("modify the pattern type:\n4->2\ngenerator success", edit.logBtn.getAppendText());
    }

    @Test
    public void checkRefusesCountNotMultipleOfThree() {
        type(edit.cengshushuruTextFieldBtn, "1");
        type(edit.dicengbianchangTextFieldBtn, "9");
        cell(edit.gridGroup[0], 9, 4, 4);
        cell(edit.gridGroup[0], 9, 4, 5);
        click(edit.checkBtn);
        // Two blocks are not a multiple of three; the check logs an error and a save to level 8
        // writes no file.
        assertEquals("cell number error", edit.logBtn.getAppendText());
        type(edit.shengchengbenguanTextFieldBtn, "8");
        assertFalse(new File(dir, "level/8.txt").exists());
    }

    @Test
    public void checkRefusesEmptyLayerUnderFilledOne() {
        type(edit.cengshushuruTextFieldBtn, "3");
        type(edit.dicengbianchangTextFieldBtn, "9");
        for (int i = 3; i < 6; i++) cell(edit.gridGroup[0], 9, i, 4);
        for (int i = 3; i < 6; i++) cell(edit.gridGroup[2], 9, i, 4);
        click(edit.checkBtn);
        // Layers 0 and 2 hold blocks while layer 1 is empty; the log reads layer miss:2 and no
        // file is written.
        assertEquals("layer miss:2", edit.logBtn.getAppendText());
        type(edit.shengchengbenguanTextFieldBtn, "8");
        assertFalse(new File(dir, "level/8.txt").exists());
    }

    @Test
    public void layerCountsAboveTheTwentyLayersBuiltAreCapped() {
        type(edit.dicengbianchangTextFieldBtn, "9");
        type(edit.cengshushuruTextFieldBtn, "25");
        // Asking for 25 layers gives 20, and raising the count again after cutting to 2 gives 20
        // once more.
        assertEquals(20, edit.gridGroupNum);
        click(edit.yincangwanggeBtn);
        type(edit.cengshuxiugaiTextFieldBtn, "2");
        type(edit.cengshuxiugaiTextFieldBtn, "25");
        assertEquals(20, edit.gridGroupNum);
        assertTrue(edit.gridGroup[19].isVisible());
    }

    @Test
    public void testPlayOpensGameOnEditedLayoutAndComesBack() {
        // Local writes go to their own folder, so the play round trip runs with storage kept apart
        // as on a phone.
        phoneStorage();
        buildSixBlocks();
        Array<String> built = blocks(edit);
        click(edit.shiwanbenguanBtn);
        frames(5);

        GameScreen play = (GameScreen) game.getScreen();
        // While test-playing gameIs reads -31, and the game screen holds the two layers and six
        // cells just built.
        assertEquals(-31, GlobalVariable.getInstance().gameIs);
        assertEquals(2, play.gameGroup.getCellLayerNum());
        assertEquals(6, play.gameGroup.getCellNum());

        click(play.fanhuibianjiEditBtn);
        EditScreen back = (EditScreen) game.getScreen();
        // Returning builds a new editor, which still shows the same blocks.
        assertNotSame(edit, back);
        assertEquals(built, blocks(back));
    }

    @Test
    public void convertedFileLoadsSavesAndReloads() throws Exception {
        phoneStorage();
        FileHandle source = new FileHandle(new File(dir, "test/TextAsset/tiny.json"));
        // The tiny.json test resource is copied as UTF-8 text into test/TextAsset under the
        // temporary folder, where the conversion field finds it by name.
        source.writeString(new String(Files.readAllBytes(Paths.get(getClass().getResource("/editor/tiny.json").toURI())), "UTF-8"), false);

        type(edit.zhuanhuanjinpinTextFieldBtn, "tiny");
        frames(5);
        assertEquals(2, edit.gridGroupNum);
        assertEquals(5, edit.bottomMaxn);
        assertEquals("6", edit.gezizongshuBtn.getAppendText());
        Array<String> converted = blocks(edit);
        assertEquals("-1,1 1,-1 1,1 ", converted.get(1));

        click(edit.shengchengjinpinBtn);
        type(edit.dicengbianchangTextFieldBtn, "9");
        type(edit.zairujinpinTextFieldBtn, "tiny");
        // After saving, clearing the grid by changing the side and loading tiny back, the blocks
        // match the converted ones.
        assertEquals(converted, blocks(edit));
    }
}
