package com.azure.android.communication.calling;

/**
 * Told of a renderer's first frame and of a failed start.
 */
public interface RendererListener {
    void onFirstFrameRendered();

    void onRendererFailedToStart();
}
