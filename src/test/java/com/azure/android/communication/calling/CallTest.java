/*
 * Exercises Call under Robolectric through Engine, which places and connects calls by handle and
 * reports registered handlers, and CallTesting, which supplies calls, a Context, permission grants
 * and assertions on errors. Counter is passed as every kind of listener, and its count shows how
 * often it fired.
 */
package com.azure.android.communication.calling;

import static com.azure.android.communication.calling.CallTesting.assertFails;
import static com.azure.android.communication.calling.CallTesting.assertThrows;
import static com.azure.android.communication.calling.CallTesting.connectedCall;
import static com.azure.android.communication.calling.CallTesting.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.azure.android.communication.calling.CallTesting.Counter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * JUnit builds a new test instance per method, so each test starts this counter at zero.
     */
    private final Counter stateHeard = new Counter();

    /**
     * Mute calls check RECORD_AUDIO, so it is granted before each test; the test that needs it
     * missing denies it itself.
     */
    @Before
    public void grantMicrophone() {
        CallTesting.grant(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void connectingGivesTheCallItsIdRoleAndParticipants() {
        // Two remote participants: after connecting, the test expects 2 remote participants and a
        // total count of 3, one more than the remote ones.
        long handle = Engine.placeCall(CallDirection.OUTGOING, 2);
        Call call = Call.getInstance(handle, true);
        Counter idHeard = new Counter();
        Counter roleHeard = new Counter();
        Counter countHeard = new Counter();
        call.addOnStateChangedListener(stateHeard);
        call.addOnIdChangedListener(idHeard);
        call.addOnRoleChangedListener(roleHeard);
        call.addOnTotalParticipantCountChangedListener(countHeard);
        assertEquals(CallState.CONNECTING, call.getState());
        assertNull(call.getId());
        assertNull(call.getCallLobby());

        // Connecting must fire each of the four watched changes exactly once.
        Engine.connectCall(handle);

        assertEquals(1, stateHeard.count);
        assertEquals(1, idHeard.count);
        assertEquals(1, roleHeard.count);
        assertEquals(1, countHeard.count);
        assertEquals(CallState.CONNECTED, call.getState());
        assertNotNull(call.getId());
        assertEquals(CallParticipantRole.ATTENDEE, call.getCallParticipantRole());
        assertEquals(CallDirection.OUTGOING, call.getDirection());
        assertEquals(CommunicationCallType.GROUP_CALL, call.getType());
        assertEquals(3, call.getTotalParticipantCount());
        assertEquals(2, call.getRemoteParticipants().size());
        assertNull(call.getCallerInfo());
        assertNull(call.getCallEndReason());
        CallLobby lobby = call.getCallLobby();
        assertNotNull(lobby);
        // The lobby wrapper is reused: asking again returns the same object.
        assertSame(lobby, call.getCallLobby());
        // Only an incoming call carries caller info; the outgoing one above has none.
        assertNotNull(connectedCall(CallDirection.INCOMING).getCallerInfo());
    }

    @Test
    public void holdResumeAndHangUpFollowTheCallsState() throws Exception {
        Call call = connectedCall(CallDirection.OUTGOING);
        call.addOnStateChangedListener(stateHeard);

        // Each future is awaited with get so the state is settled before it is read.
        call.hold().get();
        assertEquals(CallState.LOCAL_HOLD, call.getState());
        // A second hold on a held call fails its future with INVALID_STATE and must not fire the
        // state listener.
        assertFails(CallingCommunicationErrors.INVALID_STATE, call.hold());
        call.resume().get();
        assertEquals(CallState.CONNECTED, call.getState());
        assertFails(CallingCommunicationErrors.INVALID_STATE, call.resume());
        call.hangUp().get();
        assertEquals(CallState.DISCONNECTED, call.getState());
        assertNotNull(call.getCallEndReason());
        assertFails(CallingCommunicationErrors.INVALID_STATE, call.hangUp(new HangUpOptions()));
        // 3 = hold, resume and hang-up; the three rejected calls add nothing.
        assertEquals(3, stateHeard.count);
    }

    @Test
    public void dtmfNeedsAConnectedCall() throws Exception {
        Call call = connectedCall(CallDirection.OUTGOING);
        call.sendDtmf(DtmfTone.POUND).get();
        call.hold().get();
        // DTMF works while connected but fails with INVALID_STATE once the call is on hold.
        assertFails(CallingCommunicationErrors.INVALID_STATE, call.sendDtmf(DtmfTone.POUND));
    }

    @Test
    public void removingAParticipantLeavesTheOthers() throws Exception {
        Call call = connectedCall(CallDirection.OUTGOING);
        Counter participantsHeard = new Counter();
        Counter countHeard = new Counter();
        call.addOnRemoteParticipantsUpdatedListener(participantsHeard);
        call.addOnTotalParticipantCountChangedListener(countHeard);
        List<RemoteParticipant> participants = call.getRemoteParticipants();

        call.removeParticipant(participants.get(0)).get();

        assertEquals(1, call.getRemoteParticipants().size());
        // The remaining participant keeps its wrapper identity and moves from index 1 to 0.
        assertSame(participants.get(1), call.getRemoteParticipants().get(0));
        // Total drops from 3 to 2, each listener firing once for the removal.
        assertEquals(2, call.getTotalParticipantCount());
        assertEquals(1, participantsHeard.count);
        assertEquals(1, countHeard.count);
        assertFails(CallingCommunicationErrors.INVALID_ARGUMENT, call.removeParticipant(participants.get(0)));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void muteAndUnmuteReadBackAndTellTheListeners() throws Exception {
        Call call = connectedCall(CallDirection.OUTGOING);
        Counter outgoingHeard = new Counter();
        Counter incomingHeard = new Counter();
        call.addOnOutgoingAudioStateChangedListener(outgoingHeard);
        call.addOnIncomingAudioStateChangedListener(incomingHeard);

        call.muteOutgoingAudio(context()).get();
        assertTrue(call.isOutgoingAudioMuted());
        call.unmuteOutgoingAudio(context()).get();
        assertFalse(call.isOutgoingAudioMuted());
        call.mute(context()).get();
        assertTrue(call.isOutgoingAudioMuted());
        call.unmute(context()).get();
        assertFalse(call.isOutgoingAudioMuted());
        // 4 = two mutes and two unmutes, the deprecated mute and unmute firing the same listener
        // as the newer names.
        assertEquals(4, outgoingHeard.count);

        call.muteIncomingAudio(context()).get();
        assertTrue(call.isIncomingAudioMuted());
        call.unmuteIncomingAudio(context()).get();
        assertFalse(call.isIncomingAudioMuted());
        assertEquals(2, incomingHeard.count);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void muteWithoutRecordAudioThrowsAndChangesNothing() {
        Call call = connectedCall(CallDirection.OUTGOING);
        // Denied only after the call is connected, so the connection itself is built with the
        // permission.
        CallTesting.deny(Manifest.permission.RECORD_AUDIO);
        CallingCommunicationErrors error = CallingCommunicationErrors.NO_AUDIO_PERMISSION;

        // The missing permission throws at once rather than failing a future, for incoming mute as
        // well as outgoing.
        assertThrows(error, () -> call.muteOutgoingAudio(context()));
        assertThrows(error, () -> call.unmuteOutgoingAudio(context()));
        assertThrows(error, () -> call.mute(context()));
        assertThrows(error, () -> call.unmute(context()));
        assertThrows(error, () -> call.muteIncomingAudio(context()));
        assertThrows(error, () -> call.unmuteIncomingAudio(context()));
        assertFalse(call.isOutgoingAudioMuted());
        assertFalse(call.isIncomingAudioMuted());
    }

    @Test
    public void removingTheLastListenerClearsTheEngineCallback() throws Exception {
        Call call = connectedCall(CallDirection.OUTGOING);
        call.addOnStateChangedListener(stateHeard);
        // The same listener added twice is recorded twice, so one hold is heard twice.
        call.addOnStateChangedListener(stateHeard);

        call.hold().get();
        assertEquals(2, stateHeard.count);
        // Removing one record leaves the other, which hears resume, and the engine keeps its
        // StateChanged handler.
        call.removeOnStateChangedListener(stateHeard);
        call.resume().get();
        assertEquals(3, stateHeard.count);
        assertTrue(Engine.hasHandler(call.getHandle(), "StateChanged"));
        // Removing the last record must clear the engine's StateChanged handler, so the following
        // hold leaves the count at 3.
        call.removeOnStateChangedListener(stateHeard);
        call.hold().get();
        assertEquals(3, stateHeard.count);
        assertFalse(Engine.hasHandler(call.getHandle(), "StateChanged"));
    }

    @Test
    public void aNewWrapperRestoresTheRecordedListeners() throws Exception {
        Call call = connectedCall(CallDirection.OUTGOING);
        Counter outgoingHeard = new Counter();
        call.addOnStateChangedListener(stateHeard);
        call.addOnOutgoingAudioStateChangedListener(outgoingHeard);

        // A second wrapper of the same handle must take over the listeners added through the
        // first.
        Call restored = new Call(call.getHandle(), false, true);
        restored.hold().get();
        restored.muteOutgoingAudio(context()).get();

        // Each counter is 1, not 2: the listeners are heard once per change even though two
        // wrappers of the handle exist.
        assertEquals(1, stateHeard.count);
        assertEquals(1, outgoingHeard.count);
    }
}
