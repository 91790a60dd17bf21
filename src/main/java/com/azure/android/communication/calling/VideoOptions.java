/*
 * Wraps a native video options object, either created by the no-argument constructor or wrapped
 * from an existing handle; either way the wrapper holds one native reference that finalize
 * releases.
 */
package com.azure.android.communication.calling;

/**
 * Video options of a call.
 */
public final class VideoOptions {
    long handle;

    static {
        CallClient.loadNativeLibraries();
    }

    public VideoOptions() {
        Out<Long> value = new Out<Long>();
        Status status = NativeLibrary.sam_video_options_create(value);
        this.handle = value.value;
        NativeLibraryHelpers.checkStatus(this.handle, status);
        ProjectedObjectCache.add(this, this.handle);
    }

    /**
     * Must stay public, since ProjectedObjectCache finds it with Class.getConstructor, which sees
     * only public constructors.
     */
    public VideoOptions(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            NativeLibrary.sam_video_options_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    public static VideoOptions getInstance(final long cookie, boolean doAddRef) {
        // doAddRef true hands over a reference: a new wrapper keeps it, and on a cache hit the
        // listener releases it because the cached wrapper already owns one.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.VideoOptions, VideoOptions.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_video_options_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.VideoOptions, VideoOptions.class, false);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_options_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
