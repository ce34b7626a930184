// Stand-in for com.qs.ui.loader.ManagerUILoader of the UI-editor runtime, which cannot be had: a
// working replacement that reads one layout file (the format in the project's guide) into a
// ManagerUIEditor. The textures, plist atlases and fonts the layout names are its dependencies,
// loaded with the static parameters below.
package com.qs.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

public class ManagerUILoader extends AsynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {
    public static TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
    public static PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter = new PlistAtlasLoader.PlistAtlasParameter();
    public static BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();

    /** root: the folder the layout's paths are relative to, e.g. "ui/". */
    public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
        public String root;

        /** assetManager is not kept: loadSync is given the manager the layout loads into. */
        public ManagerUIParameter(String root, AssetManager assetManager) {
            this.root = root;
        }
    }

    public ManagerUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        addDependencies(new JsonReader().parse(file), root(parameter), dependencies);
        return dependencies;
    }

    void addDependencies(JsonValue actor, String root, Array<AssetDescriptor> dependencies) {
        String image = actor.getString("image", null);
        if (image != null) {
            add(dependencies, new AssetDescriptor<Texture>(root + image, Texture.class, textureParameter));
        }
        String atlas = actor.getString("atlas", null);
        if (atlas != null) {
            add(dependencies, new AssetDescriptor<PlistAtlas>(root + atlas, PlistAtlas.class, plistAtlasParameter));
        }
        String font = actor.getString("font", null);
        if (font != null) {
            add(dependencies, new AssetDescriptor<BitmapFont>(root + font, BitmapFont.class, bitmapFontParameter));
        }
        JsonValue children = actor.get("children");
        if (children != null) {
            for (JsonValue child : children) {
                addDependencies(child, root, dependencies);
            }
        }
    }

    static void add(Array<AssetDescriptor> dependencies, AssetDescriptor descriptor) {
        for (AssetDescriptor d : dependencies) {
            if (d.fileName.equals(descriptor.fileName)) {
                return;
            }
        }
        dependencies.add(descriptor);
    }

    static String root(ManagerUIParameter parameter) {
        return parameter == null ? "" : parameter.root;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
    }

    @Override
    public ManagerUIEditor loadSync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
        return new ManagerUIEditor(new JsonReader().parse(file), root(parameter), manager);
    }
}
