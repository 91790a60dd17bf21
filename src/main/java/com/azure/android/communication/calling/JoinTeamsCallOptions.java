/*
 * Wraps a native options object for joining a Teams call, built on the shared CallOptions base.
 * The no-argument constructor makes a fresh native object through Create, while getInstance maps
 * an existing native handle to its cached Java projection. The overriding setters only return this
 * type, so chained calls stay typed as JoinTeamsCallOptions.
 */
package com.azure.android.communication.calling;

/**
 * Options for joining a Teams call.
 */
public final class JoinTeamsCallOptions extends CallOptions {
    static {
        CallClient.loadNativeLibraries();
    }

    //region CallOptions
    public JoinTeamsCallOptions() {
        super(Create(), true);
    }

    public JoinTeamsCallOptions(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }

    @Override
    public JoinTeamsCallOptions setIncomingAudioOptions(IncomingAudioOptions value) {
        super.setIncomingAudioOptions(value);
        return this;
    }

    @Override
    public JoinTeamsCallOptions setIncomingVideoOptions(IncomingVideoOptions value) {
        super.setIncomingVideoOptions(value);
        return this;
    }

    @Override
    public JoinTeamsCallOptions setOutgoingAudioOptions(OutgoingAudioOptions value) {
        super.setOutgoingAudioOptions(value);
        return this;
    }

    @Override
    public JoinTeamsCallOptions setOutgoingVideoOptions(OutgoingVideoOptions value) {
        super.setOutgoingVideoOptions(value);
        return this;
    }
    //endregion

    public static long Create() {
        Out<Long> retval = new Out<Long>();
        Status status = NativeLibrary.sam_join_teams_call_options_create(retval);
        NativeLibraryHelpers.checkStatus(retval.value, status);
        return retval.value;
    }

    public static JoinTeamsCallOptions getInstance(final long cookie, boolean doAddRef) {
        // With doAddRef true and an object already cached for this cookie, the cached projection
        // is returned, and the reference that came with the cookie is released through the shared
        // call-options release function.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.JoinTeamsCallOptions, JoinTeamsCallOptions.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_call_options_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.JoinTeamsCallOptions, JoinTeamsCallOptions.class, false);
    }

    @Override
    public long getHandle() {
        return handle;
    }
}
