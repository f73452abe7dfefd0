/*
 * Four int getters for samples, sample rate, average bitrate and channels; each one throws a
 * NullPointerException and returns nothing.
 */
package com.milanix.video.vidzySong.soundfile;

public class CheapSoundFile {
    public int[] getSamples() {
        throw null;
    }

    public int getSampleRate() {
        throw null;
    }

    public int getAvgBitrateKbps() {
        throw null;
    }

    public int getChannels() {
        throw null;
    }

}
