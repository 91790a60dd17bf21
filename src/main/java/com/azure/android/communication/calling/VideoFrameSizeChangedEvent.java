/*
 * Wraps a native event carrying a video stream's frame size, holding one native reference that is
 * adopted or added according to doAddRef and released in finalize.
 */
package com.azure.android.communication.calling;

/**
 * Tells the size of a video stream's frames.
 */
public final class VideoFrameSizeChangedEvent {
    long handle;

    public VideoFrameSizeChangedEvent(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            NativeLibrary.sam_video_frame_size_changed_event_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    /**
     * A cache hit returns the existing wrapper without touching cookie's reference.
     */
    static VideoFrameSizeChangedEvent getInstance(long cookie, boolean doAddRef) {
        return ProjectedObjectCache.getOrCreate(cookie, ModelClass.VideoFrameSizeChangedEvent, VideoFrameSizeChangedEvent.class, doAddRef);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_frame_size_changed_event_release(handle));
        handle = 0;
    }

    /**
     * Each dimension takes its own native call, and checkStatus throws on a failed status before
     * the Integer result is unboxed.
     */
    public int getWidth() {
        Out<Integer> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_frame_size_changed_event_get_width(handle, value));
        return value.value;
    }

    public int getHeight() {
        Out<Integer> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_frame_size_changed_event_get_height(handle, value));
        return value.value;
    }
}
