/*
 * Projects a native outgoing-audio filter set into Java. Noise suppression mode, acoustic echo
 * cancellation and music mode are each read and written through native calls on the held handle,
 * with no Java-side copy. Each instance is registered in ProjectedObjectCache when constructed and
 * releases its native reference in finalize. Setters return this, so several filters can be
 * changed in one chain.
 */
package com.azure.android.communication.calling;

public final class LiveOutgoingAudioFilters
{
    long handle;

    public LiveOutgoingAudioFilters(long handle, boolean doAddRef) {
        this.handle = handle;
        // A reference is added here only when doAddRef is false; with true the handle is stored
        // without one. Either way, finalize releases one reference.
        if (!doAddRef) {
            NativeLibrary.sam_live_outgoing_audio_filters_addref(this.handle);
        }
        ProjectedObjectCache.add(this, this.handle);
    }

    public static LiveOutgoingAudioFilters getInstance(final long cookie, boolean doAddRef) {
        // On a cache hit with doAddRef true, the reference carried by the cookie is released,
        // because the cached instance is returned instead of a new one.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.LiveOutgoingAudioFilters, LiveOutgoingAudioFilters.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_live_outgoing_audio_filters_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.LiveOutgoingAudioFilters, LiveOutgoingAudioFilters.class, false);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_live_outgoing_audio_filters_release(handle));
        // Zeroing the handle means any later native call on this object passes zero rather than
        // the released handle.
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }

    public NoiseSuppressionMode getNoiseSuppressionMode() {
        Out<NoiseSuppressionMode> retval = new Out<NoiseSuppressionMode>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_live_outgoing_audio_filters_get_noise_suppression_mode(handle, retval));
        return retval.value;
    }

    public boolean isAcousticEchoCancellationEnabled() {
        Out<Boolean> retval = new Out<Boolean>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_live_outgoing_audio_filters_get_acoustic_echo_cancellation_enabled(handle, retval));
        return retval.value;
    }

    public boolean isMusicModeEnabled() {
        Out<Boolean> retval = new Out<Boolean>();
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_live_outgoing_audio_filters_get_music_mode_enabled(handle, retval));
        return retval.value;
    }

    public LiveOutgoingAudioFilters setAcousticEchoCancellationEnabled(boolean acousticEchoCancellationEnabled) {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_live_outgoing_audio_filters_set_acoustic_echo_cancellation_enabled(handle, acousticEchoCancellationEnabled));
        return this;
    }

    public LiveOutgoingAudioFilters setMusicModeEnabled(boolean musicModeEnabled) {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_live_outgoing_audio_filters_set_music_mode_enabled(handle, musicModeEnabled));
        return this;
    }

    public LiveOutgoingAudioFilters setNoiseSuppressionMode(NoiseSuppressionMode noiseSuppressionMode) {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_live_outgoing_audio_filters_set_noise_suppression_mode(handle, noiseSuppressionMode));
        return this;
    }

}
