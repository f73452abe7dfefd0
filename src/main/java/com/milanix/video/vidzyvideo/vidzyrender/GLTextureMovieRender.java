/*
 * Couples the renderer to a GLTextureView. The constructor registers this renderer with the view,
 * which starts the view's thread. Each drawFrame(int) stores the time and then asks for a redraw,
 * which onDraw paints from that stored elapsed value.
 */
package com.milanix.video.vidzyvideo.vidzyrender;

/**
 * Plain stand-in for the GL texture renderer: it draws the movie into its GLTextureView; each new
 * frame time asks the view's render thread for a frame.
 */
public class GLTextureMovieRender extends GLSurfaceMovieRenderer {
    public final GLTextureView textureView;

    public GLTextureMovieRender(GLTextureView textureView) {
        this.textureView = textureView;
        textureView.setRenderer(this);
    }

    @Override
    public void drawFrame(int elapsed) {
        super.drawFrame(elapsed);
        textureView.requestRender();
    }
}
