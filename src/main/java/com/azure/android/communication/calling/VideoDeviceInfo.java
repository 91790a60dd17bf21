/*
 * Wraps a native camera description holding one native reference, adopted or added through addref
 * according to doAddRef and released in finalize. getCameraFacing reads the facing through an Out
 * that native code fills and checkStatus checks.
 */
package com.azure.android.communication.calling;

/**
 * A camera that video can be taken from.
 */
public final class VideoDeviceInfo {
    long handle;

    public VideoDeviceInfo(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            NativeLibrary.sam_video_device_info_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    public static VideoDeviceInfo getInstance(final long cookie, boolean doAddRef) {
        // A fresh wrapper keeps the passed reference, while a cache hit releases it through the
        // listener, so the handle's wrapper owns exactly one reference either way.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.VideoDeviceInfo, VideoDeviceInfo.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_video_device_info_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.VideoDeviceInfo, VideoDeviceInfo.class, false);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_device_info_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }

    public CameraFacing getCameraFacing() {
        Out<CameraFacing> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_device_info_get_camera_facing(handle, value));
        return value.value;
    }
}
