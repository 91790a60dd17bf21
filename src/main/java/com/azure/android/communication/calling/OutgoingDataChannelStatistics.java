/*
 * Wraps a native outgoing data-channel statistics object by its long handle and exposes only its
 * packet count. Lifetime follows the same scheme as the other statistics wrappers: the constructor
 * or getInstance registers the object in ProjectedObjectCache, and finalize releases the native
 * reference.
 */
package com.azure.android.communication.calling;

/** An outgoing call data channel statistics API */
public final class OutgoingDataChannelStatistics {
    long handle;

    // Internal.
    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(this.handle,
                NativeLibrary.sam_outgoing_data_channel_statistics_release(this.handle));

        this.handle = 0;
    }

    public long getHandle() {
        return this.handle;
    }

    public OutgoingDataChannelStatistics(long cookie, boolean addRef) {
        this.handle = cookie;
        // addRef false makes the wrapper take an extra native reference. true adopts the caller's
        // reference, which finalize later releases.
        if (addRef == false) {
            NativeLibrary.sam_outgoing_data_channel_statistics_addref(this.handle);
        }

        ProjectedObjectCache.add(this, this.handle);
    }

    public static OutgoingDataChannelStatistics getInstance(long cookie, boolean addRef) {
        OutgoingDataChannelStatistics instance;
        if (addRef) {
            // On a cache hit the cookie is released, because the cached wrapper already owns a
            // reference to it.
            instance = ProjectedObjectCache.<OutgoingDataChannelStatistics>getOrCreate(cookie, ModelClass.OutgoingDataChannelStatistics, OutgoingDataChannelStatistics.class, true , new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_outgoing_data_channel_statistics_release(cookie);
                }
            });
        } else {
            instance = ProjectedObjectCache.<OutgoingDataChannelStatistics>getOrCreate(cookie, ModelClass.OutgoingDataChannelStatistics, OutgoingDataChannelStatistics.class, false);
        }

        return instance;
    }

    // Public functions.
    /**
     * Gets the packet count
     */
    public Integer getPacketCount() {
        // The native int is read by getPacketCountInternal and boxed through
        // InternalObjectHelpers.extractIntegerObject.
        return InternalObjectHelpers.extractIntegerObject(() -> { return getPacketCountInternal(); });
    }

    private int getPacketCountInternal() {
        Out<Integer> value = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_data_channel_statistics_get_packet_count_internal(this.handle, value));
        return value.value;
    }
}
