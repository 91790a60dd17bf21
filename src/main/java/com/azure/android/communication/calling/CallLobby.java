/*
 * Wraps the engine's lobby object of a call; getInstance returns the cached wrapper for a handle
 * or makes one, and finalize releases the reference.
 */
package com.azure.android.communication.calling;

/**
 * The lobby of a call.
 */
public final class CallLobby {
    long handle;

    public CallLobby(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            // doAddRef false makes the wrapper take its own reference; true adopts the caller's.
            NativeLibrary.sam_call_lobby_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    public static CallLobby getInstance(final long cookie, boolean doAddRef) {
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.CallLobby, CallLobby.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_call_lobby_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.CallLobby, CallLobby.class, false);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_lobby_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
