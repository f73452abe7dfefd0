package com.milanix.video.vidzyGallery.activity;

//
//   notified when the videos list has been read from the device by vidzyVideoListManagerImpl
//
public interface vidzyVideoListManager$VideoListManagerListener {
}
