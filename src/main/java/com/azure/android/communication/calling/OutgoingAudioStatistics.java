/*
 * Wraps a native outgoing-audio statistics object, identified by a long handle, and reads its
 * codec name, bitrate, jitter, packet count and stream id. Instances come from getInstance, which
 * goes through ProjectedObjectCache, or from the constructor, which registers itself in that
 * cache. finalize releases the native reference when the wrapper is collected. Each read passes an
 * Out holder to a NativeLibrary call, hands the returned status to
 * NativeLibraryHelpers.checkStatus, and returns what the holder received.
 */
package com.azure.android.communication.calling;

public final class OutgoingAudioStatistics {
    /**
     * Native handle of the wrapped object; finalize sets it to 0 after releasing it.
     */
    long handle;

    // Internal.
    @Override
    public void finalize() {
        // Drops the one native reference this wrapper owns, then zeroes the handle so getHandle
        // reports 0 afterwards.
        NativeLibraryHelpers.checkStatus(this.handle,
                NativeLibrary.sam_outgoing_audio_statistics_release(this.handle));

        this.handle = 0;
    }

    public long getHandle() {
        return this.handle;
    }

    public OutgoingAudioStatistics(long cookie, boolean addRef) {
        this.handle = cookie;
        // With addRef false the wrapper takes its own native reference. With true it adopts the
        // reference the caller already holds. Either way, the single release in finalize balances
        // it.
        if (addRef == false) {
            NativeLibrary.sam_outgoing_audio_statistics_addref(this.handle);
        }

        ProjectedObjectCache.add(this, this.handle);
    }

    public static OutgoingAudioStatistics getInstance(long cookie, boolean addRef) {
        OutgoingAudioStatistics instance;
        if (addRef) {
            // The cache-hit callback releases this cookie. A reference handed in with addRef true
            // is therefore dropped when the cache returns its existing wrapper, which already owns
            // a reference.
            instance = ProjectedObjectCache.<OutgoingAudioStatistics>getOrCreate(cookie, ModelClass.OutgoingAudioStatistics, OutgoingAudioStatistics.class, true , new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_outgoing_audio_statistics_release(cookie);
                }
            });
        } else {
            instance = ProjectedObjectCache.<OutgoingAudioStatistics>getOrCreate(cookie, ModelClass.OutgoingAudioStatistics, OutgoingAudioStatistics.class, false);
        }

        return instance;
    }

    // Public functions.
    public String getCodecName() {
        Out<String> value = new Out<String>();
        NativeLibraryHelpers.checkStatus(this.handle,
                NativeLibrary.sam_outgoing_audio_statistics_get_codec_name(this.handle, value));

        return value.value;
    }

    public Integer getBitrateInBps() {
        // The primitive getter is wrapped in a lambda, and InternalObjectHelpers turns its result
        // into the boxed Integer returned here.
        return InternalObjectHelpers.extractIntegerObject(() -> { return getBitrateInBpsInternal(); });
    }

    public Float getJitterInMs() {
        return InternalObjectHelpers.extractFloatObject(() -> { return getJitterInMsInternal(); });
    }

    public Integer getPacketCount() {
        return InternalObjectHelpers.extractIntegerObject(() -> { return getPacketCountInternal(); });
    }

    public Integer getStreamId() {
        return InternalObjectHelpers.extractIntegerObject(() -> { return getStreamIdInternal(); });
    }

    private int getBitrateInBpsInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_audio_statistics_get_bitrate_in_bps_internal(this.handle, value));
        // value.value is auto-unboxed to int, so the native call must have filled the holder.
        return value.value;
    }

    private float getJitterInMsInternal() {
        Out<Float> value = new Out<Float>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_audio_statistics_get_jitter_in_ms_internal(this.handle, value));
        return value.value;
    }

    private int getPacketCountInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_audio_statistics_get_packet_count_internal(this.handle, value));
        return value.value;
    }

    private int getStreamIdInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_audio_statistics_get_stream_id_internal(this.handle, value));
        return value.value;
    }
}
