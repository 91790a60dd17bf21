package com.azure.android.communication.calling;

/**
 * Options for joining a call.
 */
public final class JoinCallOptions extends CallOptions {
    static {
        // The native library is loaded before any native call in this class, including the
        // Create() call made by the default constructor.
        CallClient.loadNativeLibraries();
    }

    //region CallOptions
    public JoinCallOptions() {
        // Each default-constructed instance gets its own newly created native join options object.
        super(Create(), true);
    }

    public JoinCallOptions(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }

    @Override
    public JoinCallOptions setIncomingAudioOptions(IncomingAudioOptions value) {
        // The incoming and outgoing setters only narrow the return type, so chained calls keep
        // returning JoinCallOptions.
        super.setIncomingAudioOptions(value);
        return this;
    }

    @Override
    public JoinCallOptions setIncomingVideoOptions(IncomingVideoOptions value) {
        super.setIncomingVideoOptions(value);
        return this;
    }

    @Override
    public JoinCallOptions setOutgoingAudioOptions(OutgoingAudioOptions value) {
        super.setOutgoingAudioOptions(value);
        return this;
    }

    @Override
    public JoinCallOptions setOutgoingVideoOptions(OutgoingVideoOptions value) {
        super.setOutgoingVideoOptions(value);
        return this;
    }
    //endregion

    public static long Create() {
        Out<Long> retval = new Out<Long>();
        Status status = NativeLibrary.sam_join_call_options_create(retval);
        // The status is checked against the newly returned handle, since no instance handle exists
        // yet.
        NativeLibraryHelpers.checkStatus(retval.value, status);
        return retval.value;
    }

    public static JoinCallOptions getInstance(final long cookie, boolean doAddRef) {
        // If the cache already holds an object for this cookie, onCacheHit releases the cookie
        // once, so the reference handed in with doAddRef is not held twice.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.JoinCallOptions, JoinCallOptions.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_call_options_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.JoinCallOptions, JoinCallOptions.class, false);
    }

    /**
     * Get audio options used for the call.
     *
     * @return Initial audio options for the call.
     *
     * @deprecated Use the incoming and outgoing audio options instead.
     */
    @Deprecated
    public AudioOptions getAudioOptions() {
        Out<Long> ptr = new Out<Long>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_join_call_options_get_audio_options(handle, ptr));
        // A zero native pointer means no audio options are set, and null is returned. A non-zero
        // pointer is wrapped with doAddRef true.
        return ptr.value != 0 ? AudioOptions.getInstance(ptr.value, true) : null;
    }

    @Override
    public long getHandle() {
        return handle;
    }

    /**
     * Get video options used for the call.
     *
     * @return Initial video options for the call.
     *
     * @deprecated Use the incoming and outgoing video options instead.
     */
    @Deprecated
    public VideoOptions getVideoOptions() {
        Out<Long> ptr = new Out<Long>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_join_call_options_get_video_options(handle, ptr));
        return ptr.value != 0 ? VideoOptions.getInstance(ptr.value, true) : null;
    }

    /**
     * Set audio options used for the call.
     *
     * @param value Initial audio options for the call.
     * @return This object.
     *
     * @deprecated Use setIncomingAudioOptions and setOutgoingAudioOptions instead.
     */
    @Deprecated
    public JoinCallOptions setAudioOptions(AudioOptions value) {
        // Passing null sends handle 0 to the native setter, which clears the value.
        long ptr = value != null ? value.getHandle() : 0;
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_join_call_options_set_audio_options(handle, ptr));
        return this;
    }

    /**
     * Set video options used for the call.
     *
     * @param value Initial video options for the call.
     * @return This object.
     *
     * @deprecated Use setIncomingVideoOptions and setOutgoingVideoOptions instead.
     */
    @Deprecated
    public JoinCallOptions setVideoOptions(VideoOptions value) {
        long ptr = value != null ? value.getHandle() : 0;
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_join_call_options_set_video_options(handle, ptr));
        return this;
    }
}
