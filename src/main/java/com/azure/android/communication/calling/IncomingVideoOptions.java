/*
 * Holds an engine incoming-video options object that CallOptions.setIncomingVideoOptions hands
 * over by handle; the engine creates it in the constructor and finalize releases it.
 */
package com.azure.android.communication.calling;

/**
 * Options for a call's incoming video.
 */
public final class IncomingVideoOptions {
    long handle;

    static {
        CallClient.loadNativeLibraries();
    }

    public IncomingVideoOptions() {
        Out<Long> value = new Out<Long>();
        Status status = NativeLibrary.sam_incoming_video_options_create(value);
        // Stored before checkStatus, so the check sees the new handle; cache registration follows
        // the check.
        this.handle = value.value;
        NativeLibraryHelpers.checkStatus(this.handle, status);
        ProjectedObjectCache.add(this, this.handle);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_incoming_video_options_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
