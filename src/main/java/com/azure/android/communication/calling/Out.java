package com.azure.android.communication.calling;

/**
 * Holds a value that a native call writes back to its caller.
 */
public final class Out<T> {
    public T value;
}
