/*
 * Wraps the engine's caller-information object of an incoming call, sharing one wrapper per handle
 * through ProjectedObjectCache and releasing its reference in finalize.
 */
package com.azure.android.communication.calling;

/**
 * Information about the caller of an incoming call.
 */
public final class CallerInfo {
    long handle;

    public CallerInfo(long handle, boolean doAddRef) {
        this.handle = handle;
        // Only doAddRef false adds a reference; with true the wrapper adopts the one passed in.
        if (!doAddRef) {
            NativeLibrary.sam_caller_info_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    public static CallerInfo getInstance(final long cookie, boolean doAddRef) {
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.CallerInfo, CallerInfo.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_caller_info_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.CallerInfo, CallerInfo.class, false);
    }

    @Override
    public void finalize() {
        // Releases and zeroes the handle, so getHandle returns 0 afterwards.
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_caller_info_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
