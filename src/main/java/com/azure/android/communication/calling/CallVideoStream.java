/*
 * Abstract base of the video stream wrappers: it owns the engine handle and its reference,
 * released in finalize.
 */
package com.azure.android.communication.calling;

/**
 * A video stream of a call.
 */
public abstract class CallVideoStream {
    long handle;

    public CallVideoStream(long handle, boolean doAddRef) {
        this.handle = handle;
        // doAddRef false adds a reference; true adopts the caller's.
        if (!doAddRef) {
            NativeLibrary.sam_call_video_stream_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_video_stream_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
