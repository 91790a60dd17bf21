package com.azure.android.communication.calling;

/**
 * Renders a video stream into a view.
 */
public interface IVideoStreamRenderer {
    StreamSize GetVideoFrameSize();

    void SetRendererListener(RendererListener rendererListener);

    VideoStreamView StartPreview(CreateViewOptions createViewOptions);

    void StopPreview();
}
