/*
 * Wraps a local camera video stream: one constructor has the engine create a stream for a given
 * camera, while the other and getInstance wrap an existing handle. Package-private methods forward
 * preview, view registration and camera switching to the engine by handle. Three listener lists
 * back the engine callbacks: adding a listener registers this stream with the engine, removing the
 * last one clears that registration, and the static handlers find the stream by its cookie and
 * call each listener in the matching list.
 */
package com.azure.android.communication.calling;

import android.graphics.SurfaceTexture;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Video taken from a local camera, to preview and to send in calls.
 */
public final class LocalVideoStream extends OutgoingVideoStream {
    /**
     * Copy-on-write lists let a handler iterate a snapshot while listeners are added or removed on
     * other threads.
     */
    private final CopyOnWriteArrayList<VideoBindingEventStateChangedListener> OnBindingEventStateChangedListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoFrameSizeChangedListener> OnFrameSizeChangedListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoDeviceInfoUpdatedListener> OnDeviceInfoUpdatedListeners = new CopyOnWriteArrayList<>();

    /**
     * Creates a local video stream that takes its video from the camera.
     */
    public LocalVideoStream(VideoDeviceInfo camera) {
        // Create runs before the superclass constructor; doAddRef true keeps the reference the
        // engine returned instead of adding another.
        super(Create(camera), true);
    }

    public LocalVideoStream(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }

    private static long Create(VideoDeviceInfo camera) {
        Out<Long> retval = new Out<Long>();
        // A null camera throws NullPointerException here, before the engine is called.
        Status status = NativeLibrary.sam_local_video_stream_create(camera.getHandle(), retval);
        // The status is checked before the handle goes to the superclass constructor.
        NativeLibraryHelpers.checkStatus(retval.value, status);
        return retval.value;
    }

    public static LocalVideoStream getInstance(final long cookie, boolean doAddRef) {
        // A cache hit releases the reference that came with the cookie, leaving the cached
        // wrapper's own.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.LocalVideoStream, LocalVideoStream.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_call_video_stream_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.LocalVideoStream, LocalVideoStream.class, false);
    }

    /**
     * The camera that the video is taken from.
     */
    public VideoDeviceInfo getSource() {
        Out<Long> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_get_source(handle, value));
        // Handle 0 means no source and gives null; otherwise the wrapper is obtained with doAddRef
        // true, so a cache hit releases the extra reference.
        return value.value != 0 ? VideoDeviceInfo.getInstance(value.value, true) : null;
    }

    int getPreviewId() {
        Out<Integer> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_get_preview_id(handle, value));
        // Unboxing throws NullPointerException if the engine left the value unset.
        return value.value;
    }

    void registerView(SurfaceTexture surfaceTexture) {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_register_view(handle, surfaceTexture));
    }

    void unregisterView() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_unregister_view(handle));
    }

    void startPreviewNative(String rendererId) {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_start_preview(handle, rendererId));
    }

    void stopPreviewNative(String rendererId) {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_stop_preview(handle, rendererId));
    }

    void switchVideoDeviceInfoNative(String rendererId, VideoDeviceInfo videoDeviceInfo) {
        // A null videoDeviceInfo throws NullPointerException before the engine call.
        NativeLibraryHelpers.checkStatus(handle,
                NativeLibrary.sam_local_video_stream_switch_video_device_info(handle, rendererId, videoDeviceInfo.getHandle()));
    }

    void addOnBindingEventStateChangedListenerInternal(VideoBindingEventStateChangedListener listener) {
        // addIfAbsent keeps a listener from being stored twice, so it is called once per event
        // however often it is added.
        OnBindingEventStateChangedListeners.addIfAbsent(listener);
        // The engine registration is repeated on every add and passes this stream's handle as the
        // cookie, which the static handlers look up in ProjectedObjectCache.
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_set_on_binding_event_state_changed(handle, getHandle(), this));
    }

    void removeOnBindingEventStateChangedListenerInternal(VideoBindingEventStateChangedListener listener) {
        OnBindingEventStateChangedListeners.remove(listener);
        // The engine callback is cleared only once no listener is left; other listeners keep
        // receiving events.
        if (OnBindingEventStateChangedListeners.isEmpty()) {
            NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_set_on_binding_event_state_changed(handle, 0, null));
        }
    }

    void addOnFrameSizeChangedListenerInternal(VideoFrameSizeChangedListener listener) {
        OnFrameSizeChangedListeners.addIfAbsent(listener);
        // Same pattern as the binding listeners: store once, then register with the handle as
        // cookie.
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_set_on_frame_size_changed(handle, getHandle(), this));
    }

    void removeOnFrameSizeChangedListenerInternal(VideoFrameSizeChangedListener listener) {
        OnFrameSizeChangedListeners.remove(listener);
        if (OnFrameSizeChangedListeners.isEmpty()) {
            // Cleared only when the frame-size list becomes empty.
            NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_set_on_frame_size_changed(handle, 0, null));
        }
    }

    void addOnDeviceInfoUpdatedListenerInternal(VideoDeviceInfoUpdatedListener listener) {
        OnDeviceInfoUpdatedListeners.addIfAbsent(listener);
        // Same pattern as the binding listeners: store once, then register with the handle as
        // cookie.
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_set_on_device_info_updated(handle, getHandle(), this));
    }

    void removeOnDeviceInfoUpdatedListenerInternal(VideoDeviceInfoUpdatedListener listener) {
        OnDeviceInfoUpdatedListeners.remove(listener);
        // Cleared only when the device-info list becomes empty.
        if (OnDeviceInfoUpdatedListeners.isEmpty()) {
            NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_video_stream_set_on_device_info_updated(handle, 0, null));
        }
    }

    private static LocalVideoStream getInstance(long cookie) {
        // Looks up the cached wrapper for the cookie without creating one; the handlers skip
        // dispatch when this returns null.
        return ProjectedObjectCache.getOrCreate(cookie, LocalVideoStream.class, false);
    }

    private static void OnBindingEventStateChangedStaticHandler(long cookie, long eventCookie) {
        LocalVideoStream instance = getInstance(cookie);
        if (instance != null) {
            // An eventCookie of 0 reaches listeners as a null event; otherwise the event is
            // wrapped with doAddRef false.
            VideoBindingEventStateChangedEvent event = eventCookie != 0
                    ? VideoBindingEventStateChangedEvent.getInstance(eventCookie, false) : null;
            // Listeners run in the order they were added, on the thread that invoked the handler.
            for (VideoBindingEventStateChangedListener listener : instance.OnBindingEventStateChangedListeners) {
                listener.onVideoBindingEventStateChanged(event);
            }
        }
    }

    private static void OnFrameSizeChangedStaticHandler(long cookie, long eventCookie) {
        LocalVideoStream instance = getInstance(cookie);
        if (instance != null) {
            // Same dispatch as the binding handler: a 0 eventCookie gives a null event.
            VideoFrameSizeChangedEvent event = eventCookie != 0
                    ? VideoFrameSizeChangedEvent.getInstance(eventCookie, false) : null;
            for (VideoFrameSizeChangedListener listener : instance.OnFrameSizeChangedListeners) {
                listener.onVideoFrameSizeChanged(event);
            }
        }
    }

    private static void OnDeviceInfoUpdatedStaticHandler(long cookie, long eventCookie) {
        LocalVideoStream instance = getInstance(cookie);
        if (instance != null) {
            // Same dispatch as the binding handler: a 0 eventCookie gives a null event.
            VideoDeviceInfoUpdatedEvent event = eventCookie != 0
                    ? VideoDeviceInfoUpdatedEvent.getInstance(eventCookie, false) : null;
            for (VideoDeviceInfoUpdatedListener listener : instance.OnDeviceInfoUpdatedListeners) {
                listener.onVideoDeviceInfoUpdated(event);
            }
        }
    }
}
