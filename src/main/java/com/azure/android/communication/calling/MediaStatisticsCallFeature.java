package com.azure.android.communication.calling;

/** The media statistics feature of a call. */
public final class MediaStatisticsCallFeature extends CallFeature {
    public MediaStatisticsCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }

    /**
     * Gets the call's current outgoing media statistics.
     */
    public OutgoingMediaStatistics getOutgoingMediaStatistics() {
        Out<Long> value = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_media_statistics_call_feature_get_outgoing_media_statistics(handle, value));
        return OutgoingMediaStatistics.getInstance(value.value, true);
    }
}
