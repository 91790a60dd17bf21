/*
 * Package-private callback handed each VideoFrameSizeChangedEvent when the frame size changes.
 */
package com.azure.android.communication.calling;

interface VideoFrameSizeChangedListener {
    void onVideoFrameSizeChanged(VideoFrameSizeChangedEvent args);
}
