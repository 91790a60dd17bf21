/*
 * Wraps a native outgoing-video statistics object by its long handle and reads codec name,
 * bitrate, packet count, stream id, frame height, frame width and frame rate. Every read passes an
 * Out holder to a NativeLibrary call and sends the returned status through
 * NativeLibraryHelpers.checkStatus. The public numeric getters box the results of private
 * primitive getters via InternalObjectHelpers. The wrapper registers itself in
 * ProjectedObjectCache when created and releases its single native reference in finalize.
 */
package com.azure.android.communication.calling;

/** An outgoing call video statistics API */
public final class OutgoingVideoStatistics {
    /**
     * Native handle; finalize sets it to 0 after the release.
     */
    long handle;

    // Internal.
    @Override
    public void finalize() {
        // Releases the one native reference this wrapper owns, then zeroes the handle.
        NativeLibraryHelpers.checkStatus(this.handle,
                NativeLibrary.sam_outgoing_video_statistics_release(this.handle));

        this.handle = 0;
    }

    public long getHandle() {
        return this.handle;
    }

    public OutgoingVideoStatistics(long cookie, boolean addRef) {
        this.handle = cookie;
        // addRef false takes an extra native reference. true adopts the caller's, so the single
        // release in finalize balances both cases.
        if (addRef == false) {
            NativeLibrary.sam_outgoing_video_statistics_addref(this.handle);
        }

        ProjectedObjectCache.add(this, this.handle);
    }

    public static OutgoingVideoStatistics getInstance(long cookie, boolean addRef) {
        OutgoingVideoStatistics instance;
        if (addRef) {
            // The cache-hit callback releases the cookie, so the reference passed with addRef true
            // is dropped when an existing wrapper is reused.
            instance = ProjectedObjectCache.<OutgoingVideoStatistics>getOrCreate(cookie, ModelClass.OutgoingVideoStatistics, OutgoingVideoStatistics.class, true , new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_outgoing_video_statistics_release(cookie);
                }
            });
        } else {
            instance = ProjectedObjectCache.<OutgoingVideoStatistics>getOrCreate(cookie, ModelClass.OutgoingVideoStatistics, OutgoingVideoStatistics.class, false);
        }

        return instance;
    }

    // Public functions.
    /**
     * Gets the codec name
     */
    public String getCodecName() {
        Out<String> value = new Out<String>();
        // The codec string comes straight from the holder the native call filled, with no boxing
        // step.
        NativeLibraryHelpers.checkStatus(this.handle,
                NativeLibrary.sam_outgoing_video_statistics_get_codec_name(this.handle, value));

        return value.value;
    }

    /**
     * Gets the bitrate in BPS
     */
    public Integer getBitrateInBps() {
        // Bitrate, packet count, stream id, height and width share this pattern: a primitive
        // getter wrapped in a lambda and boxed by InternalObjectHelpers.
        return InternalObjectHelpers.extractIntegerObject(() -> { return getBitrateInBpsInternal(); });
    }

    /**
     * Gets the packet count
     */
    public Integer getPacketCount() {
        return InternalObjectHelpers.extractIntegerObject(() -> { return getPacketCountInternal(); });
    }

    /**
     * Gets the stream identifier
     */
    public Integer getStreamId() {
        return InternalObjectHelpers.extractIntegerObject(() -> { return getStreamIdInternal(); });
    }

    /**
     * Gets the frame height
     */
    public Integer getFrameHeight() {
        return InternalObjectHelpers.extractIntegerObject(() -> { return getFrameHeightInternal(); });
    }

    /**
     * Gets the frame width
     */
    public Integer getFrameWidth() {
        return InternalObjectHelpers.extractIntegerObject(() -> { return getFrameWidthInternal(); });
    }

    /**
     * Gets the frame rate
     */
    public Float getFrameRate() {
        // Frame rate uses the Float variant because the native value is a float.
        return InternalObjectHelpers.extractFloatObject(() -> { return getFrameRateInternal(); });
    }

    private int getBitrateInBpsInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_video_statistics_get_bitrate_in_bps_internal(this.handle, value));
        return value.value;
    }

    private int getPacketCountInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_video_statistics_get_packet_count_internal(this.handle, value));
        // Auto-unboxing the holder's Integer requires that the native call has set it.
        return value.value;
    }

    private int getStreamIdInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_video_statistics_get_stream_id_internal(this.handle, value));
        return value.value;
    }

    private int getFrameHeightInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_video_statistics_get_frame_height_internal(this.handle, value));
        return value.value;
    }

    private int getFrameWidthInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_video_statistics_get_frame_width_internal(this.handle, value));
        return value.value;
    }

    private float getFrameRateInternal() {
        Out<Float> value = new Out<Float>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_video_statistics_get_frame_rate_internal(this.handle, value));
        // Auto-unboxing the holder's Float requires that the native call has set it.
        return value.value;
    }
}
