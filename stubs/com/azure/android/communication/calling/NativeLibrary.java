/*
 * Stand-in for the calling engine's native functions, which this build does not have: each one
 * hands on to the in-process engine in Engine.java. The calls' own functions give their status as
 * a number, the others as a Status.
 */
package com.azure.android.communication.calling;

/**
 * Each function passes Engine a field name, event name or feature name, so that a few general
 * Engine calls cover reading, writing, handlers and reference counts for every kind of object.
 * Hold and resume pass the state the call must be in and the state it moves to. The two mute
 * functions pass the field to set and the event to raise. Hang-up passes only the handle and drops
 * its options. The video-stream setter passes the array and drops its length.
 */
final class NativeLibrary {
    private NativeLibrary() {
    }

    // Calls

    static long sam_common_call_addref(long handle) {
        return Engine.code(Engine.addref(handle));
    }

    static long sam_common_call_release(long handle) {
        return Engine.code(Engine.release(handle));
    }

    static long sam_common_call_hang_up(long handle, long options) {
        return Engine.hangUp(handle);
    }

    static long sam_common_call_hold(long handle) {
        return Engine.changeState(handle, CallState.CONNECTED, CallState.LOCAL_HOLD);
    }

    static long sam_common_call_resume(long handle) {
        return Engine.changeState(handle, CallState.LOCAL_HOLD, CallState.CONNECTED);
    }

    static long sam_common_call_send_dtmf(long handle, DtmfTone tone) {
        return Engine.sendDtmf(handle, tone);
    }

    static long sam_common_call_remove_participant(long handle, long participant) {
        return Engine.removeParticipant(handle, participant);
    }

    static long sam_common_call_start_audio_internal(long handle, long stream) {
        return Engine.setAudio(handle, stream, true);
    }

    static long sam_common_call_stop_audio_internal(long handle, long stream) {
        return Engine.setAudio(handle, stream, false);
    }

    static long sam_common_call_start_video_internal(long handle, long stream) {
        return Engine.setVideo(handle, stream, true);
    }

    static long sam_common_call_stop_video_internal(long handle, long stream) {
        return Engine.setVideo(handle, stream, false);
    }

    static long sam_common_call_mute_internal(long handle, boolean mute) {
        return Engine.mute(handle, "outgoingMuted", "OutgoingAudioStateChanged", mute);
    }

    static long sam_common_call_mute_speaker_internal(long handle, boolean mute) {
        return Engine.mute(handle, "incomingMuted", "IncomingAudioStateChanged", mute);
    }

    static long sam_common_call_get_is_incoming_audio_muted(long handle, Out<Boolean> out) {
        return Engine.code(Engine.read(handle, "incomingMuted", out));
    }

    static long sam_common_call_get_is_outgoing_audio_muted(long handle, Out<Boolean> out) {
        return Engine.code(Engine.read(handle, "outgoingMuted", out));
    }

    static long sam_common_call_get_state(long handle, Out<CallState> out) {
        return Engine.code(Engine.read(handle, "state", out));
    }

    static long sam_common_call_get_direction(long handle, Out<CallDirection> out) {
        return Engine.code(Engine.read(handle, "direction", out));
    }

    static long sam_common_call_get_id(long handle, Out<String> out) {
        return Engine.code(Engine.read(handle, "id", out));
    }

    static long sam_common_call_get_call_participant_role(long handle, Out<CallParticipantRole> out) {
        return Engine.code(Engine.read(handle, "role", out));
    }

    static long sam_common_call_get_type(long handle, Out<CommunicationCallType> out) {
        return Engine.code(Engine.read(handle, "type", out));
    }

    static long sam_common_call_get_caller_info(long handle, Out<Long> out) {
        return Engine.code(Engine.readRef(handle, "callerInfo", out));
    }

    static long sam_common_call_get_call_end_reason(long handle, Out<Long> out) {
        return Engine.code(Engine.readRef(handle, "endReason", out));
    }

    static long sam_common_call_get_active_incoming_audio_stream(long handle, Out<Long> out) {
        return Engine.code(Engine.readRef(handle, "incomingAudio", out));
    }

    static long sam_common_call_get_active_outgoing_audio_stream(long handle, Out<Long> out) {
        return Engine.code(Engine.readRef(handle, "outgoingAudio", out));
    }

    static long sam_common_call_get_call_lobby(long handle, Out<Long> out) {
        return Engine.code(Engine.readRef(handle, "lobby", out));
    }

    static long sam_common_call_get_live_outgoing_audio_filters(long handle, Out<Long> out) {
        return Engine.code(Engine.readRef(handle, "filters", out));
    }

    static long sam_common_call_get_current_audio_stream(long handle, StreamDirection direction, Out<Long> out) {
        return Engine.code(Engine.readRef(handle, direction == StreamDirection.OUTGOING ? "outgoingAudio" : "incomingAudio", out));
    }

    static long sam_common_call_get_remote_participants(long handle, Out<long[]> out, Out<Integer> length) {
        return Engine.code(Engine.readList(handle, "participants", out, length));
    }

    static long sam_common_call_get_outgoing_video_streams(long handle, Out<long[]> out, Out<Integer> length) {
        return Engine.code(Engine.readList(handle, "videos", out, length));
    }

    static long sam_common_call_get_total_participant_count(long handle, Out<Integer> out) {
        return Engine.totalParticipantCount(handle, out);
    }

    static long sam_common_call_get_recording_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "RecordingCallFeature", out);
    }

    static long sam_common_call_get_captions_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "CaptionsCallFeature", out);
    }

    static long sam_common_call_get_transcription_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "TranscriptionCallFeature", out);
    }

    static long sam_common_call_get_dominant_speakers_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "DominantSpeakersCallFeature", out);
    }

    static long sam_common_call_get_raise_hand_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "RaiseHandCallFeature", out);
    }

    static long sam_common_call_get_local_user_diagnostics_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "LocalUserDiagnosticsCallFeature", out);
    }

    static long sam_common_call_get_spotlight_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "SpotlightCallFeature", out);
    }

    static long sam_common_call_get_media_statistics_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "MediaStatisticsCallFeature", out);
    }

    static long sam_common_call_get_data_channel_call_feature(long handle, Out<Long> out) {
        return Engine.feature(handle, "DataChannelCallFeature", out);
    }

    static long sam_common_call_set_on_id_changed(long handle, long cookie, Object target) {
        return Engine.code(Engine.setHandler(handle, "IdChanged", cookie, target));
    }

    static long sam_common_call_set_on_state_changed(long handle, long cookie, Object target) {
        return Engine.code(Engine.setHandler(handle, "StateChanged", cookie, target));
    }

    static long sam_common_call_set_on_role_changed(long handle, long cookie, Object target) {
        return Engine.code(Engine.setHandler(handle, "RoleChanged", cookie, target));
    }

    static long sam_common_call_set_on_remote_participants_updated(long handle, long cookie, Object target) {
        return Engine.code(Engine.setHandler(handle, "RemoteParticipantsUpdated", cookie, target));
    }

    static long sam_common_call_set_on_outgoing_audio_state_changed(long handle, long cookie, Object target) {
        return Engine.code(Engine.setHandler(handle, "OutgoingAudioStateChanged", cookie, target));
    }

    static long sam_common_call_set_on_incoming_audio_state_changed(long handle, long cookie, Object target) {
        return Engine.code(Engine.setHandler(handle, "IncomingAudioStateChanged", cookie, target));
    }

    static long sam_common_call_set_on_total_participant_count_changed(long handle, long cookie, Object target) {
        return Engine.code(Engine.setHandler(handle, "TotalParticipantCountChanged", cookie, target));
    }

    static Status sam_remote_participant_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_remote_participant_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_caller_info_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_caller_info_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_call_end_reason_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_call_end_reason_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_call_lobby_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_call_lobby_release(long handle) {
        return Engine.release(handle);
    }

    // Events

    static Status sam_property_changed_event_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_property_changed_event_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_participants_updated_event_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_participants_updated_event_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_audio_stream_state_changed_event_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_audio_stream_state_changed_event_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_video_binding_event_state_changed_event_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_video_binding_event_state_changed_event_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_video_frame_size_changed_event_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_video_frame_size_changed_event_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_video_device_info_updated_event_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_video_device_info_updated_event_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_video_binding_event_state_changed_event_get_renderer_id(long handle, Out<String> out) {
        return Engine.read(handle, "rendererId", out);
    }

    static Status sam_video_binding_event_state_changed_event_get_state(long handle, Out<VideoBindingEventState> out) {
        return Engine.read(handle, "state", out);
    }

    static Status sam_video_binding_event_state_changed_event_get_video_binding_event_id(long handle, Out<Integer> out) {
        return Engine.read(handle, "videoBindingEventId", out);
    }

    static Status sam_video_frame_size_changed_event_get_width(long handle, Out<Integer> out) {
        return Engine.read(handle, "width", out);
    }

    static Status sam_video_frame_size_changed_event_get_height(long handle, Out<Integer> out) {
        return Engine.read(handle, "height", out);
    }

    static Status sam_video_device_info_updated_event_get_renderer_id(long handle, Out<String> out) {
        return Engine.read(handle, "rendererId", out);
    }

    // Options

    static Status sam_hang_up_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_hang_up_options_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_incoming_audio_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_incoming_audio_options_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_incoming_video_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_incoming_video_options_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_outgoing_audio_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_outgoing_audio_options_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_audio_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_audio_options_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_audio_options_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_video_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_video_options_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_video_options_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_call_options_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_call_options_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_join_call_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_join_teams_call_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_call_options_set_incoming_audio_options(long handle, long value) {
        return Engine.writeRef(handle, "incomingAudioOptions", value);
    }

    static Status sam_call_options_set_incoming_video_options(long handle, long value) {
        return Engine.writeRef(handle, "incomingVideoOptions", value);
    }

    static Status sam_call_options_set_outgoing_audio_options(long handle, long value) {
        return Engine.writeRef(handle, "outgoingAudioOptions", value);
    }

    static Status sam_call_options_set_outgoing_video_options(long handle, long value) {
        return Engine.writeRef(handle, "outgoingVideoOptions", value);
    }

    static Status sam_join_call_options_get_audio_options(long handle, Out<Long> out) {
        return Engine.readRef(handle, "audioOptions", out);
    }

    static Status sam_join_call_options_set_audio_options(long handle, long value) {
        return Engine.writeRef(handle, "audioOptions", value);
    }

    static Status sam_join_call_options_get_video_options(long handle, Out<Long> out) {
        return Engine.readRef(handle, "videoOptions", out);
    }

    static Status sam_join_call_options_set_video_options(long handle, long value) {
        return Engine.writeRef(handle, "videoOptions", value);
    }

    static Status sam_outgoing_video_options_create(Out<Long> out) {
        return Engine.create(out);
    }

    static Status sam_outgoing_video_options_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_outgoing_video_options_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_outgoing_video_options_get_streams(long handle, Out<long[]> out, Out<Integer> length) {
        return Engine.readList(handle, "streams", out, length);
    }

    static Status sam_outgoing_video_options_set_outgoing_video_streams_internal(long handle, long[] streams, int length) {
        return Engine.writeList(handle, "streams", streams);
    }

    // Live outgoing audio filters

    static Status sam_live_outgoing_audio_filters_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_live_outgoing_audio_filters_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_live_outgoing_audio_filters_get_noise_suppression_mode(long handle, Out<NoiseSuppressionMode> out) {
        return Engine.read(handle, "noiseSuppressionMode", out);
    }

    static Status sam_live_outgoing_audio_filters_set_noise_suppression_mode(long handle, NoiseSuppressionMode value) {
        return Engine.write(handle, "noiseSuppressionMode", value);
    }

    static Status sam_live_outgoing_audio_filters_get_acoustic_echo_cancellation_enabled(long handle, Out<Boolean> out) {
        return Engine.read(handle, "acousticEchoCancellationEnabled", out);
    }

    static Status sam_live_outgoing_audio_filters_set_acoustic_echo_cancellation_enabled(long handle, boolean value) {
        return Engine.write(handle, "acousticEchoCancellationEnabled", value);
    }

    static Status sam_live_outgoing_audio_filters_get_music_mode_enabled(long handle, Out<Boolean> out) {
        return Engine.read(handle, "musicModeEnabled", out);
    }

    static Status sam_live_outgoing_audio_filters_set_music_mode_enabled(long handle, boolean value) {
        return Engine.write(handle, "musicModeEnabled", value);
    }

    // Audio streams

    static Status sam_call_audio_stream_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_call_audio_stream_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_call_audio_stream_get_type(long handle, Out<AudioStreamType> out) {
        return Engine.read(handle, "type", out);
    }

    static Status sam_local_outgoing_audio_stream_create(Out<Long> out) {
        return Engine.create(out, "type", AudioStreamType.LOCAL_OUTGOING);
    }

    static Status sam_local_outgoing_audio_stream_set_on_state_changed(long handle, long cookie, Object target) {
        return Engine.setHandler(handle, "StateChanged", cookie, target);
    }

    // Video

    static Status sam_call_video_stream_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_call_video_stream_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_video_device_info_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_video_device_info_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_video_device_info_get_camera_facing(long handle, Out<CameraFacing> out) {
        return Engine.read(handle, "facing", out);
    }

    static Status sam_local_video_stream_create(long camera, Out<Long> out) {
        return Engine.createLocalVideoStream(camera, out);
    }

    static Status sam_local_video_stream_get_source(long handle, Out<Long> out) {
        return Engine.readRef(handle, "source", out);
    }

    static Status sam_local_video_stream_get_preview_id(long handle, Out<Integer> out) {
        return Engine.read(handle, "previewId", out);
    }

    static Status sam_local_video_stream_register_view(long handle, Object view) {
        return Engine.registerView(handle, view);
    }

    static Status sam_local_video_stream_unregister_view(long handle) {
        return Engine.write(handle, "view", null);
    }

    static Status sam_local_video_stream_start_preview(long handle, String rendererId) {
        return Engine.bind(handle, rendererId);
    }

    static Status sam_local_video_stream_stop_preview(long handle, String rendererId) {
        return Engine.unbind(handle, rendererId);
    }

    static Status sam_local_video_stream_switch_video_device_info(long handle, String rendererId, long camera) {
        return Engine.switchSource(handle, rendererId, camera);
    }

    static Status sam_local_video_stream_set_on_binding_event_state_changed(long handle, long cookie, Object target) {
        return Engine.setHandler(handle, "BindingEventStateChanged", cookie, target);
    }

    static Status sam_local_video_stream_set_on_frame_size_changed(long handle, long cookie, Object target) {
        return Engine.setHandler(handle, "FrameSizeChanged", cookie, target);
    }

    static Status sam_local_video_stream_set_on_device_info_updated(long handle, long cookie, Object target) {
        return Engine.setHandler(handle, "DeviceInfoUpdated", cookie, target);
    }

    // Features and statistics

    static Status sam_call_feature_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_call_feature_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_call_feature_get_name(long handle, Out<String> out) {
        return Engine.read(handle, "name", out);
    }

    static Status sam_media_statistics_call_feature_get_outgoing_media_statistics(long handle, Out<Long> out) {
        return Engine.outgoingStatistics(handle, out);
    }

    static Status sam_outgoing_media_statistics_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_outgoing_media_statistics_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_outgoing_media_statistics_get_audio_internal(long handle, Out<long[]> out, Out<Integer> length) {
        return Engine.readList(handle, "audio", out, length);
    }

    static Status sam_outgoing_media_statistics_get_video_internal(long handle, Out<long[]> out, Out<Integer> length) {
        return Engine.readList(handle, "video", out, length);
    }

    static Status sam_outgoing_media_statistics_get_screen_share_internal(long handle, Out<long[]> out, Out<Integer> length) {
        return Engine.readList(handle, "screenShare", out, length);
    }

    static Status sam_outgoing_media_statistics_get_data_channel_internal(long handle, Out<long[]> out, Out<Integer> length) {
        return Engine.readList(handle, "dataChannel", out, length);
    }

    static Status sam_outgoing_audio_statistics_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_outgoing_audio_statistics_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_outgoing_audio_statistics_get_codec_name(long handle, Out<String> out) {
        return Engine.read(handle, "codecName", out);
    }

    static Status sam_outgoing_audio_statistics_get_bitrate_in_bps_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "bitrateInBps", out);
    }

    static Status sam_outgoing_audio_statistics_get_jitter_in_ms_internal(long handle, Out<Float> out) {
        return Engine.read(handle, "jitterInMs", out);
    }

    static Status sam_outgoing_audio_statistics_get_packet_count_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "packetCount", out);
    }

    static Status sam_outgoing_audio_statistics_get_stream_id_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "streamId", out);
    }

    static Status sam_outgoing_video_statistics_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_outgoing_video_statistics_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_outgoing_video_statistics_get_codec_name(long handle, Out<String> out) {
        return Engine.read(handle, "codecName", out);
    }

    static Status sam_outgoing_video_statistics_get_bitrate_in_bps_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "bitrateInBps", out);
    }

    static Status sam_outgoing_video_statistics_get_packet_count_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "packetCount", out);
    }

    static Status sam_outgoing_video_statistics_get_stream_id_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "streamId", out);
    }

    static Status sam_outgoing_video_statistics_get_frame_height_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "frameHeight", out);
    }

    static Status sam_outgoing_video_statistics_get_frame_width_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "frameWidth", out);
    }

    static Status sam_outgoing_video_statistics_get_frame_rate_internal(long handle, Out<Float> out) {
        return Engine.read(handle, "frameRate", out);
    }

    static Status sam_outgoing_screen_share_statistics_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_outgoing_screen_share_statistics_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_outgoing_screen_share_statistics_get_codec_name(long handle, Out<String> out) {
        return Engine.read(handle, "codecName", out);
    }

    static Status sam_outgoing_screen_share_statistics_get_bitrate_in_bps_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "bitrateInBps", out);
    }

    static Status sam_outgoing_screen_share_statistics_get_packet_count_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "packetCount", out);
    }

    static Status sam_outgoing_screen_share_statistics_get_stream_id_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "streamId", out);
    }

    static Status sam_outgoing_screen_share_statistics_get_frame_height_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "frameHeight", out);
    }

    static Status sam_outgoing_screen_share_statistics_get_frame_width_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "frameWidth", out);
    }

    static Status sam_outgoing_screen_share_statistics_get_frame_rate_internal(long handle, Out<Float> out) {
        return Engine.read(handle, "frameRate", out);
    }

    static Status sam_outgoing_data_channel_statistics_addref(long handle) {
        return Engine.addref(handle);
    }

    static Status sam_outgoing_data_channel_statistics_release(long handle) {
        return Engine.release(handle);
    }

    static Status sam_outgoing_data_channel_statistics_get_packet_count_internal(long handle, Out<Integer> out) {
        return Engine.read(handle, "packetCount", out);
    }
}
