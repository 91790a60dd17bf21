package com.azure.android.communication.calling;

/** Role of the local user in a call. */
public enum CallParticipantRole {
    UNKNOWN,
    ATTENDEE
}
