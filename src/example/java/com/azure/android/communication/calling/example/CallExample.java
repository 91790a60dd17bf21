package com.azure.android.communication.calling.example;

import android.Manifest;
import android.app.Application;

import com.azure.android.communication.calling.Call;
import com.azure.android.communication.calling.CallDirection;
import com.azure.android.communication.calling.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The README's example, run under Robolectric by `mvn -q test -Dtest=CallExample`. The engine
 * stand-in's host side places and connects the call, as the rest of the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class CallExample {
    @Test
    public void placeHoldResumeAndHangUp() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);

        long handle = Engine.placeCall(CallDirection.OUTGOING, 2);
        Call call = Call.getInstance(handle, true);
        call.addOnStateChangedListener(event -> System.out.println("state changed: " + call.getState()));
        Engine.connectCall(handle);

        call.muteOutgoingAudio(context).get();
        System.out.println("isOutgoingAudioMuted(): " + call.isOutgoingAudioMuted());
        call.hold().get();
        call.resume().get();
        call.hangUp().get();
        System.out.println("getState(): " + call.getState());
    }
}
