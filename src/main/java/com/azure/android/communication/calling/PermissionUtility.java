/*
 * Checks runtime permissions before media is sent, turning a missing one into a
 * CallingCommunicationException whose error names what is missing.
 */
package com.azure.android.communication.calling;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

final class PermissionUtility {
    private PermissionUtility() {
    }

    /**
     * Throws when the app lacks RECORD_AUDIO for sending audio or CAMERA for sending video.
     */
    static void throwIfNotAppropriatePermissions(Context context, boolean audioSend, boolean videoSend) {
        // Audio is checked first, so when both flags are set and both permissions are missing,
        // NO_AUDIO_PERMISSION is thrown; a false flag skips its check entirely.
        if (audioSend && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            throw new CallingCommunicationException(CallingCommunicationErrors.NO_AUDIO_PERMISSION,
                    "RECORD_AUDIO permission is not granted");
        }
        if (videoSend && context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            throw new CallingCommunicationException(CallingCommunicationErrors.NO_VIDEO_PERMISSION,
                    "CAMERA permission is not granted");
        }
    }
}
