/*
 * Checks that MiniTextureLoader, given a scale of 0.5, loads a PNG at half its size through an
 * AssetManager and still applies the filter and wrap asked for.
 */
package com.caldetec.loader.commonLoader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.caldetec.GdxTest;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class MiniTextureLoaderTest extends GdxTest {
    @Test
    public void weakPhoneTexturesAreHalvedAndKeepTheirParameters() throws Exception {
        // A 64 by 30 PNG in a temporary file, read back through an absolute-path resolver.
        File png = File.createTempFile("mini", ".png");
        png.deleteOnExit();
        Pixmap pixmap = new Pixmap(64, 30, Pixmap.Format.RGBA8888);
        PixmapIO.writePNG(new FileHandle(png), pixmap);
        pixmap.dispose();

        AssetManager manager = new AssetManager(new AbsoluteFileHandleResolver());
        manager.setLoader(Texture.class, new MiniTextureLoader(manager.getFileHandleResolver(), 0.5f));
        TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
        // Linear and ClampToEdge are set so the asserts can see the parameters carried through the
        // loader.
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.wrapU = Texture.TextureWrap.ClampToEdge;
        manager.load(png.getAbsolutePath(), Texture.class, parameter);
        manager.finishLoading();

        Texture texture = manager.get(png.getAbsolutePath(), Texture.class);
        // Worked: 64 × 0.5 = 32 and 30 × 0.5 = 15.
        assertEquals(32, texture.getWidth());
        assertEquals(15, texture.getHeight());
        assertEquals(Texture.TextureFilter.Linear, texture.getMinFilter());
        assertEquals(Texture.TextureWrap.ClampToEdge, texture.getUWrap());
        // Disposing the manager frees the loaded texture.
        manager.dispose();
    }
}
