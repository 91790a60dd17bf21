/*
 * Checks the options objects used to join calls, and a call's live outgoing audio filters. Setters
 * return their own object so that calls chain, values read back as they were set, and a list of
 * outgoing video streams keeps its order. The deprecated AudioOptions and VideoOptions are still
 * covered, so deprecation warnings are suppressed.
 */
package com.azure.android.communication.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class OptionsTest {
    @Test
    public void joinCallOptionsChainAndKeepTheOutgoingVideoStreamsInOrder() {
        LocalVideoStream front = new LocalVideoStream(CallTesting.camera(CameraFacing.FRONT, true));
        LocalVideoStream back = new LocalVideoStream(CallTesting.camera(CameraFacing.BACK, true));
        OutgoingVideoOptions videoOptions = new OutgoingVideoOptions()
                .setOutgoingVideoStreams(List.<OutgoingVideoStream>of(front, back));
        JoinCallOptions options = new JoinCallOptions();

        // Each setter must return this same JoinCallOptions rather than a copy, or the chain would
        // not configure one object.
        assertSame(options, options.setIncomingAudioOptions(new IncomingAudioOptions())
                .setIncomingVideoOptions(new IncomingVideoOptions())
                .setOutgoingAudioOptions(new OutgoingAudioOptions())
                .setOutgoingVideoOptions(videoOptions));
        List<OutgoingVideoStream> streams = videoOptions.getStreams();
        assertEquals(2, streams.size());
        // The streams come back in the order they were given, front before back.
        assertSame(front, streams.get(0));
        assertSame(back, streams.get(1));
        // Setting an empty list replaces the two earlier streams.
        assertTrue(videoOptions.setOutgoingVideoStreams(Collections.<OutgoingVideoStream>emptyList()).getStreams().isEmpty());
    }

    @Test
    public void deprecatedAudioAndVideoOptionsReadBackAndNullClears() {
        JoinCallOptions options = new JoinCallOptions();
        AudioOptions audio = new AudioOptions();
        VideoOptions video = new VideoOptions();

        assertSame(audio, options.setAudioOptions(audio).getAudioOptions());
        assertSame(video, options.setVideoOptions(video).getVideoOptions());
        // Passing null clears each deprecated option, so its getter returns null.
        assertNull(options.setAudioOptions(null).getAudioOptions());
        assertNull(options.setVideoOptions(null).getVideoOptions());
        // Each new JoinCallOptions gets a handle of its own.
        assertNotEquals(options.getHandle(), new JoinCallOptions().getHandle());
    }

    @Test
    public void joinTeamsCallOptionsChain() {
        JoinTeamsCallOptions options = new JoinTeamsCallOptions();
        assertSame(options, options.setIncomingAudioOptions(new IncomingAudioOptions())
                .setIncomingVideoOptions(new IncomingVideoOptions())
                .setOutgoingAudioOptions(new OutgoingAudioOptions())
                .setOutgoingVideoOptions(new OutgoingVideoOptions()));
    }

    @Test
    public void liveOutgoingAudioFiltersKeepWhatIsSet() {
        Call call = CallTesting.connectedCall(CallDirection.OUTGOING);
        LiveOutgoingAudioFilters filters = call.getLiveOutgoingAudioFilters();
        // The call hands out the same filters object on every read.
        assertSame(filters, call.getLiveOutgoingAudioFilters());

        // Each value set here differs from the call's starting filters (AUTO noise suppression,
        // echo cancellation on, music mode off), so reading them back shows that every write took
        // effect.
        assertSame(filters, filters.setNoiseSuppressionMode(NoiseSuppressionMode.HIGH)
                .setAcousticEchoCancellationEnabled(false)
                .setMusicModeEnabled(true));

        // The values are read back through a new get from the call.
        LiveOutgoingAudioFilters again = call.getLiveOutgoingAudioFilters();
        assertEquals(NoiseSuppressionMode.HIGH, again.getNoiseSuppressionMode());
        assertFalse(again.isAcousticEchoCancellationEnabled());
        assertTrue(again.isMusicModeEnabled());
    }
}
