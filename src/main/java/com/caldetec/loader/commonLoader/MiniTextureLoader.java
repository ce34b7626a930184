/*
 * Loads a texture through AssetManager in two phases. loadAsync decodes the file and scales it
 * into a new Pixmap kept in the pixmap field, and loadSync turns that Pixmap into a Texture and
 * clears the field. Because one field carries the image from one phase to the next, the two calls
 * for an asset must run as a pair before the next asset's loadAsync. The result is a plain
 * Texture, so callers cannot tell it was shrunk except by its size.
 */
package com.caldetec.loader.commonLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;

/**
 * Texture loader for weak phones: the image is shrunk by the given scale (0.5 halves each side)
 * before it is uploaded, so it takes a quarter of the memory. The parameter's format, mipmaps,
 * filters and wraps apply as with TextureLoader.
 */
public class MiniTextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
    private final float scale;
    private Pixmap pixmap;

    public MiniTextureLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        Pixmap source = new Pixmap(file);
        // Each side is rounded and clamped to at least 1: a 300x201 image at scale 0.5 becomes
        // 150x101 (100.5 rounds up), and a 1x1 image at 0.3 stays 1x1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        pixmap = new Pixmap(width, height, source.getFormat());
        // With blending off, drawPixmap copies source pixels, alpha included, instead of mixing
        // them over the blank target; the bilinear filter smooths the downscale.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setFilter(Pixmap.Filter.BiLinear);
        pixmap.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), 0, 0, width, height);
        // The full-size source is freed at once; only the scaled copy lives on until loadSync.
        source.dispose();
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        // With no parameter the format is left null and mipmaps are off.
        Pixmap.Format format = parameter == null ? null : parameter.format;
        boolean genMipMaps = parameter != null && parameter.genMipMaps;
        Texture texture = new Texture(new FileTextureData(file, pixmap, format, genMipMaps));
        // Clearing the field keeps the next asset from picking up this pixmap.
        pixmap = null;
        // Without a parameter the texture keeps its default filters and wraps.
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }
        return texture;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        return null;
    }
}
