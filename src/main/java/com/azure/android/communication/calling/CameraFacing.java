package com.azure.android.communication.calling;

/** Side of the device a camera faces. */
public enum CameraFacing {
    FRONT,
    BACK
}
