/*
 * Plain holder for one transition entry: the drawable id and label shown in the menu, and the
 * PhotoMovieType carried with the item handed to the callback.
 */
package com.milanix.video.vidzyvideo.vidzysample.widget;

import com.milanix.video.vidzyvideo.vidzyPhotoMovieFactory.PhotoMovieType;

/**
 * One entry of the transition menu: preview image, name and the movie type it builds.
 */
public class TransferItem {
    public int imgRes;
    public String name;
    public PhotoMovieType type;

    public TransferItem(int imgRes, String name, PhotoMovieType type) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
    }
}
