/*
 * Wraps an ordered photo list, copying it at construction so later changes to the caller's list do
 * not reach the movie. size and get simply pass through to that copy.
 */
package com.milanix.video.vidzyvideo.vidzymodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered photos a movie is built from.
 */
public class PhotoSource {
    public final List<PhotoData> photos;

    public PhotoSource(List<PhotoData> photos) {
        this.photos = new ArrayList<>(photos);
    }

    public int size() {
        return photos.size();
    }

    public PhotoData get(int index) {
        return photos.get(index);
    }
}
