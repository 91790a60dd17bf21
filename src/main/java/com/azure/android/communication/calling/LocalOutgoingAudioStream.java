package com.azure.android.communication.calling;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local outgoing audio stream.
 *
 */
public final class LocalOutgoingAudioStream extends OutgoingAudioStream {

    /**
     * Listeners for OnStateChanged event.
     */
    private List<AudioStreamStateChangedListener> OnStateChangedListeners = new CopyOnWriteArrayList<AudioStreamStateChangedListener>();

    /**
     * Creates a local outgoing audio stream.
     */
    public LocalOutgoingAudioStream() {
        super(Create(), true);
    }

    /**
     * Looks up the instance without adding a native reference. The static event handler uses it to
     * map a native cookie back to its Java object.
     */
    private static LocalOutgoingAudioStream getInstance(long cookie)
    {
        return ProjectedObjectCache.getOrCreate(cookie, ModelClass.LocalOutgoingAudioStream, LocalOutgoingAudioStream.class, false);
    }

    public LocalOutgoingAudioStream(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }

    /**
     * Creates projected object for this object type.
     *
     * @param cookie
     * Cookie (a.k.a. handle) representing this object in the native library.
     * @param doAddRef
     * True if ref count needs to be incremented, false otherwise.
     */
    public static LocalOutgoingAudioStream getInstance(final long cookie, boolean doAddRef) {
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.LocalOutgoingAudioStream, LocalOutgoingAudioStream.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_call_audio_stream_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.LocalOutgoingAudioStream, LocalOutgoingAudioStream.class, false);
    }

    /**
     * Constructs projected object representing native object.
     *
     * @param handle
     * Cookie representing this LocalOutgoingAudioStream in the native library.
     * @param doAddRef
     * True if ref count needs to be incremented, false otherwise.
     * @param restoreHandlers
     * True if event handlers need to be restored, false otherwise.
     */
    public LocalOutgoingAudioStream(long handle, boolean doAddRef, boolean restoreHandlers) {
        this(handle, doAddRef);
        // Only handlers already recorded for this handle in ProjectedObjectEventHandlerCache are
        // re-attached.
        if(restoreHandlers) {
            restoreEventHandlers();
        }
    }

    public static long Create() {
        Out<Long> retval = new Out<Long>();
        Status status = NativeLibrary.sam_local_outgoing_audio_stream_create(retval);
        NativeLibraryHelpers.checkStatus(retval.value, status);
        return retval.value;
    }

    /**
     * Static handler for OnStateChanged event.
     */
    private static void OnStateChangedStaticHandler(long cookie, long eventCookie)
    {
        // If no Java object exists for the cookie, the event is dropped without calling any
        // listener.
        LocalOutgoingAudioStream instance = getInstance(cookie);
        if (instance != null) {
            AudioStreamStateChangedEvent event = null;
            // A zero event cookie reaches listeners as a null event.
            if (eventCookie != 0) {
                event = AudioStreamStateChangedEvent.getInstance(eventCookie, false);
            }

            // The list is copy-on-write, so listeners added or removed during dispatch do not
            // affect the pass in progress.
            for (AudioStreamStateChangedListener handler : instance.OnStateChangedListeners) {
                handler.onAudioStreamStateChanged(event);
            }
        }
    }

    /**
     * Add OnStateChanged event handler for this LocalOutgoingAudioStream instance.
     *
     * @param handler
     * OnStateChanged event handler.
     */
    public void addOnStateChangedListener(AudioStreamStateChangedListener handler) {
        // The handler is stored in the Java list and in the handler cache before the native
        // callback is set. Every add sets the native callback again with this object.
        this.OnStateChangedListeners.add(handler);
        ProjectedObjectEventHandlerCache.addEventHandler(this, getHandle(), "OnStateChanged", handler);
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_outgoing_audio_stream_set_on_state_changed(handle, getHandle(), this));
    }

    @Override
    public long getHandle() {
        return handle;
    }

    /**
     * Remove OnStateChanged event handler for this LocalOutgoingAudioStream instance.
     *
     * @param handler
     * OnStateChanged event handler.
     */
    public void removeOnStateChangedListener(AudioStreamStateChangedListener handler) {
        this.OnStateChangedListeners.remove(handler);
        boolean result = ProjectedObjectEventHandlerCache.removeEventHandler(this, getHandle(), "OnStateChanged", handler);
        // The native callback is cleared only when the handler cache reports true for the removal.
        if(result) {
            NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_local_outgoing_audio_stream_set_on_state_changed(handle, 0, null));
        }
    }

    /**
     * Restore event handlers for this LocalOutgoingAudioStream instance.
     */
    public void restoreEventHandlers() {
        // Handlers are read back from the cache by handle and event name. Each one goes through
        // the normal add path, so native registration is redone.
        List<Object> eventHandlers = ProjectedObjectEventHandlerCache.getEventHandlers(this, getHandle(), "OnStateChanged");
        for(Object eventHandler : eventHandlers) {
            addOnStateChangedListener((AudioStreamStateChangedListener)eventHandler);
        }
    }
}
