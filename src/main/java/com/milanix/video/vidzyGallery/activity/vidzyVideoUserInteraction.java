/*
 * Empty marker interface implemented by vidzyVideoListingActivity; it declares no methods.
 */
package com.milanix.video.vidzyGallery.activity;

public interface vidzyVideoUserInteraction {
}
