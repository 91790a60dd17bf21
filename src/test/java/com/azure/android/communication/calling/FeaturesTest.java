/*
 * Checks that a connected call hands out each of its features, the same object each time it is
 * asked, and refuses a feature class it does not offer. It then checks that the media-statistics
 * feature reports the call's outgoing audio, video, screen-share and data-channel streams. Screen
 * shares and data channels are added from the host side because the call cannot start them itself.
 * Values the engine does not hold read as null, and a kind of stream with no entries gives an
 * empty list.
 */
package com.azure.android.communication.calling;

import static com.azure.android.communication.calling.CallTesting.assertThrows;
import static com.azure.android.communication.calling.CallTesting.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
    private final Call call = CallTesting.connectedCall(CallDirection.OUTGOING);

    /** A feature that Call does not offer. */
    static final class OtherCallFeature extends CallFeature {
        OtherCallFeature() {
            // The constructor never runs; only the class is passed to the call.
            super(0, true);
        }
    }

    private <T extends CallFeature> T feature(final Class<T> featureClass) {
        // Wraps a class literal in the lambda that Call.feature expects, so a test can loop over
        // classes.
        return call.feature(() -> featureClass);
    }

    private OutgoingMediaStatistics statistics() {
        // Each use asks the feature again instead of keeping one object, so the check after
        // stopVideo reads it afresh.
        return feature(MediaStatisticsCallFeature.class).getOutgoingMediaStatistics();
    }

    @Test
    public void eachFeatureIsGivenAndTheSameEachTime() {
        List<Class<? extends CallFeature>> features = Arrays.asList(RecordingCallFeature.class,
                CaptionsCallFeature.class, TranscriptionCallFeature.class, DominantSpeakersCallFeature.class,
                RaiseHandCallFeature.class, LocalUserDiagnosticsCallFeature.class, SpotlightCallFeature.class,
                MediaStatisticsCallFeature.class, DataChannelCallFeature.class);
        for (Class<? extends CallFeature> featureClass : features) {
            CallFeature feature = feature(featureClass);
            assertSame(featureClass, feature.getClass());
            // The engine stores a feature under its name on first use and returns that same handle
            // afterwards, but this assertion also needs the same Java object.
            assertSame(feature, feature(featureClass));
        }
        // An unknown class fails at once with a thrown exception, not through a future.
        assertThrows(CallingCommunicationErrors.CALL_FEATURE_EXTENSION_NOT_FOUND, () -> feature(OtherCallFeature.class));
    }

    @Test
    public void outgoingStatisticsFollowTheCallsOutgoingStreams() throws Exception {
        // startAudio needs RECORD_AUDIO and startVideo needs CAMERA, or they throw.
        CallTesting.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        call.startAudio(context(), new LocalOutgoingAudioStream()).get();
        LocalVideoStream video = new LocalVideoStream(CallTesting.camera(CameraFacing.BACK, true));
        call.startVideo(context(), video).get();
        Engine.addScreenShare(call.getHandle());
        Engine.addDataChannel(call.getHandle());

        OutgoingMediaStatistics statistics = statistics();

        assertEquals(1, statistics.getAudioStatistics().size());
        assertEquals(1, statistics.getScreenShareStatistics().size());
        assertEquals(1, statistics.getDataChannelStatistics().size());
        OutgoingVideoStatistics videoStatistics = statistics.getVideoStatistics().get(0);
        // 640x480 is the size CallTesting.camera gives every camera, and the statistic takes it
        // from the stream's source camera.
        assertEquals(Integer.valueOf(640), videoStatistics.getFrameWidth());
        assertEquals(Integer.valueOf(480), videoStatistics.getFrameHeight());
        assertNotNull(videoStatistics.getCodecName());
        assertNotNull(videoStatistics.getStreamId());
        OutgoingAudioStatistics audioStatistics = statistics.getAudioStatistics().get(0);
        assertNotNull(audioStatistics.getCodecName());
        assertNotNull(statistics.getScreenShareStatistics().get(0).getStreamId());
        try {
            statistics.getVideoStatistics().add(videoStatistics);
            fail("the list took a change");
        } catch (UnsupportedOperationException expected) {
            // The lists are read-only.
        }

        call.stopVideo(context(), video).get();
        // Stopping takes the stream out of the call's video list, so a fresh read has no video
        // entry.
        assertTrue(statistics().getVideoStatistics().isEmpty());
    }

    @Test
    public void valuesTheEngineCannotKnowAreNull() throws Exception {
        CallTesting.grant(Manifest.permission.CAMERA);
        call.startVideo(context(), new LocalVideoStream(CallTesting.camera(CameraFacing.BACK, true))).get();

        OutgoingVideoStatistics video = statistics().getVideoStatistics().get(0);

        // The engine never sets bitrate, packet count or frame rate, so these boxed getters return
        // null rather than 0.
        assertNull(video.getBitrateInBps());
        assertNull(video.getPacketCount());
        assertNull(video.getFrameRate());
    }

    @Test
    public void aCallWithoutOutgoingStreamsHasEmptyStatistics() {
        // Connecting sets only the incoming audio stream, so every outgoing list is empty rather
        // than null.
        OutgoingMediaStatistics statistics = statistics();
        assertTrue(statistics.getAudioStatistics().isEmpty());
        assertTrue(statistics.getVideoStatistics().isEmpty());
        assertTrue(statistics.getScreenShareStatistics().isEmpty());
        assertTrue(statistics.getDataChannelStatistics().isEmpty());
    }
}
