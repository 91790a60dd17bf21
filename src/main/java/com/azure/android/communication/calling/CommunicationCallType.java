package com.azure.android.communication.calling;

/** Type of a call. */
public enum CommunicationCallType {
    ONE_TO_ONE_CALL,
    GROUP_CALL
}
