/*
 * Package-private callback handed each VideoDeviceInfoUpdatedEvent when a renderer's video device
 * changes.
 */
package com.azure.android.communication.calling;

interface VideoDeviceInfoUpdatedListener {
    void onVideoDeviceInfoUpdated(VideoDeviceInfoUpdatedEvent args);
}
