/*
 * Wraps a native remote participant holding one reference, added through addref when doAddRef is
 * false and released in finalize.
 */
package com.azure.android.communication.calling;

/**
 * A remote participant of a call.
 */
public final class RemoteParticipant {
    long handle;

    public RemoteParticipant(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            NativeLibrary.sam_remote_participant_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    public static RemoteParticipant getInstance(final long cookie, boolean doAddRef) {
        // With doAddRef true the caller passes in a reference: a newly built wrapper adopts it,
        // while on a cache hit the listener releases it because the cached wrapper already holds
        // its own. With false, a hit needs nothing.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.RemoteParticipant, RemoteParticipant.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_remote_participant_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.RemoteParticipant, RemoteParticipant.class, false);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_remote_participant_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
