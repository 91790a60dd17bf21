/*
 * Callback handed a ParticipantsUpdatedEvent when participants are added or removed.
 */
package com.azure.android.communication.calling;

public interface ParticipantsUpdatedListener {
    void onParticipantsUpdated(ParticipantsUpdatedEvent args);
}
