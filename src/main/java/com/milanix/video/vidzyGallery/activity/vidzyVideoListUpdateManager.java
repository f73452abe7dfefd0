/*
 * Empty marker interface implemented by vidzyVideoListManagerImpl; it declares no methods.
 */
package com.milanix.video.vidzyGallery.activity;

public interface vidzyVideoListUpdateManager {
}
