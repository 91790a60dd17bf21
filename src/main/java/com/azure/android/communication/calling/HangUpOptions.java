/*
 * Holds an engine hang-up options object, created by the engine in the constructor, tracked in
 * ProjectedObjectCache and released in finalize.
 */
package com.azure.android.communication.calling;

/**
 * Options for hanging up a call.
 */
public final class HangUpOptions {
    long handle;

    static {
        CallClient.loadNativeLibraries();
    }

    public HangUpOptions() {
        Out<Long> value = new Out<Long>();
        Status status = NativeLibrary.sam_hang_up_options_create(value);
        // The handle is set before the status check, and the cache entry is added only after it.
        this.handle = value.value;
        NativeLibraryHelpers.checkStatus(this.handle, status);
        ProjectedObjectCache.add(this, this.handle);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_hang_up_options_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
