/*
 * Picks the concrete wrapper for an engine handle whose declared type is abstract, asking the
 * engine for the handle's stream type or feature name and then returning the wrapper through
 * ProjectedObjectCache or a class's getInstance. The doAddRef flag is passed through unchanged, so
 * reference handling stays with the chosen class.
 */
package com.azure.android.communication.calling;

/**
 * Builds the concrete wrapper for a handle whose declared type is abstract.
 */
final class Factories {
    private Factories() {
    }

    static OutgoingVideoStream OutgoingVideoStreamFactory(long handle, boolean doAddRef) {
        // An outgoing video handle is always wrapped as a LocalVideoStream.
        return LocalVideoStream.getInstance(handle, doAddRef);
    }

    static OutgoingAudioStream OutgoingAudioStreamFactory(long handle, boolean doAddRef) {
        // An outgoing audio handle is always wrapped as a LocalOutgoingAudioStream.
        return LocalOutgoingAudioStream.getInstance(handle, doAddRef);
    }

    static IncomingAudioStream IncomingAudioStreamFactory(long handle, boolean doAddRef) {
        return IncomingAudioStream.getInstance(handle, doAddRef);
    }

    static CallAudioStream CallAudioStreamFactory(long handle, boolean doAddRef) {
        Out<AudioStreamType> type = new Out<>();
        // The engine reports the kind; LOCAL_OUTGOING goes to the outgoing factory and any other
        // value, REMOTE_INCOMING included, to the incoming one.
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_audio_stream_get_type(handle, type));
        return type.value == AudioStreamType.LOCAL_OUTGOING
                ? OutgoingAudioStreamFactory(handle, doAddRef)
                : IncomingAudioStreamFactory(handle, doAddRef);
    }

    /**
     * The engine names the feature that the handle stands for.
     */
    static CallFeature CallFeatureFactory(final long handle, boolean doAddRef) {
        // The feature name must match a ModelClass constant name exactly, as valueOf looks the
        // constant up by name.
        Out<String> name = new Out<>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_feature_get_name(handle, name));
        // With doAddRef true, a cache hit releases the reference that came with the handle; with
        // false no listener is made and null is passed on.
        ProjectedObjectCacheListener listener = doAddRef ? new ProjectedObjectCacheListener() {
            @Override
            public void onCacheHit() {
                NativeLibrary.sam_call_feature_release(handle);
            }
        } : null;
        // A name that is no ModelClass constant makes valueOf throw IllegalArgumentException
        // before the switch is reached, and a null name throws NullPointerException.
        ModelClass modelClass = ModelClass.valueOf(name.value);
        switch (modelClass) {
            case RecordingCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, RecordingCallFeature.class, doAddRef, listener);
            case CaptionsCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, CaptionsCallFeature.class, doAddRef, listener);
            case TranscriptionCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, TranscriptionCallFeature.class, doAddRef, listener);
            case DominantSpeakersCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, DominantSpeakersCallFeature.class, doAddRef, listener);
            case RaiseHandCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, RaiseHandCallFeature.class, doAddRef, listener);
            case LocalUserDiagnosticsCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, LocalUserDiagnosticsCallFeature.class, doAddRef, listener);
            case SpotlightCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, SpotlightCallFeature.class, doAddRef, listener);
            case MediaStatisticsCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, MediaStatisticsCallFeature.class, doAddRef, listener);
            case DataChannelCallFeature:
                return ProjectedObjectCache.getOrCreate(handle, modelClass, DataChannelCallFeature.class, doAddRef, listener);
            // Reached for a ModelClass constant that is not one of the nine feature classes above.
            default:
                throw new CallingCommunicationException(CallingCommunicationErrors.CALL_FEATURE_EXTENSION_NOT_FOUND,
                        "Unknown call feature " + name.value);
        }
    }
}
