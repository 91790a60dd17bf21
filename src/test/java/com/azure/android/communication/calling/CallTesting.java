/*
 * Gives the call tests one Robolectric application, permission control through its shadow, and
 * host-side objects made with Engine: a 640x480 camera wrapped as a VideoDeviceInfo, and an
 * outgoing call that is already CONNECTED. The assert helpers check the CallingCommunicationErrors
 * code of a failure, whether it comes from a future or is thrown at once.
 */
package com.azure.android.communication.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the call tests share: a context, calls placed through the host side, and checks. */
final class CallTesting {
    private CallTesting() {
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant(String... permissions) {
        Shadows.shadowOf(context()).grantPermissions(permissions);
    }

    static void deny(String... permissions) {
        Shadows.shadowOf(context()).denyPermissions(permissions);
    }

    /** A camera of 640x480 frames from the host side. */
    static VideoDeviceInfo camera(CameraFacing facing, boolean canStart) {
        // The 640x480 size shows up later in frame sizes and statistics, and canStart false makes
        // binding a renderer to this camera report FAILED.
        return VideoDeviceInfo.getInstance(Engine.createCamera(facing, 640, 480, canStart), true);
    }

    static Call connectedCall(CallDirection direction) {
        // With two remote participants the engine marks the call a GROUP_CALL and counts three
        // participants in total.
        long handle = Engine.placeCall(direction, 2);
        // The wrapper is made before connecting because the engine drops events that have nothing
        // registered, so only what exists now hears the connect events.
        Call call = Call.getInstance(handle, true);
        Engine.connectCall(handle);
        return call;
    }

    static void assertFails(CallingCommunicationErrors error, CompletableFuture<Void> future) throws InterruptedException {
        try {
            future.get();
            fail("the future completed");
        } catch (ExecutionException e) {
            // A cause of any other type ends the test with a ClassCastException rather than an
            // assertion failure.
            assertEquals(error, ((CallingCommunicationException) e.getCause()).getErrorCode());
        }
    }

    static void assertThrows(CallingCommunicationErrors error, Runnable action) {
        try {
            action.run();
            fail("nothing was thrown");
        } catch (CallingCommunicationException e) {
            assertEquals(error, e.getErrorCode());
        }
    }

    /** Counts the events that it hears. */
    static final class Counter implements PropertyChangedListener, ParticipantsUpdatedListener,
            AudioStreamStateChangedListener {
        int count;

        @Override
        public void onPropertyChanged(PropertyChangedEvent args) {
            count++;
        }

        @Override
        public void onParticipantsUpdated(ParticipantsUpdatedEvent args) {
            count++;
        }

        @Override
        public void onAudioStreamStateChanged(AudioStreamStateChangedEvent args) {
            count++;
        }
    }
}
