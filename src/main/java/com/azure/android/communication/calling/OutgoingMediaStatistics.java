/*
 * Wraps a native outgoing-media statistics object and hands out its audio, data-channel,
 * screen-share and video statistics as lists of wrapper objects. Each list getter asks the native
 * side for an array of child handles, wraps each handle through that child type's getInstance, and
 * returns a read-only list. The object's own lifetime follows the shared scheme:
 * ProjectedObjectCache registration at creation, and one native release in finalize.
 */
package com.azure.android.communication.calling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An outgoing call media statistics API */
public final class OutgoingMediaStatistics {
    /**
     * Native handle; reset to 0 by finalize after the release call.
     */
    long handle;

    // Internal.
    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(this.handle,
                NativeLibrary.sam_outgoing_media_statistics_release(this.handle));

        this.handle = 0;
    }

    public long getHandle() {
        return this.handle;
    }

    public OutgoingMediaStatistics(long cookie, boolean addRef) {
        this.handle = cookie;
        if (addRef == false) {
            // Only the addRef false path takes a new native reference; the true path adopts the
            // caller's.
            NativeLibrary.sam_outgoing_media_statistics_addref(this.handle);
        }

        ProjectedObjectCache.add(this, this.handle);
    }

    public static OutgoingMediaStatistics getInstance(long cookie, boolean addRef) {
        OutgoingMediaStatistics instance;
        if (addRef) {
            // Releasing on a cache hit keeps the reference count balanced when an existing wrapper
            // is returned for this cookie.
            instance = ProjectedObjectCache.<OutgoingMediaStatistics>getOrCreate(cookie, ModelClass.OutgoingMediaStatistics, OutgoingMediaStatistics.class, true , new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_outgoing_media_statistics_release(cookie);
                }
            });
        } else {
            instance = ProjectedObjectCache.<OutgoingMediaStatistics>getOrCreate(cookie, ModelClass.OutgoingMediaStatistics, OutgoingMediaStatistics.class, false);
        }

        return instance;
    }

    // Public functions.

    /**
     * Gets audio statistics
     */
    public List<OutgoingAudioStatistics> getAudioStatistics() {
        // The public list getters delegate to private helpers that all follow one pattern: fetch
        // the handle array, wrap each handle, return a read-only view.
        return getAudioInternal();
    }

    /**
     * Gets data channel statistics
     */
    public List<OutgoingDataChannelStatistics> getDataChannelStatistics() {
        return getDataChannelInternal();
    }

    /**
     * Gets screen share statistics
     */
    public List<OutgoingScreenShareStatistics> getScreenShareStatistics() {
        return getScreenShareInternal();
    }

    /**
     * Gets video statistics
     */
    public List<OutgoingVideoStatistics> getVideoStatistics() {
        return getVideoInternal();
    }

    private List<OutgoingAudioStatistics> getAudioInternal() {
        Out<long[]> value = new Out<long[]>();
        Out<Integer> value_size = new Out<Integer>();
        // The native call fills value with an array of child handles. The loop below takes the
        // count from the array's length, not from value_size.
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_media_statistics_get_audio_internal(this.handle, value, value_size));
        List<OutgoingAudioStatistics> list = new ArrayList<OutgoingAudioStatistics>();
        for (int i = 0; i < value.value.length; i++) {
            // addRef true means each child wrapper adopts the reference that came with the array.
            // If the cache already has a wrapper for a handle, that reference is released instead.
            list.add(OutgoingAudioStatistics.getInstance(value.value[i], true));
        }

        // An empty handle array yields an empty list. Callers that try to add or remove elements
        // get UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    private List<OutgoingDataChannelStatistics> getDataChannelInternal() {
        Out<long[]> value = new Out<long[]>();
        Out<Integer> value_size = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_media_statistics_get_data_channel_internal(this.handle, value, value_size));
        List<OutgoingDataChannelStatistics> list = new ArrayList<OutgoingDataChannelStatistics>();
        for (int i = 0; i < value.value.length; i++) {
            list.add(OutgoingDataChannelStatistics.getInstance(value.value[i], true));
        }

        return Collections.unmodifiableList(list);
    }

    private List<OutgoingScreenShareStatistics> getScreenShareInternal() {
        Out<long[]> value = new Out<long[]>();
        Out<Integer> value_size = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_media_statistics_get_screen_share_internal(this.handle, value, value_size));
        List<OutgoingScreenShareStatistics> list = new ArrayList<OutgoingScreenShareStatistics>();
        for (int i = 0; i < value.value.length; i++) {
            // Each screen-share handle is adopted the same way as the audio handles above.
            list.add(OutgoingScreenShareStatistics.getInstance(value.value[i], true));
        }

        return Collections.unmodifiableList(list);
    }

    private List<OutgoingVideoStatistics> getVideoInternal() {
        Out<long[]> value = new Out<long[]>();
        Out<Integer> value_size = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_media_statistics_get_video_internal(this.handle, value, value_size));
        List<OutgoingVideoStatistics> list = new ArrayList<OutgoingVideoStatistics>();
        for (int i = 0; i < value.value.length; i++) {
            // Each video handle is adopted the same way as the audio handles above.
            list.add(OutgoingVideoStatistics.getInstance(value.value[i], true));
        }

        return Collections.unmodifiableList(list);
    }
}
