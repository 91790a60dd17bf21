/*
 * Wraps a native event raised when a renderer's video device is switched, holding one native
 * reference that finalize releases. getRendererId returns the id the native call wrote, after
 * checkStatus confirms success.
 */
package com.azure.android.communication.calling;

/**
 * Tells that a renderer's video device was switched.
 */
public final class VideoDeviceInfoUpdatedEvent {
    long handle;

    public VideoDeviceInfoUpdatedEvent(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            NativeLibrary.sam_video_device_info_updated_event_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    /**
     * No listener is passed, so a cache hit leaves the cookie's reference as it is.
     */
    static VideoDeviceInfoUpdatedEvent getInstance(long cookie, boolean doAddRef) {
        return ProjectedObjectCache.getOrCreate(cookie, ModelClass.VideoDeviceInfoUpdatedEvent, VideoDeviceInfoUpdatedEvent.class, doAddRef);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_device_info_updated_event_release(handle));
        handle = 0;
    }

    public String getRendererId() {
        Out<String> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_device_info_updated_event_get_renderer_id(handle, value));
        return value.value;
    }
}
