package com.azure.android.communication.calling;

import android.hardware.Camera;

final class DeviceProfile {
    private DeviceProfile() {
    }

    /**
     * The sensor orientation, in degrees, of the first camera that faces the given way, or 0 when
     * there is none.
     */
    @SuppressWarnings("deprecation")
    static int GetCameraOrientation(CameraFacing cameraFacing) {
        int facing = cameraFacing == CameraFacing.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return info.orientation;
            }
        }
        return 0;
    }
}
