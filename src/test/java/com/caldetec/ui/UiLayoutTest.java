package com.caldetec.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.caldetec.GdxTest;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;

import static org.junit.Assert.*;

/** Layouts and plist atlases read through the UI-editor loaders from files made in a temp folder. */
public class UiLayoutTest extends GdxTest {
    FileHandle dir;
    AssetManager manager;

    @Before
    public void setUp() throws Exception {
        dir = new FileHandle(Files.createTempDirectory("uilayout").toFile());
        Pixmap pixmap = new Pixmap(8, 4, Pixmap.Format.RGBA8888);
        PixmapIO.writePNG(dir.child("pic.png"), pixmap);
        PixmapIO.writePNG(dir.child("atlas.png"), pixmap);
        pixmap.dispose();
        Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.fnt").copyTo(dir);
        Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.png").copyTo(dir);
        dir.child("atlas.plist").writeString("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\"><dict><key>frames</key><dict>"
                + "<key>btn/a</key><dict><key>frame</key><string>{{4,2},{6,5}}</string><key>rotated</key><false/></dict>"
                + "<key>btn/b.png</key><dict><key>frame</key><string>{{0,1},{3,2}}</string></dict>"
                + "</dict><key>metadata</key><dict><key>format</key><integer>2</integer>"
                + "<key>textureFileName</key><string>atlas.png</string></dict></dict></plist>", false);
        dir.child("layout.json").writeString("{ \"width\": 720, \"height\": 1280, \"children\": [\n"
                + " { \"type\": \"Group\", \"name\": \"panel\", \"x\": 10, \"y\": 20, \"width\": 300, \"height\": 200, \"children\": [\n"
                + "  { \"type\": \"Image\", \"name\": \"pic\", \"image\": \"pic.png\", \"x\": 1, \"y\": 2, \"width\": 80, \"height\": 40 },\n"
                + "  { \"type\": \"Image\", \"name\": \"region\", \"atlas\": \"atlas.plist\", \"region\": \"btn/a\", \"x\": 5, \"y\": 6, \"width\": 12, \"height\": 10 },\n"
                + "  { \"type\": \"Label\", \"name\": \"title\", \"text\": \"Play\", \"font\": \"lsans-15.fnt\", \"color\": \"ff0000ff\", \"x\": 0, \"y\": 100, \"width\": 120, \"height\": 30 } ] },\n"
                + " { \"type\": \"Image\", \"name\": \"hidden\", \"image\": \"pic.png\", \"visible\": false } ] }", false);
        AbsoluteFileHandleResolver resolver = new AbsoluteFileHandleResolver();
        manager = new AssetManager(resolver);
        manager.setLoader(ManagerUIEditor.class, new ManagerUILoader(resolver));
        manager.setLoader(PlistAtlas.class, new PlistAtlasLoader(resolver));
    }

    @After
    public void tearDown() {
        ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Nearest;
        manager.dispose();
        dir.deleteDirectory();
    }

    String path(String name) {
        return dir.child(name).path();
    }

    @Test
    public void layoutBuildsAFreshGroupOfNamedActorsEachCall() {
        ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
        manager.load(path("layout.json"), ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter(dir.path() + "/", manager));
        manager.finishLoading();
        ManagerUIEditor editor = manager.get(path("layout.json"));
        Group first = editor.createGroup();
        Group second = editor.createGroup();

        assertNotSame(first, second);
        assertNotSame(first.findActor("pic"), second.findActor("pic"));
        assertEquals(720, first.getWidth(), 0);
        assertEquals(1280, first.getHeight(), 0);
        Group panel = first.findActor("panel");
        assertEquals(3, panel.getChildren().size);
        assertEquals(300, panel.getWidth(), 0);

        Image pic = panel.findActor("pic");
        assertEquals(2, pic.getY(), 0);
        assertEquals(80, pic.getWidth(), 0);
        Texture texture = ((TextureRegionDrawable) pic.getDrawable()).getRegion().getTexture();
        assertSame(manager.get(path("pic.png"), Texture.class), texture);
        // Textures a layout names load with the loader's static parameter.
        assertEquals(Texture.TextureFilter.Linear, texture.getMinFilter());

        Image region = first.findActor("region");
        Sprite sprite = ((SpriteDrawable) region.getDrawable()).getSprite();
        assertEquals(4, sprite.getRegionX());
        assertEquals(6, sprite.getRegionWidth());
        assertEquals(12, region.getWidth(), 0);

        Label title = first.findActor("title");
        assertEquals("Play", title.getText().toString());
        assertEquals(Color.RED, title.getStyle().fontColor);
        assertEquals(120, title.getWidth(), 0);
        assertFalse(first.findActor("hidden").isVisible());

        // The layout's textures, atlases and fonts are its dependencies and go with it.
        manager.unload(path("layout.json"));
        assertFalse(manager.isLoaded(path("pic.png")));
        assertFalse(manager.isLoaded(path("atlas.plist")));
        assertFalse(manager.isLoaded(path("lsans-15.fnt")));
    }

    @Test
    public void plistAtlasAnswersItsRegionsAndNullForAnUnknownOne() {
        manager.load(path("atlas.plist"), PlistAtlas.class);
        manager.finishLoading();
        PlistAtlas atlas = manager.get(path("atlas.plist"), PlistAtlas.class);

        Sprite a = atlas.createSprite("btn/a");
        assertEquals(4, a.getRegionX());
        assertEquals(2, a.getRegionY());
        assertEquals(6, a.getRegionWidth());
        assertEquals(5, a.getRegionHeight());
        assertSame(manager.get(path("atlas.png"), Texture.class), a.getTexture());
        assertNotSame(a, atlas.createSprite("btn/a"));
        // A frame keyed with its extension is found without it, as the code names regions.
        assertEquals(3, atlas.createSprite("btn/b").getRegionWidth());
        assertNull(atlas.createSprite("btn/none"));
    }
}
