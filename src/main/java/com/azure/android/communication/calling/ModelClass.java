/*
 * One constant per wrapper class that ProjectedObjectCache.getOrCreate may build, and each caller
 * passes the constant that matches the Class it also passes. The cache reads the constant only to
 * name the class in the IllegalStateException it throws when the (long, boolean) constructor
 * cannot be reached, so constant order and ordinals carry no meaning there.
 */
package com.azure.android.communication.calling;

/**
 * Names the class of a wrapper that ProjectedObjectCache builds.
 */
enum ModelClass {
    AudioOptions,
    AudioStreamStateChangedEvent,
    Call,
    CallEndReason,
    CallLobby,
    CallerInfo,
    CaptionsCallFeature,
    DataChannelCallFeature,
    DominantSpeakersCallFeature,
    IncomingAudioStream,
    JoinCallOptions,
    JoinTeamsCallOptions,
    LiveOutgoingAudioFilters,
    LocalOutgoingAudioStream,
    LocalUserDiagnosticsCallFeature,
    LocalVideoStream,
    MediaStatisticsCallFeature,
    OutgoingAudioStatistics,
    OutgoingDataChannelStatistics,
    OutgoingMediaStatistics,
    OutgoingScreenShareStatistics,
    OutgoingVideoOptions,
    OutgoingVideoStatistics,
    ParticipantsUpdatedEvent,
    PropertyChangedEvent,
    RaiseHandCallFeature,
    RecordingCallFeature,
    RemoteParticipant,
    SpotlightCallFeature,
    TranscriptionCallFeature,
    VideoBindingEventStateChangedEvent,
    VideoDeviceInfo,
    VideoDeviceInfoUpdatedEvent,
    VideoFrameSizeChangedEvent,
    VideoOptions
}
