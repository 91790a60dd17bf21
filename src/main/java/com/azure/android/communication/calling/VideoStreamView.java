package com.azure.android.communication.calling;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Shows a video stream in a TextureView, scaled to crop or fit the frame into this view.
 */
public class VideoStreamView extends FrameLayout {
    protected final Context context;
    protected SurfaceTexture surfaceTexture;
    protected TextureView textureView;
    protected int w;
    protected int h;
    protected StreamSize streamSize;
    protected int videoId;
    private final ScalingMode scalingMode;

    public VideoStreamView(Context context, int videoId, ScalingMode scalingMode) {
        super(context);
        this.context = context;
        this.videoId = videoId;
        this.scalingMode = scalingMode;
    }

    protected void AddTextureView() {
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void RemoveTextureView() {
        if (textureView != null) {
            removeView(textureView);
            textureView = null;
        }
    }

    /**
     * Scales the TextureView, which fills this view, so that the frame keeps its aspect ratio:
     * CROP fills the view and cuts off what overflows, FIT shows the whole frame.
     */
    protected void ScaleTextureView() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (textureView == null || w <= 0 || h <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float ratio = ((float) w / h) / ((float) viewWidth / viewHeight);
        float scaleX = 1;
        float scaleY = 1;
        if ((ratio > 1) == (scalingMode == ScalingMode.CROP)) {
            scaleX = ratio;
        } else {
            scaleY = 1 / ratio;
        }
        textureView.setScaleX(scaleX);
        textureView.setScaleY(scaleY);
    }

    public StreamSize GetVideoFrameSize() {
        return streamSize;
    }
}
