package com.azure.android.communication.calling;

/** Noise suppression of outgoing audio. */
public enum NoiseSuppressionMode {
    OFF,
    AUTO,
    LOW,
    HIGH
}
