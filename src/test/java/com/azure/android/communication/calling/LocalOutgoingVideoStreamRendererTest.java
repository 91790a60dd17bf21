package com.azure.android.communication.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;

import pb.b_2;

@RunWith(RobolectricTestRunner.class)
public class LocalOutgoingVideoStreamRendererTest {
    private Application context;
    private VideoDeviceInfo front;
    private VideoDeviceInfo back;
    private int firstFrames;
    private int failures;

    private final RendererListener listener = new RendererListener() {
        @Override
        public void onFirstFrameRendered() {
            firstFrames++;
        }

        @Override
        public void onRendererFailedToStart() {
            failures++;
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        front = VideoDeviceInfo.getInstance(Engine.createCamera(CameraFacing.FRONT, 640, 480, true), true);
        back = VideoDeviceInfo.getInstance(Engine.createCamera(CameraFacing.BACK, 640, 480, true), true);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Plays the framework's part: the TextureView's surface becomes available. */
    private static TextureView surfaceAvailable(VideoStreamView view) {
        TextureView textureView = (TextureView) view.getChildAt(0);
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        return textureView;
    }

    private static void rotateDisplay(int rotation) {
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSize(int width, int height, StreamSize size) {
        assertEquals(width, size.getWidth());
        assertEquals(height, size.getHeight());
    }

    @Test
    public void previewShowsTheCameraFrameTurnedForCameraAndDisplay() {
        LocalOutgoingVideoStreamRenderer renderer = new LocalOutgoingVideoStreamRenderer(context, new LocalVideoStream(front));
        renderer.SetRendererListener(listener);
        VideoStreamView view = renderer.StartPreview(new CreateViewOptions(ScalingMode.CROP));
        surfaceAvailable(view);

        assertSize(480, 640, renderer.GetVideoFrameSize());
        assertEquals(1, firstFrames);
        rotateDisplay(Surface.ROTATION_90);
        assertSize(640, 480, view.GetVideoFrameSize());
    }
}
