package com.caldetec;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.ObjectMap;
import org.junit.BeforeClass;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test base: starts libGDX's headless backend once per JVM with a GL20 stand-in, so that
 * ShaderProgram, SpriteBatch, Texture, BitmapFont and Stage construct. Preferences live in a
 * fresh temporary folder per JVM. The working directory is assets/, so Gdx.files.internal reads there.
 */
public abstract class GdxTest {
    private static HeadlessApplication app;
    private static final ObjectMap<String, Preferences> prefs = new ObjectMap<>();

    @BeforeClass
    public static synchronized void startGdx() throws Exception {
        if (app != null) return;
        final File prefsDir = java.nio.file.Files.createTempDirectory("gdxtest-prefs").toFile();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> new FileHandle(prefsDir).deleteDirectory()));
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            @Override
            public synchronized Preferences getPreferences(String name) {
                Preferences p = prefs.get(name);
                if (p == null) prefs.put(name, p = new HeadlessPreferences(new FileHandle(new File(prefsDir, name))));
                return p;
            }
        };
        GL20 gl = fakeGl();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    /** Forgets the open Preferences, so the next getPreferences reads what was flushed to disk, as after a restart. */
    public static synchronized void reloadPreferences() {
        prefs.clear();
    }

    /** A GL20 whose create calls give fresh ids and whose status queries answer success. */
    static GL20 fakeGl() {
        final AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, m, args) -> {
            String name = m.getName();
            Class<?> type = m.getReturnType();
            if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                    IntBuffer buf = (IntBuffer) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) buf.put(buf.position() + i, ids.getAndIncrement());
                    return null;
                }
                return ids.getAndIncrement();
            }
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                boolean count = pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES;
                IntBuffer buf = (IntBuffer) args[2];
                buf.put(buf.position(), count ? 0 : 1);
                return null;
            }
            if (name.equals("glGetIntegerv")) {
                int pname = (Integer) args[0];
                IntBuffer buf = (IntBuffer) args[1];
                if (pname == GL20.GL_MAX_TEXTURE_SIZE) buf.put(buf.position(), 4096);
                else if (pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS || pname == GL20.GL_MAX_VERTEX_ATTRIBS) buf.put(buf.position(), 16);
                return null;
            }
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            if (type == String.class) return "";
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == float.class) return 0f;
            if (type == long.class) return 0L;
            return null;
        });
    }

    /** A touch down and up at stage point p, fired on target as the stage fires them on the actor it hits there. */
    public static void fire(Actor target, Vector2 p) {
        for (InputEvent.Type t : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent e = new InputEvent();
            e.setType(t);
            e.setStage(target.getStage());
            e.setStageX(p.x);
            e.setStageY(p.y);
            e.setTouchFocus(false);
            target.fire(e);
        }
    }

    /** A tap fired on actor at its middle. */
    public static void fireAtMiddle(Actor actor) {
        fire(actor, actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    }

    /** Runs r on the libGDX loop thread (after every runnable posted before it) and waits for it. */
    public static void runOnGdx(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        Gdx.app.postRunnable(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                error.set(t);
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("libGDX loop did not run the runnable");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (error.get() instanceof RuntimeException) throw (RuntimeException) error.get();
        if (error.get() instanceof Error) throw (Error) error.get();
        if (error.get() != null) throw new RuntimeException(error.get());
    }
}
