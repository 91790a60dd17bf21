package com.azure.android.communication.calling;

/** How a video frame is scaled into its view. */
public enum ScalingMode {
    CROP,
    FIT
}
