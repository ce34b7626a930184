/*
 * Loads spine skeleton data for AssetManager in three steps: getDependencies asks for the sibling
 * atlas, loadAsync reads the skeleton against that atlas into a field, and loadSync hands the
 * result over and clears the field. Since the result passes through one field, loadAsync and
 * loadSync for one file must run as a pair before the next file's loadAsync.
 */
package com.caldetec.loader.commonLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a spine skeleton from its .json. Its atlas lies beside it under the same name
 * (spineData/red/red.json uses spineData/red/red.atlas) and is loaded first as a dependency.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {
    private SkeletonData skeletonData;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Replaces everything after the last dot with .atlas; a name without a dot makes lastIndexOf
     * return -1 and substring throw.
     */
    static String atlasName(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        Array<AssetDescriptor> dependencies = new Array<>();
        dependencies.add(new AssetDescriptor<>(atlasName(fileName), TextureAtlas.class));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        // The atlas is already loaded because AssetManager finishes dependencies first; the lookup
        // uses the same name rule as getDependencies, so both must stay in step.
        TextureAtlas atlas = manager.get(atlasName(fileName), TextureAtlas.class);
        skeletonData = new SkeletonJson(atlas).readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        SkeletonData data = skeletonData;
        // Clearing the field stops the loader from holding the data after handing it over.
        skeletonData = null;
        return data;
    }
}
