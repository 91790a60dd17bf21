/*
 * Wrapper for a call's incoming audio stream handle; Factories.CallAudioStreamFactory returns it
 * for every stream type other than LOCAL_OUTGOING.
 */
package com.azure.android.communication.calling;

/** The audio that a call receives from its remote participants. */
public final class IncomingAudioStream extends CallAudioStream {
    public IncomingAudioStream(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }

    public static IncomingAudioStream getInstance(final long cookie, boolean doAddRef) {
        // With doAddRef true a cache hit releases the cookie's reference through the shared audio
        // stream release, since the cached wrapper holds its own.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.IncomingAudioStream, IncomingAudioStream.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_call_audio_stream_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.IncomingAudioStream, IncomingAudioStream.class, false);
    }
}
