// Stand-in for com.qs.ui.plist.PlistAtlasLoader of the UI-editor runtime, which cannot be had: an
// AssetManager loader reading the plainest sprite-sheet .plist (a "frames" dict whose frames hold a
// "frame" rect "{{x,y},{w,h}}", and "metadata" naming the texture file beside the plist).
package com.qs.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

public class PlistAtlasLoader extends AsynchronousAssetLoader<PlistAtlas, PlistAtlasLoader.PlistAtlasParameter> {

    public static class PlistAtlasParameter extends AssetLoaderParameters<PlistAtlas> {
        public boolean genMipMaps = false;
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Nearest;
    }

    public PlistAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistAtlasParameter parameter) {
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        if (parameter != null) {
            textureParameter.genMipMaps = parameter.genMipMaps;
            textureParameter.minFilter = parameter.minFilter;
            textureParameter.magFilter = parameter.magFilter;
        }
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        dependencies.add(new AssetDescriptor<Texture>(texturePath(file, read(file)), Texture.class, textureParameter));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
    }

    @Override
    public PlistAtlas loadSync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
        ObjectMap<String, XmlReader.Element> root = read(file);
        Texture texture = manager.get(texturePath(file, root), Texture.class);
        PlistAtlas atlas = new PlistAtlas();
        for (ObjectMap.Entry<String, XmlReader.Element> frame : dict(root.get("frames")).entries()) {
            String[] rect = dict(frame.value).get("frame").getText().replaceAll("[{} ]", "").split(",");
            atlas.addRegion(frame.key, texture, Integer.parseInt(rect[0]), Integer.parseInt(rect[1]),
                    Integer.parseInt(rect[2]), Integer.parseInt(rect[3]));
        }
        return atlas;
    }

    static ObjectMap<String, XmlReader.Element> read(FileHandle file) {
        return dict(new XmlReader().parse(file).getChildByName("dict"));
    }

    /** The texture file named in the metadata, beside the plist. */
    static String texturePath(FileHandle file, ObjectMap<String, XmlReader.Element> root) {
        String name = dict(root.get("metadata")).get("textureFileName").getText();
        return file.sibling(name).path();
    }

    /** A plist dict: each key element followed by its value element. */
    static ObjectMap<String, XmlReader.Element> dict(XmlReader.Element element) {
        ObjectMap<String, XmlReader.Element> map = new ObjectMap<String, XmlReader.Element>();
        for (int i = 0; i + 1 < element.getChildCount(); i += 2) {
            map.put(element.getChild(i).getText(), element.getChild(i + 1));
        }
        return map;
    }
}
