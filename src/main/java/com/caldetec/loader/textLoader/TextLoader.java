package com.caldetec.loader.textLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a whole text file, read as UTF-8, into a Text.
 */
public class TextLoader extends AsynchronousAssetLoader<Text, AssetLoaderParameters<Text>> {
    private Text text;

    public TextLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
        text = new Text(file.readString("UTF-8"));
    }

    @Override
    public Text loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
        Text result = text;
        text = null;
        return result;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
        return null;
    }
}
