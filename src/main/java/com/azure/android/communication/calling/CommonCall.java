/*
 * Wraps one native call object, reached through a long handle, and exposes its actions, properties
 * and events to Java. Actions such as hang-up, hold, mute and starting or stopping streams run as
 * CompletableFuture tasks on one cached thread pool shared by every instance. Property getters
 * call the native layer on the calling thread and wrap any returned handle in a Java object,
 * giving null for a zero handle. Listeners live in per-event copy-on-write lists and are mirrored
 * in ProjectedObjectEventHandlerCache under an event name. The private static handlers take a call
 * handle and an event handle, find the instance through ProjectedObjectCache and pass the event to
 * each listener; finalize releases the native reference and zeros the handle.
 */
package com.azure.android.communication.calling;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CommonCall {
    /**
     * Shared by all instances. A cached pool creates threads on demand and reuses idle ones, so
     * slow native actions on one call do not hold up actions queued for another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One list per event, each built as a CopyOnWriteArrayList in the constructor, so a dispatch
     * loop walks a snapshot while other threads add or remove listeners without a
     * ConcurrentModificationException.
     */
    private List<PropertyChangedListener> OnIdChangedListeners;
    private List<PropertyChangedListener> OnStateChangedListeners;
    private List<PropertyChangedListener> OnRoleChangedListeners;
    private List<ParticipantsUpdatedListener> OnRemoteParticipantsUpdatedListeners;
    private List<PropertyChangedListener> OnOutgoingAudioStateChangedListeners;
    private List<PropertyChangedListener> OnIncomingAudioStateChangedListeners;
    private List<PropertyChangedListener> OnTotalParticipantCountChangedListeners;

    /**
     * Native pointer to the call. Every native method here receives it, and finalize sets it to 0
     * after releasing the reference.
     */
    long handle;

    /**
     * When fromFactory is false the constructor adds its own native reference; finalize always
     * releases one. In both cases the instance is put in ProjectedObjectCache under its handle,
     * which is how getInstance and the static handlers later find it.
     */
    public CommonCall(long handle, boolean fromFactory) {
        // The lists must exist before anything else runs, because the three-argument constructor
        // calls restoreEventHandlers right after this one, and that appends to them.
        OnIdChangedListeners = new CopyOnWriteArrayList<>();
        OnStateChangedListeners = new CopyOnWriteArrayList<>();
        OnRoleChangedListeners = new CopyOnWriteArrayList<>();
        OnRemoteParticipantsUpdatedListeners = new CopyOnWriteArrayList<>();
        OnOutgoingAudioStateChangedListeners = new CopyOnWriteArrayList<>();
        OnIncomingAudioStateChangedListeners = new CopyOnWriteArrayList<>();
        OnTotalParticipantCountChangedListeners = new CopyOnWriteArrayList<>();

        this.handle = handle;
        if (!fromFactory) {
            NativeLibrary.sam_common_call_addref(handle);
        }
        // Registration comes last, after the handle field is set, so the cache records the wrapper
        // under the right key.
        ProjectedObjectCache.add(this, this.handle);
    }

    /**
     * Same as the two-argument form, then, if restoreListeners is true, re-attaches every listener
     * already recorded in ProjectedObjectEventHandlerCache for this handle. This works because the
     * lists exist and the instance is cached by then.
     */
    public CommonCall(long handle, boolean fromFactory, boolean restoreListeners) {
        this(handle, fromFactory);
        if (restoreListeners) {
            restoreEventHandlers();
        }
    }

    /**
     * Passes a default HangUpOptions rather than null, so the native layer receives a real options
     * handle instead of 0.
     */
    public CompletableFuture<Void> hangUp() {
        return hangUp(new HangUpOptions());
    }

    public CompletableFuture<Void> hangUp(HangUpOptions hangupOptions) {
        // The task reads this local copy, so a later change to the field, such as finalize setting
        // it to 0, does not reach a task already queued.
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                // A null options object goes down to the native call as handle 0.
                long optionsHandle = hangupOptions != null ? hangupOptions.getHandle() : 0;
                // The status check runs on the pool thread. Anything thrown there completes the
                // returned future exceptionally instead of reaching the caller of hangUp.
                NativeLibraryHelpers.checkStatus(handle,
                        NativeLibrary.sam_common_call_hang_up(handle, optionsHandle));
            }
        }, executor);
    }

    /**
     * Same pattern as hangUp with no arguments beyond the handle. Callers learn of a native
     * failure only through the returned future.
     */
    public CompletableFuture<Void> hold() {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_common_call_hold(handle));
            }
        }, executor);
    }

    public CompletableFuture<Void> removeParticipant(RemoteParticipant participant) {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                // A null participant is passed to the native call as handle 0.
                long participantHandle = participant != null ? participant.getHandle() : 0;
                NativeLibraryHelpers.checkStatus(handle,
                        NativeLibrary.sam_common_call_remove_participant(handle, participantHandle));
            }
        }, executor);
    }

    /**
     * Counterpart of hold; it uses the same async pattern, so the call's state can change only
     * after the returned future completes.
     */
    public CompletableFuture<Void> resume() {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_common_call_resume(handle));
            }
        }, executor);
    }

    public CompletableFuture<Void> sendDtmf(DtmfTone tone) {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                // The tone enum is handed to the native call as is, with no mapping in Java.
                NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_common_call_send_dtmf(handle, tone));
            }
        }, executor);
    }

    /**
     * The permission check runs on the calling thread before any task is queued, and only for
     * REMOTE_INCOMING and LOCAL_OUTGOING streams; other stream types go straight to the native
     * start. Both checked types use the audio-send flag. stream must be non-null, because getType
     * is called on it first.
     */
    public CompletableFuture<Void> startAudio(Context context, CallAudioStream stream) {
        if (stream.getType() == AudioStreamType.REMOTE_INCOMING
                || stream.getType() == AudioStreamType.LOCAL_OUTGOING) {
            PermissionUtility.throwIfNotAppropriatePermissions(context,
                    true /* audioSend */,
                    false /* videoSend */);
        }
        return startAudioInternal(stream);
    }

    /**
     * Always checks with videoSend set and audioSend clear, whatever the stream, before queuing
     * the native start.
     */
    public CompletableFuture<Void> startVideo(Context context, OutgoingVideoStream stream) {
        PermissionUtility.throwIfNotAppropriatePermissions(context,
                false /* audioSend */,
                true /* videoSend */);
        return startVideoInternal(stream);
    }

    /**
     * Mirrors startAudio: stopping a REMOTE_INCOMING or LOCAL_OUTGOING stream needs the same
     * permission check as starting one.
     */
    public CompletableFuture<Void> stopAudio(Context context, CallAudioStream stream) {
        if (stream.getType() == AudioStreamType.REMOTE_INCOMING
                || stream.getType() == AudioStreamType.LOCAL_OUTGOING) {
            PermissionUtility.throwIfNotAppropriatePermissions(context,
                    true /* audioSend */,
                    false /* videoSend */);
        }
        return stopAudioInternal(stream);
    }

    /**
     * Like startVideo, stopping also demands the video-send permission check before the task is
     * queued.
     */
    public CompletableFuture<Void> stopVideo(Context context, OutgoingVideoStream stream) {
        PermissionUtility.throwIfNotAppropriatePermissions(context,
                false /* audioSend */,
                true /* videoSend */);
        return stopVideoInternal(stream);
    }

    /**
     * Same shape as the other three stream helpers: copy the handle, turn the stream into a native
     * handle on the pool thread, call native and check the status there.
     */
    private CompletableFuture<Void> startAudioInternal(CallAudioStream stream) {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                // The stream handle is read inside the task, so it is whatever the stream reports
                // when the pool runs it, not when startAudio was called.
                long streamHandle = stream != null ? stream.getHandle() : 0;
                NativeLibraryHelpers.checkStatus(handle,
                        NativeLibrary.sam_common_call_start_audio_internal(handle, streamHandle));
            }
        }, executor);
    }

    private CompletableFuture<Void> startVideoInternal(OutgoingVideoStream stream) {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                long streamHandle = stream != null ? stream.getHandle() : 0;
                NativeLibraryHelpers.checkStatus(handle,
                        NativeLibrary.sam_common_call_start_video_internal(handle, streamHandle));
            }
        }, executor);
    }

    private CompletableFuture<Void> stopAudioInternal(CallAudioStream stream) {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                long streamHandle = stream != null ? stream.getHandle() : 0;
                NativeLibraryHelpers.checkStatus(handle,
                        NativeLibrary.sam_common_call_stop_audio_internal(handle, streamHandle));
            }
        }, executor);
    }

    private CompletableFuture<Void> stopVideoInternal(OutgoingVideoStream stream) {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                long streamHandle = stream != null ? stream.getHandle() : 0;
                NativeLibraryHelpers.checkStatus(handle,
                        NativeLibrary.sam_common_call_stop_video_internal(handle, streamHandle));
            }
        }, executor);
    }

    /**
     * This older mute routes to muteInternal, the same path as muteOutgoingAudio. Only the
     * IncomingAudio variants use muteSpeakerInternal.
     */
    @Deprecated
    public CompletableFuture<Void> mute(Context context) {
        PermissionUtility.throwIfNotAppropriatePermissions(context,
                true /* audioSend */,
                false /* videoSend */);
        return muteInternal(true /* mute */);
    }

    /**
     * Incoming audio is muted through the speaker path, but the check still uses the audio-send
     * flag, the same as for outgoing audio.
     */
    public CompletableFuture<Void> muteIncomingAudio(Context context) {
        PermissionUtility.throwIfNotAppropriatePermissions(context,
                true /* audioSend */,
                false /* videoSend */);
        return muteSpeakerInternal(true /* mute */);
    }

    public CompletableFuture<Void> muteOutgoingAudio(Context context) {
        PermissionUtility.throwIfNotAppropriatePermissions(context,
                true /* audioSend */,
                false /* videoSend */);
        return muteInternal(true /* mute */);
    }

    /**
     * Same path as unmuteOutgoingAudio: muteInternal with false.
     */
    @Deprecated
    public CompletableFuture<Void> unmute(Context context) {
        PermissionUtility.throwIfNotAppropriatePermissions(context,
                true /* audioSend */,
                false /* videoSend */);
        return muteInternal(false /* unmute */);
    }

    public CompletableFuture<Void> unmuteIncomingAudio(Context context) {
        PermissionUtility.throwIfNotAppropriatePermissions(context,
                true /* audioSend */,
                false /* videoSend */);
        return muteSpeakerInternal(false /* unmute */);
    }

    public CompletableFuture<Void> unmuteOutgoingAudio(Context context) {
        PermissionUtility.throwIfNotAppropriatePermissions(context,
                true /* audioSend */,
                false /* videoSend */);
        return muteInternal(false /* unmute */);
    }

    /**
     * Single native entry for the outgoing mute state. true mutes and false unmutes; the four
     * public outgoing methods and the two older ones all end here.
     */
    private CompletableFuture<Void> muteInternal(boolean mute) {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_common_call_mute_internal(handle, mute));
            }
        }, executor);
    }

    /**
     * Native entry for the incoming (speaker) mute state, used only by muteIncomingAudio and
     * unmuteIncomingAudio.
     */
    private CompletableFuture<Void> muteSpeakerInternal(boolean mute) {
        final long handle = this.handle;
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_common_call_mute_speaker_internal(handle, mute));
            }
        }, executor);
    }

    /**
     * Synchronous: the native call fills the Out holder. A zero handle means there is no caller
     * info, so this returns null; any other handle is wrapped through CallerInfo.getInstance.
     */
    public CallerInfo getCallerInfo() {
        Out<Long> ptr_out_caller_info = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_caller_info(this.handle, ptr_out_caller_info);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_caller_info.value != 0
                ? CallerInfo.getInstance(ptr_out_caller_info.value, true)
                : null;
    }

    /**
     * Returns the Boolean the native call wrote into the holder, unboxed. Unlike the handle
     * getters, there is no zero test.
     */
    public boolean isIncomingAudioMuted() {
        Out<Boolean> ptr_out_is_muted = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_is_incoming_audio_muted(this.handle, ptr_out_is_muted);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_is_muted.value;
    }

    public boolean isOutgoingAudioMuted() {
        Out<Boolean> ptr_out_is_muted = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_is_outgoing_audio_muted(this.handle, ptr_out_is_muted);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_is_muted.value;
    }

    /**
     * Builds a new list on every call from the handle array the native call writes, bounded by
     * that array's own length. The result is an unmodifiable snapshot, so participants who join
     * later do not appear in it. Example: an array of three handles gives three RemoteParticipant
     * wrappers in array order.
     */
    public List<RemoteParticipant> getRemoteParticipants() {
        Out<long[]> ptr_out_participants = new Out<>();
        Out<Integer> out_participants_length = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_remote_participants(this.handle, ptr_out_participants, out_participants_length);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        List<RemoteParticipant> out_participants = new ArrayList<RemoteParticipant>();
        for (int i = 0; i < ptr_out_participants.value.length; i++) {
            out_participants.add(RemoteParticipant.getInstance(ptr_out_participants.value[i], true));
        }
        return Collections.unmodifiableList(out_participants);
    }

    /**
     * The count is read fresh from the native layer on each call. Nothing is cached in Java, so
     * two calls can differ.
     */
    public int getTotalParticipantCount() {
        Out<Integer> ptr_out_total_participant_count = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_total_participant_count(this.handle, ptr_out_total_participant_count);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_total_participant_count.value;
    }

    /**
     * The native call writes the enum itself into the holder, so there is no zero test and the
     * value is returned as written. The same holds for getDirection, getId, getCallParticipantRole
     * and getType.
     */
    public CallState getState() {
        Out<CallState> ptr_out_state = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_state(this.handle, ptr_out_state);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_state.value;
    }

    public CallDirection getDirection() {
        Out<CallDirection> ptr_out_direction = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_direction(this.handle, ptr_out_direction);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_direction.value;
    }

    public String getId() {
        Out<String> ptr_out_id = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_id(this.handle, ptr_out_id);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_id.value;
    }

    public CallParticipantRole getCallParticipantRole() {
        Out<CallParticipantRole> ptr_out_call_participant_role = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_call_participant_role(this.handle, ptr_out_call_participant_role);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_call_participant_role.value;
    }

    /**
     * A zero handle gives null, so a null result means the native layer reported no end reason.
     */
    public CallEndReason getCallEndReason() {
        Out<Long> ptr_out_call_end_reason = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_call_end_reason(this.handle, ptr_out_call_end_reason);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_call_end_reason.value != 0
                ? CallEndReason.getInstance(ptr_out_call_end_reason.value, true)
                : null;
    }

    /**
     * Wraps a non-zero handle through Factories.IncomingAudioStreamFactory rather than a
     * getInstance method on the stream class.
     */
    public IncomingAudioStream getActiveIncomingAudioStream() {
        Out<Long> ptr_out_stream = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_active_incoming_audio_stream(this.handle, ptr_out_stream);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_stream.value != 0
                ? Factories.IncomingAudioStreamFactory(ptr_out_stream.value, true)
                : null;
    }

    /**
     * Outgoing counterpart of getActiveIncomingAudioStream: a zero handle gives null, and any
     * other handle is wrapped by its own factory.
     */
    public OutgoingAudioStream getActiveOutgoingAudioStream() {
        Out<Long> ptr_out_stream = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_active_outgoing_audio_stream(this.handle, ptr_out_stream);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_stream.value != 0
                ? Factories.OutgoingAudioStreamFactory(ptr_out_stream.value, true)
                : null;
    }

    /**
     * A zero handle gives null; any other handle is wrapped through CallLobby.getInstance.
     */
    public CallLobby getCallLobby() {
        Out<Long> ptr_out_call_lobby = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_call_lobby(this.handle, ptr_out_call_lobby);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_call_lobby.value != 0
                ? CallLobby.getInstance(ptr_out_call_lobby.value, true)
                : null;
    }

    /**
     * Same construction as getRemoteParticipants: every handle in the native array is wrapped
     * through OutgoingVideoStreamFactory, and the caller gets an unmodifiable copy taken at call
     * time.
     */
    public List<OutgoingVideoStream> getOutgoingVideoStreams() {
        Out<long[]> ptr_out_outgoing_video_streams = new Out<>();
        Out<Integer> out_streams_length = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_outgoing_video_streams(this.handle, ptr_out_outgoing_video_streams, out_streams_length);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        List<OutgoingVideoStream> out_streams = new ArrayList<OutgoingVideoStream>();
        for (int i = 0; i < ptr_out_outgoing_video_streams.value.length; i++) {
            out_streams.add(Factories.OutgoingVideoStreamFactory(ptr_out_outgoing_video_streams.value[i], true));
        }
        return Collections.unmodifiableList(out_streams);
    }

    /**
     * A zero handle gives null; otherwise the filters object is wrapped through its own
     * getInstance.
     */
    public LiveOutgoingAudioFilters getLiveOutgoingAudioFilters() {
        Out<Long> ptr_out_live_outgoing_audio_filters = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_live_outgoing_audio_filters(this.handle, ptr_out_live_outgoing_audio_filters);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_live_outgoing_audio_filters.value != 0
                ? LiveOutgoingAudioFilters.getInstance(ptr_out_live_outgoing_audio_filters.value, true)
                : null;
    }

    /**
     * Asks for the audio stream in the given direction. A zero handle gives null; any other handle
     * is wrapped through CallAudioStreamFactory.
     */
    private CallAudioStream getCurrentAudioStream(StreamDirection streamDirection) {
        Out<Long> ptr_out_stream = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_current_audio_stream(this.handle, streamDirection, ptr_out_stream);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_stream.value != 0
                ? Factories.CallAudioStreamFactory(ptr_out_stream.value, true)
                : null;
    }

    /**
     * Each private feature getter follows this pattern: a zero handle gives null, and any other
     * handle is wrapped by Factories.CallFeatureFactory. They are reached only through
     * feature(Class), which casts the result to the class the caller asked for.
     */
    private CallFeature getRecordingCallFeature() {
        Out<Long> ptr_out_recording_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_recording_call_feature(this.handle, ptr_out_recording_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_recording_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_recording_call_feature.value, true)
                : null;
    }

    /**
     * Same pattern as the recording getter, for the local-user-diagnostics feature.
     */
    private CallFeature getLocalUserDiagnosticsCallFeature() {
        Out<Long> ptr_out_local_user_diagnostics_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_local_user_diagnostics_call_feature(this.handle, ptr_out_local_user_diagnostics_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_local_user_diagnostics_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_local_user_diagnostics_call_feature.value, true)
                : null;

    }

    /**
     * Same pattern, for the dominant-speakers feature.
     */
    private CallFeature getDominantSpeakersCallFeature() {
        Out<Long> ptr_out_dominant_speaker_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_dominant_speakers_call_feature(this.handle, ptr_out_dominant_speaker_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_dominant_speaker_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_dominant_speaker_call_feature.value, true)
                : null;
    }

    /**
     * Same pattern, for the raise-hand feature.
     */
    private CallFeature getRaiseHandCallFeature() {
        Out<Long> ptr_out_raise_hand_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_raise_hand_call_feature(this.handle, ptr_out_raise_hand_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_raise_hand_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_raise_hand_call_feature.value, true)
                : null;
    }

    /**
     * Same pattern, for the media-statistics feature.
     */
    private CallFeature getMediaStatisticsCallFeature() {
        Out<Long> ptr_out_media_statistics_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_media_statistics_call_feature(this.handle, ptr_out_media_statistics_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_media_statistics_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_media_statistics_call_feature.value, true)
                : null;
    }

    /**
     * Same pattern, for the captions feature.
     */
    private CallFeature getCaptionsCallFeature() {
        Out<Long> ptr_out_captions_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_captions_call_feature(this.handle, ptr_out_captions_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_captions_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_captions_call_feature.value, true)
                : null;
    }

    /**
     * Same pattern, for the transcription feature.
     */
    private CallFeature getTranscriptionCallFeature() {
        Out<Long> ptr_out_transcription_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_transcription_call_feature(this.handle, ptr_out_transcription_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_transcription_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_transcription_call_feature.value, true)
                : null;
    }

    /**
     * Same pattern, for the data-channel feature.
     */
    private CallFeature getDataChannelCallFeature() {
        Out<Long> ptr_out_data_channel_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_data_channel_call_feature(this.handle, ptr_out_data_channel_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_data_channel_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_data_channel_call_feature.value, true)
                : null;
    }

    /**
     * Same pattern, for the spotlight feature.
     */
    private CallFeature getSpotlightCallFeature() {
        Out<Long> ptr_out_spotlight_call_feature = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_spotlight_call_feature(this.handle, ptr_out_spotlight_call_feature);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_spotlight_call_feature.value != 0
                ? Factories.CallFeatureFactory(ptr_out_spotlight_call_feature.value, true)
                : null;
    }

    public CommunicationCallType getType() {
        Out<CommunicationCallType> ptr_out_type = new Out<>();
        long nativeRetVal = NativeLibrary.sam_common_call_get_type(this.handle, ptr_out_type);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        return ptr_out_type.value;
    }

    /**
     * Order: local list, then the handler cache under the key OnIdChanged, then native
     * registration with the handle and this instance. The native setter runs on every add, not
     * just the first. The same listener added twice sits in the list twice, so each event calls it
     * twice.
     */
    public void addOnIdChangedListener(PropertyChangedListener listener) {
        OnIdChangedListeners.add(listener);
        ProjectedObjectEventHandlerCache.addEventHandler(this, this.getHandle(), "OnIdChanged", listener);

        long nativeRetVal = NativeLibrary.sam_common_call_set_on_id_changed(this.handle, getHandle(), this);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
    }

    /**
     * Takes out one occurrence from the local list. The native callback is cleared (handle 0, null
     * target) only when the cache reports that the last handler for this event is gone, so any
     * remaining listeners keep getting events.
     */
    public void removeOnIdChangedListener(PropertyChangedListener listener) {
        OnIdChangedListeners.remove(listener);
        boolean lastListenerRemoved = ProjectedObjectEventHandlerCache.removeEventHandler(this,
                this.getHandle(),
                "OnIdChanged",
                listener);
        if (lastListenerRemoved) {
            long nativeRetVal = NativeLibrary.sam_common_call_set_on_id_changed(this.handle, 0L, null);
            NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        }
    }

    /**
     * Finds the Java wrapper for callHandle through getInstance; if none comes back, the event is
     * dropped. A zero args handle reaches listeners as a null event. The loop walks a snapshot of
     * the copy-on-write list, so a listener that removes itself during the callback does not
     * disturb the loop.
     */
    private static void OnIdChangedStaticHandler(long callHandle, long args) {
        CommonCall callProjectionInstance = CommonCall.getInstance(callHandle);
        if (callProjectionInstance != null) {
            PropertyChangedEvent e = (args != 0)
                    ? PropertyChangedEvent.getInstance(args, false) : null;
            for (PropertyChangedListener listener : callProjectionInstance.OnIdChangedListeners) {
                listener.onPropertyChanged(e);
            }
        }
    }

    /**
     * Same add sequence as the id event. The key OnStateChanged must match the one in the remove
     * method and in restoreEventHandlers, or restored and removed listeners go out of step.
     */
    public void addOnStateChangedListener(PropertyChangedListener listener) {
        OnStateChangedListeners.add(listener);
        ProjectedObjectEventHandlerCache.addEventHandler(this, this.getHandle(), "OnStateChanged", listener);

        long nativeRetVal = NativeLibrary.sam_common_call_set_on_state_changed(this.handle, getHandle(), this);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
    }

    /**
     * The native state callback stays registered until the cache reports that the last
     * OnStateChanged handler is gone.
     */
    public void removeOnStateChangedListener(PropertyChangedListener listener) {
        OnStateChangedListeners.remove(listener);
        boolean lastListenerRemoved = ProjectedObjectEventHandlerCache.removeEventHandler(this,
                this.getHandle(),
                "OnStateChanged",
                listener);
        if (lastListenerRemoved) {
            long nativeRetVal = NativeLibrary.sam_common_call_set_on_state_changed(this.handle, 0L, null);
            NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        }
    }

    /**
     * Same dispatch as the id handler, over the state listener list.
     */
    private static void OnStateChangedStaticHandler(long callHandle, long args) {
        CommonCall callProjectionInstance = CommonCall.getInstance(callHandle);
        if (callProjectionInstance != null) {
            PropertyChangedEvent e = (args != 0)
                    ? PropertyChangedEvent.getInstance(args, false) : null;
            for (PropertyChangedListener listener : callProjectionInstance.OnStateChangedListeners) {
                listener.onPropertyChanged(e);
            }
        }
    }

    /**
     * Same add sequence, keyed by OnRoleChanged.
     */
    public void addOnRoleChangedListener(PropertyChangedListener listener) {
        OnRoleChangedListeners.add(listener);
        ProjectedObjectEventHandlerCache.addEventHandler(this, this.getHandle(), "OnRoleChanged", listener);

        long nativeRetVal = NativeLibrary.sam_common_call_set_on_role_changed(this.handle, getHandle(), this);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
    }

    /**
     * The native role callback is cleared only when the last cached OnRoleChanged handler is
     * removed.
     */
    public void removeOnRoleChangedListener(PropertyChangedListener listener) {
        OnRoleChangedListeners.remove(listener);
        boolean lastListenerRemoved = ProjectedObjectEventHandlerCache.removeEventHandler(this,
                this.getHandle(),
                "OnRoleChanged",
                listener);
        if (lastListenerRemoved) {
            long nativeRetVal = NativeLibrary.sam_common_call_set_on_role_changed(this.handle, 0L, null);
            NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        }
    }

    /**
     * Same dispatch as the id handler, over the role listener list.
     */
    private static void OnRoleChangedStaticHandler(long callHandle, long args) {
        CommonCall callProjectionInstance = CommonCall.getInstance(callHandle);
        if (callProjectionInstance != null) {
            PropertyChangedEvent e = (args != 0)
                    ? PropertyChangedEvent.getInstance(args, false) : null;
            for (PropertyChangedListener listener : callProjectionInstance.OnRoleChangedListeners) {
                listener.onPropertyChanged(e);
            }
        }
    }

    /**
     * Same add sequence, but for ParticipantsUpdatedListener, kept in its own list and keyed by
     * OnRemoteParticipantsUpdated.
     */
    public void addOnRemoteParticipantsUpdatedListener(ParticipantsUpdatedListener listener) {
        OnRemoteParticipantsUpdatedListeners.add(listener);
        ProjectedObjectEventHandlerCache.addEventHandler(this, this.getHandle(), "OnRemoteParticipantsUpdated", listener);

        long nativeRetVal = NativeLibrary.sam_common_call_set_on_remote_participants_updated(this.handle, getHandle(), this);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
    }

    /**
     * The native participants callback is cleared only when the last cached handler for this key
     * is removed.
     */
    public void removeOnRemoteParticipantsUpdatedListener(ParticipantsUpdatedListener listener) {
        OnRemoteParticipantsUpdatedListeners.remove(listener);
        boolean lastListenerRemoved = ProjectedObjectEventHandlerCache.removeEventHandler(this,
                this.getHandle(),
                "OnRemoteParticipantsUpdated",
                listener);
        if (lastListenerRemoved) {
            long nativeRetVal = NativeLibrary.sam_common_call_set_on_remote_participants_updated(this.handle, 0L, null);
            NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        }
    }

    /**
     * Wraps the args handle as a ParticipantsUpdatedEvent (null for 0) and calls
     * onParticipantsUpdated instead of onPropertyChanged.
     */
    private static void OnRemoteParticipantsUpdatedStaticHandler(long callHandle, long args) {
        CommonCall callProjectionInstance = CommonCall.getInstance(callHandle);
        if (callProjectionInstance != null) {
            ParticipantsUpdatedEvent e = (args != 0)
                    ? ParticipantsUpdatedEvent.getInstance(args, false) : null;
            for (ParticipantsUpdatedListener listener : callProjectionInstance.OnRemoteParticipantsUpdatedListeners) {
                listener.onParticipantsUpdated(e);
            }
        }
    }

    /**
     * Same add sequence, keyed by OnOutgoingAudioStateChanged.
     */
    public void addOnOutgoingAudioStateChangedListener(PropertyChangedListener listener) {
        OnOutgoingAudioStateChangedListeners.add(listener);
        ProjectedObjectEventHandlerCache.addEventHandler(this, this.getHandle(), "OnOutgoingAudioStateChanged", listener);

        long nativeRetVal = NativeLibrary.sam_common_call_set_on_outgoing_audio_state_changed(this.handle, getHandle(), this);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
    }

    /**
     * The native outgoing-audio callback is cleared only when the last cached handler for this key
     * is removed.
     */
    public void removeOnOutgoingAudioStateChangedListener(PropertyChangedListener listener) {
        OnOutgoingAudioStateChangedListeners.remove(listener);
        boolean lastListenerRemoved = ProjectedObjectEventHandlerCache.removeEventHandler(this,
                this.getHandle(),
                "OnOutgoingAudioStateChanged",
                listener);
        if (lastListenerRemoved) {
            long nativeRetVal = NativeLibrary.sam_common_call_set_on_outgoing_audio_state_changed(this.handle, 0L, null);
            NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        }
    }

    /**
     * Same dispatch as the id handler, over the outgoing-audio listener list.
     */
    private static void OnOutgoingAudioStateChangedStaticHandler(long callHandle, long args) {
        CommonCall callProjectionInstance = CommonCall.getInstance(callHandle);
        if (callProjectionInstance != null) {
            PropertyChangedEvent e = (args != 0)
                    ? PropertyChangedEvent.getInstance(args, false) : null;
            for (PropertyChangedListener listener : callProjectionInstance.OnOutgoingAudioStateChangedListeners) {
                listener.onPropertyChanged(e);
            }
        }
    }

    /**
     * Same add sequence, keyed by OnIncomingAudioStateChanged.
     */
    public void addOnIncomingAudioStateChangedListener(PropertyChangedListener listener) {
        OnIncomingAudioStateChangedListeners.add(listener);
        ProjectedObjectEventHandlerCache.addEventHandler(this, this.getHandle(), "OnIncomingAudioStateChanged", listener);

        long nativeRetVal = NativeLibrary.sam_common_call_set_on_incoming_audio_state_changed(this.handle, getHandle(), this);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
    }

    /**
     * The native incoming-audio callback is cleared only when the last cached handler for this key
     * is removed.
     */
    public void removeOnIncomingAudioStateChangedListener(PropertyChangedListener listener) {
        OnIncomingAudioStateChangedListeners.remove(listener);
        boolean lastListenerRemoved = ProjectedObjectEventHandlerCache.removeEventHandler(this,
                this.getHandle(),
                "OnIncomingAudioStateChanged",
                listener);
        if (lastListenerRemoved) {
            long nativeRetVal = NativeLibrary.sam_common_call_set_on_incoming_audio_state_changed(this.handle, 0L, null);
            NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        }
    }

    /**
     * Same dispatch as the id handler, over the incoming-audio listener list.
     */
    private static void OnIncomingAudioStateChangedStaticHandler(long callHandle, long args) {
        CommonCall callProjectionInstance = CommonCall.getInstance(callHandle);
        if (callProjectionInstance != null) {
            PropertyChangedEvent e = (args != 0)
                    ? PropertyChangedEvent.getInstance(args, false) : null;
            for (PropertyChangedListener listener : callProjectionInstance.OnIncomingAudioStateChangedListeners) {
                listener.onPropertyChanged(e);
            }
        }
    }

    /**
     * Same add sequence, keyed by OnTotalParticipantCountChanged.
     */
    public void addOnTotalParticipantCountChangedListener(PropertyChangedListener listener) {
        OnTotalParticipantCountChangedListeners.add(listener);
        ProjectedObjectEventHandlerCache.addEventHandler(this, this.getHandle(), "OnTotalParticipantCountChanged", listener);

        long nativeRetVal = NativeLibrary.sam_common_call_set_on_total_participant_count_changed(this.handle, getHandle(), this);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
    }

    /**
     * The native participant-count callback is cleared only when the last cached handler for this
     * key is removed.
     */
    public void removeOnTotalParticipantCountChangedListener(PropertyChangedListener listener) {
        OnTotalParticipantCountChangedListeners.remove(listener);
        boolean lastListenerRemoved = ProjectedObjectEventHandlerCache.removeEventHandler(this,
                this.getHandle(),
                "OnTotalParticipantCountChanged",
                listener);
        if (lastListenerRemoved) {
            long nativeRetVal = NativeLibrary.sam_common_call_set_on_total_participant_count_changed(this.handle, 0L, null);
            NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);
        }
    }

    /**
     * Same dispatch as the id handler, over the participant-count listener list.
     */
    private static void OnTotalParticipantCountChangedStaticHandler(long callHandle, long args) {
        CommonCall callProjectionInstance = CommonCall.getInstance(callHandle);
        if (callProjectionInstance != null) {
            PropertyChangedEvent e = (args != 0)
                    ? PropertyChangedEvent.getInstance(args, false) : null;
            for (PropertyChangedListener listener : callProjectionInstance.OnTotalParticipantCountChangedListeners) {
                listener.onPropertyChanged(e);
            }
        }
    }

    /**
     * Resolves a handle to its wrapper through ProjectedObjectCache, passing CommonCall.class and
     * false. The static handlers depend on the constructor having put each instance there.
     */
    private static CommonCall getInstance(long handle) {
        return ProjectedObjectCache.getOrCreate(handle, CommonCall.class, false);
    }

    /**
     * Returns the field as it is now, which is 0 once finalize has run.
     */
    public long getHandle() {
        return this.handle;
    }

    /**
     * Runs when the garbage collector finalizes the object. It releases one native reference,
     * checks the status with the still-valid handle, and only then sets the field to 0.
     */
    @Override
    public void finalize() {
        long nativeRetVal = NativeLibrary.sam_common_call_release(this.handle);
        NativeLibraryHelpers.checkStatus(this.handle, nativeRetVal);

        this.handle = 0;
    }

    /**
     * Replays each event's cached listeners through its public add method. That appends to the
     * local list, records the handler in the cache again and re-registers the native callback. The
     * three-argument constructor calls it while the lists are still empty; on an instance that
     * already holds those listeners, each one would be added to its list a second time.
     */
    public void restoreEventHandlers() {
        for (Object listener
                : ProjectedObjectEventHandlerCache.getEventHandlers(this,
                this.getHandle(),
                "OnIdChanged")) {
            addOnIdChangedListener((PropertyChangedListener) listener);
        }
        for (Object listener
                : ProjectedObjectEventHandlerCache.getEventHandlers(this,
                this.getHandle(),
                "OnStateChanged")) {
            addOnStateChangedListener((PropertyChangedListener) listener);
        }
        for (Object listener
                : ProjectedObjectEventHandlerCache.getEventHandlers(this,
                this.getHandle(),
                "OnRoleChanged")) {
            addOnRoleChangedListener((PropertyChangedListener) listener);
        }
        for (Object listener
                : ProjectedObjectEventHandlerCache.getEventHandlers(this,
                this.getHandle(),
                "OnRemoteParticipantsUpdated")) {
            addOnRemoteParticipantsUpdatedListener((ParticipantsUpdatedListener) listener);
        }
        for (Object listener
                : ProjectedObjectEventHandlerCache.getEventHandlers(this,
                this.getHandle(),
                "OnOutgoingAudioStateChanged")) {
            addOnOutgoingAudioStateChangedListener((PropertyChangedListener) listener);
        }
        for (Object listener
                : ProjectedObjectEventHandlerCache.getEventHandlers(this,
                this.getHandle(),
                "OnIncomingAudioStateChanged")) {
            addOnIncomingAudioStateChangedListener((PropertyChangedListener) listener);
        }
        for (Object listener
                : ProjectedObjectEventHandlerCache.getEventHandlers(this,
                this.getHandle(),
                "OnTotalParticipantCountChanged")) {
            addOnTotalParticipantCountChangedListener((PropertyChangedListener) listener);
        }
    }

    /**
     * Resolves the feature class from the factory and dispatches on it. The unchecked casts there
     * rely on each getter matching its class.
     */
    public <TCallFeature extends CallFeature> TCallFeature feature(CallFeatureFactory<TCallFeature> callFeatureFactory) {
        // Example: a factory whose getCallFeatureImpl returns RaiseHandCallFeature.class reaches
        // the raise-hand getter in feature(Class), and the caller receives that object typed as
        // RaiseHandCallFeature.
        return feature(callFeatureFactory.getCallFeatureImpl());
    }

    /**
     * Compares by class identity, so a subclass of a listed feature class matches no branch and
     * falls through to the exception. Branch order does not matter, since at most one class can
     * match. A getter that sees a zero native handle returns null, and that null is passed back
     * rather than thrown.
     */
    private <TCallFeature extends CallFeature> TCallFeature feature(Class<TCallFeature> callFeatureClass) {
        if (callFeatureClass == RecordingCallFeature.class) {
            return (TCallFeature) getRecordingCallFeature();
        }
        if (callFeatureClass == CaptionsCallFeature.class) {
            return (TCallFeature) getCaptionsCallFeature();
        }
        if (callFeatureClass == TranscriptionCallFeature.class) {
            return (TCallFeature) getTranscriptionCallFeature();
        }
        if (callFeatureClass == DominantSpeakersCallFeature.class) {
            return (TCallFeature) getDominantSpeakersCallFeature();
        }
        if (callFeatureClass == RaiseHandCallFeature.class) {
            return (TCallFeature) getRaiseHandCallFeature();
        }
        if (callFeatureClass == LocalUserDiagnosticsCallFeature.class) {
            return (TCallFeature) getLocalUserDiagnosticsCallFeature();
        }
        if (callFeatureClass == SpotlightCallFeature.class) {
            return (TCallFeature) getSpotlightCallFeature();
        }
        if (callFeatureClass == MediaStatisticsCallFeature.class) {
            return (TCallFeature) getMediaStatisticsCallFeature();
        }
        if (callFeatureClass == DataChannelCallFeature.class) {
            return (TCallFeature) getDataChannelCallFeature();
        }
        // Reached for any class not listed above, including a null class.
        throw new CallingCommunicationException(CallingCommunicationErrors.CALL_FEATURE_EXTENSION_NOT_FOUND,
                "Call feature extension not found");
    }
}
