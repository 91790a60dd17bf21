package com.azure.android.communication.calling;

/**
 * Options for creating a view of a video stream.
 */
public final class CreateViewOptions {
    private final ScalingMode scalingMode;

    public CreateViewOptions(ScalingMode scalingMode) {
        this.scalingMode = scalingMode;
    }

    public ScalingMode getScalingMode() {
        return scalingMode;
    }
}
