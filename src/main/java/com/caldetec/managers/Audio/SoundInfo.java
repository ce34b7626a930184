package com.caldetec.managers.Audio;

/**
 * A sound that turns the background music down while it plays: its path and its length in seconds.
 */
public class SoundInfo {
    private final String path;
    private final float duration;

    public SoundInfo(String path, float duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public float getDuration() {
        return duration;
    }
}
