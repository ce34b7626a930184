/*
 * Meets AssetManager's loader contract for Text without reading the file: loadAsync does nothing,
 * loadSync returns a new empty Text, and getDependencies declares none by returning null.
 */
package com.caldetec.loader.textLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * The AssetManager loader Assets registers for Text.
 */
public class TextLoader extends AsynchronousAssetLoader<Text, AssetLoaderParameters<Text>> {
    public TextLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
    }

    @Override
    public Text loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
        // Each load gives a fresh instance; the file's content is ignored.
        return new Text();
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
        return null;
    }
}
