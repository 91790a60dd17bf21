/*
 * Wraps an engine audio-options object by its handle: the public constructor has the engine create
 * one, while the two-argument constructor and getInstance wrap an existing handle through
 * ProjectedObjectCache, and finalize gives the reference back.
 */
package com.azure.android.communication.calling;

/**
 * Audio options of a call.
 */
public final class AudioOptions {
    long handle;

    static {
        // Runs once when the class initializes; in this build loadNativeLibraries has an empty
        // body.
        CallClient.loadNativeLibraries();
    }

    public AudioOptions() {
        Out<Long> value = new Out<Long>();
        Status status = NativeLibrary.sam_audio_options_create(value);
        // The handle is stored before checkStatus sees the status, and the object joins the cache
        // only after that check.
        this.handle = value.value;
        NativeLibraryHelpers.checkStatus(this.handle, status);
        ProjectedObjectCache.add(this, this.handle);
    }

    public AudioOptions(long handle, boolean doAddRef) {
        this.handle = handle;
        // With doAddRef false the wrapper takes a reference of its own; with true it keeps the one
        // that came with the handle.
        if (!doAddRef) {
            NativeLibrary.sam_audio_options_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    public static AudioOptions getInstance(final long cookie, boolean doAddRef) {
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.AudioOptions, AudioOptions.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_audio_options_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.AudioOptions, AudioOptions.class, false);
    }

    @Override
    public void finalize() {
        // Drops this wrapper's reference and zeroes the handle.
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_audio_options_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
