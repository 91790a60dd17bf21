/*
 * Callback that takes an AudioStreamStateChangedEvent when an audio stream starts or stops.
 */
package com.azure.android.communication.calling;

public interface AudioStreamStateChangedListener {
    void onAudioStreamStateChanged(AudioStreamStateChangedEvent args);
}
