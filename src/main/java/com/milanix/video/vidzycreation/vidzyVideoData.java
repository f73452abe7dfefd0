/*
 * Holds one saved item's date text, duration, name and file path as plain fields.
 */
package com.milanix.video.vidzycreation;

/**
 * One saved video or photo of the creations screen.
 */
public class vidzyVideoData {
    public String date;
    public long duration;
    public String name;
    public String path;
}
