/*
 * Wraps the engine's end-reason object for a call, sharing one wrapper per handle through
 * ProjectedObjectCache and giving back its reference in finalize.
 */
package com.azure.android.communication.calling;

/**
 * Why a call ended.
 */
public final class CallEndReason {
    long handle;

    public CallEndReason(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            // Only doAddRef false adds a reference here; with true the wrapper adopts the one
            // passed in.
            NativeLibrary.sam_call_end_reason_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    public static CallEndReason getInstance(final long cookie, boolean doAddRef) {
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.CallEndReason, CallEndReason.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_call_end_reason_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.CallEndReason, CallEndReason.class, false);
    }

    @Override
    public void finalize() {
        // Releases and zeroes the handle, so getHandle returns 0 afterwards.
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_end_reason_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
