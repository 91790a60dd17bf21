/*
 * Holds a native outgoing-video options object whose main content is a list of outgoing video
 * streams. The no-argument constructor creates a fresh native object, while the (cookie, addRef)
 * constructor and getInstance wrap an existing one through ProjectedObjectCache. getStreams reads
 * the stream handles back as wrappers. setOutgoingVideoStreams sends the handles of the given
 * streams to the native side and returns this object so calls can be chained.
 */
package com.azure.android.communication.calling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Optional call options for an outgoing call video */
public final class OutgoingVideoOptions {
    long handle;

    static {
        // Loads the native libraries when the class initialises, before any constructor can call
        // into NativeLibrary.
        CallClient.loadNativeLibraries();
    }

    public OutgoingVideoOptions() {
        Out<Long> value = new Out<Long>();
        Status status = NativeLibrary.sam_outgoing_video_options_create(value);
        // The handle is stored before the status check, so checkStatus sees the handle the create
        // call produced.
        this.handle = value.value;
        NativeLibraryHelpers.checkStatus(this.handle, status);
        ProjectedObjectCache.add(this, this.handle);
    }

    // Internal.
    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(this.handle,
                NativeLibrary.sam_outgoing_video_options_release(this.handle));

        this.handle = 0;
    }

    public long getHandle() {
        return this.handle;
    }

    public OutgoingVideoOptions(long cookie, boolean addRef) {
        this.handle = cookie;
        // Only addRef false takes a new native reference; true adopts the caller's.
        if (addRef == false) {
            NativeLibrary.sam_outgoing_video_options_addref(this.handle);
        }

        ProjectedObjectCache.add(this, this.handle);
    }

    public static OutgoingVideoOptions getInstance(long cookie, boolean addRef) {
        OutgoingVideoOptions instance;
        if (addRef) {
            // On a cache hit the cookie's native reference is released, because the cached wrapper
            // already owns one.
            instance = ProjectedObjectCache.<OutgoingVideoOptions>getOrCreate(cookie, ModelClass.OutgoingVideoOptions, OutgoingVideoOptions.class, true , new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_outgoing_video_options_release(cookie);
                }
            });
        } else {
            instance = ProjectedObjectCache.<OutgoingVideoOptions>getOrCreate(cookie, ModelClass.OutgoingVideoOptions, OutgoingVideoOptions.class, false);
        }

        return instance;
    }

    /**
     * Video streams.
     * @return OutgoingVideoStream list
     */
    public List<OutgoingVideoStream> getStreams() {
        Out<long[]> value = new Out<long[]>();
        Out<Integer> value_size = new Out<Integer>();
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_video_options_get_streams(this.handle, value, value_size));
        List<OutgoingVideoStream> list = new ArrayList<OutgoingVideoStream>();
        for (int i = 0; i < value.value.length; i++) {
            // Each stream handle is wrapped by the factory with addRef true, so the wrapper adopts
            // the returned reference. The result is read-only, and empty when the native array is
            // empty.
            list.add(Factories.OutgoingVideoStreamFactory(value.value[i], true));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Video streams.
     * @param value OutgoingVideoStream list
     */
    public OutgoingVideoOptions setOutgoingVideoStreams(Iterable<OutgoingVideoStream> value) {
        List<OutgoingVideoStream> list = new ArrayList<OutgoingVideoStream>();
        // Copies the Iterable into a list so its size is known for the array. A null Iterable
        // throws NullPointerException here.
        for(OutgoingVideoStream item: value) {
            list.add(item);
        }
        OutgoingVideoStream[] array = list.toArray(new OutgoingVideoStream[list.size()]);
        this.setOutgoingVideoStreamsInternal(array);
        return this;
    }

    private void setOutgoingVideoStreamsInternal(OutgoingVideoStream[] value) {
        long[] array = new long[value.length];
        for (int i = 0; i < value.length; i++) {
            // Only the raw handles cross to native code. A null element in the array throws
            // NullPointerException at this line.
            array[i] = value[i].handle;
        }

        // The array length is passed alongside the array. An empty input sends a zero-length
        // array.
        NativeLibraryHelpers.checkStatus(this.handle, NativeLibrary.sam_outgoing_video_options_set_outgoing_video_streams_internal(this.handle, array, array.length));

    }
}
