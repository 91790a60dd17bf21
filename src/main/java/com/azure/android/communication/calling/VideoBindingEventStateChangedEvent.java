/*
 * Wraps a native event describing a renderer's binding state; it holds one native reference
 * (adopted when doAddRef is true, added through addref otherwise) that finalize releases. Each
 * getter passes an Out to a native call, throws CallingCommunicationException through checkStatus
 * on a failed status, and otherwise returns what the native side wrote.
 */
package com.azure.android.communication.calling;

/**
 * Tells how a renderer's binding to a video stream changed.
 */
public final class VideoBindingEventStateChangedEvent {
    long handle;

    public VideoBindingEventStateChangedEvent(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            NativeLibrary.sam_video_binding_event_state_changed_event_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    static VideoBindingEventStateChangedEvent getInstance(long cookie, boolean doAddRef) {
        // On a cache miss the wrapper is built reflectively through the (long, boolean)
        // constructor, so that constructor must stay public: Class.getConstructor finds only
        // public ones.
        return ProjectedObjectCache.getOrCreate(cookie, ModelClass.VideoBindingEventStateChangedEvent, VideoBindingEventStateChangedEvent.class, doAddRef);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_binding_event_state_changed_event_release(handle));
        handle = 0;
    }

    public String getRendererId() {
        Out<String> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_binding_event_state_changed_event_get_renderer_id(handle, value));
        return value.value;
    }

    public VideoBindingEventState getState() {
        Out<VideoBindingEventState> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_binding_event_state_changed_event_get_state(handle, value));
        return value.value;
    }

    public int getVideoBindingEventId() {
        Out<Integer> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_video_binding_event_state_changed_event_get_video_binding_event_id(handle, value));
        return value.value;
    }
}
