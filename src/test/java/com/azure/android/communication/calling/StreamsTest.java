/*
 * Starts and stops audio and video streams on a connected outgoing call. It checks which streams
 * are active on the call, the events each change raises, and the permission each operation needs.
 * Audio start and stop need RECORD_AUDIO and video start and stop need CAMERA; without them the
 * methods throw at once and change nothing. The listener tests count events with
 * CallTesting.Counter. The last test shows that listeners added through one wrapper are heard
 * through another wrapper over the same handle.
 */
package com.azure.android.communication.calling;

import static com.azure.android.communication.calling.CallTesting.assertThrows;
import static com.azure.android.communication.calling.CallTesting.connectedCall;
import static com.azure.android.communication.calling.CallTesting.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.azure.android.communication.calling.CallTesting.Counter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {
    /**
     * Each test gets a new connected call, because JUnit makes a new instance for each test.
     */
    private final Call call = connectedCall(CallDirection.OUTGOING);

    @Test
    public void outgoingAudioStreamStartsAndStops() throws Exception {
        CallTesting.grant(Manifest.permission.RECORD_AUDIO);
        LocalOutgoingAudioStream stream = new LocalOutgoingAudioStream();
        Counter streamHeard = new Counter();
        Counter callHeard = new Counter();
        stream.addOnStateChangedListener(streamHeard);
        call.addOnOutgoingAudioStateChangedListener(callHeard);

        call.startAudio(context(), stream).get();
        assertSame(stream, call.getActiveOutgoingAudioStream());
        // Starting raises one StateChanged on the stream and one OutgoingAudioStateChanged on the
        // call.
        assertEquals(1, streamHeard.count);
        assertEquals(1, callHeard.count);

        call.stopAudio(context(), stream).get();
        assertNull(call.getActiveOutgoingAudioStream());
        // Stopping the active stream raises both events again, so each counter reaches 2.
        assertEquals(2, streamHeard.count);
        assertEquals(2, callHeard.count);
    }

    @Test
    public void remoteIncomingStreamStopsAndStartsAgain() throws Exception {
        CallTesting.grant(Manifest.permission.RECORD_AUDIO);
        Counter incomingHeard = new Counter();
        // The listener is added after connecting, so the IncomingAudioStateChanged that connecting
        // raised is not counted.
        call.addOnIncomingAudioStateChangedListener(incomingHeard);
        // Connecting gave the call its remote incoming audio stream.
        IncomingAudioStream incoming = call.getActiveIncomingAudioStream();
        assertEquals(AudioStreamType.REMOTE_INCOMING, incoming.getType());

        call.stopAudio(context(), incoming).get();
        assertNull(call.getActiveIncomingAudioStream());
        // Stopping clears the active incoming stream and raises exactly one
        // IncomingAudioStateChanged.
        assertEquals(1, incomingHeard.count);
        call.startAudio(context(), incoming).get();
        // Starting it again makes the same object the active incoming stream.
        assertSame(incoming, call.getActiveIncomingAudioStream());
    }

    @Test
    public void audioStreamsNeedRecordAudio() {
        CallTesting.deny(Manifest.permission.RECORD_AUDIO);
        LocalOutgoingAudioStream outgoing = new LocalOutgoingAudioStream();
        IncomingAudioStream incoming = call.getActiveIncomingAudioStream();
        CallingCommunicationErrors error = CallingCommunicationErrors.NO_AUDIO_PERMISSION;

        // Each of these throws before any future exists, so assertThrows is used here rather than
        // assertFails.
        assertThrows(error, () -> call.startAudio(context(), outgoing));
        assertThrows(error, () -> call.stopAudio(context(), outgoing));
        assertThrows(error, () -> call.startAudio(context(), incoming));
        assertThrows(error, () -> call.stopAudio(context(), incoming));
        // Nothing changed: there is no outgoing stream, and the incoming one is still active.
        assertNull(call.getActiveOutgoingAudioStream());
        assertSame(incoming, call.getActiveIncomingAudioStream());
    }

    @Test
    public void videoStreamsNeedTheCamera() throws Exception {
        LocalVideoStream video = new LocalVideoStream(CallTesting.camera(CameraFacing.FRONT, true));
        CallTesting.grant(Manifest.permission.CAMERA);

        call.startVideo(context(), video).get();
        assertEquals(1, call.getOutgoingVideoStreams().size());
        assertSame(video, call.getOutgoingVideoStreams().get(0));
        CallTesting.deny(Manifest.permission.CAMERA);
        // Stopping needs the permission as well, and the refusal leaves the stream in the call's
        // list.
        assertThrows(CallingCommunicationErrors.NO_VIDEO_PERMISSION, () -> call.stopVideo(context(), video));
        assertEquals(1, call.getOutgoingVideoStreams().size());
        CallTesting.grant(Manifest.permission.CAMERA);
        call.stopVideo(context(), video).get();
        assertTrue(call.getOutgoingVideoStreams().isEmpty());
        CallTesting.deny(Manifest.permission.CAMERA);
        // Starting without the camera permission leaves the list empty.
        assertThrows(CallingCommunicationErrors.NO_VIDEO_PERMISSION, () -> call.startVideo(context(), video));
        assertTrue(call.getOutgoingVideoStreams().isEmpty());
    }

    @Test
    public void audioStreamListenersAreRemovedAndRestored() throws Exception {
        CallTesting.grant(Manifest.permission.RECORD_AUDIO);
        LocalOutgoingAudioStream stream = new LocalOutgoingAudioStream();
        Counter removed = new Counter();
        Counter kept = new Counter();
        stream.addOnStateChangedListener(removed);
        stream.addOnStateChangedListener(kept);
        // Removing one of two listeners must leave the other one registered.
        stream.removeOnStateChangedListener(removed);

        // This second wrapper is over the same handle; starting it shows which listeners still
        // hear the stream's StateChanged.
        LocalOutgoingAudioStream restored = new LocalOutgoingAudioStream(stream.getHandle(), false, true);
        call.startAudio(context(), restored).get();

        assertEquals(0, removed.count);
        // The event reaches the listener added through the first wrapper, so listeners stay with
        // the handle rather than with one Java object.
        assertEquals(1, kept.count);
        restored.removeOnStateChangedListener(kept);
        // Removing the last listener, even through the other wrapper, takes back the engine's
        // StateChanged registration for the handle.
        assertFalse(Engine.hasHandler(stream.getHandle(), "StateChanged"));
    }
}
