/*
 * Abstract base for outgoing video streams; passes cookie and addRef on to CallVideoStream.
 */
package com.azure.android.communication.calling;

/** Represents an outgoing video stream */
public abstract class OutgoingVideoStream extends CallVideoStream {

    public OutgoingVideoStream(long cookie, boolean addRef){
        super(cookie, addRef);
    }

    // Internal.
    @Override
    public long getHandle() {
        // Returns the handle field inherited from CallVideoStream.
        return this.handle;
    }
}
