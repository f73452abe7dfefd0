/*
 * Empty interface typing the presenter's demoView, which it casts to DemoActivity.
 */
package com.milanix.video.vidzyvideo.vidzysample;

public interface IDemoView {
}
