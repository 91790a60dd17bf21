/*
 * Drives LocalOutgoingVideoStreamRenderer under Robolectric. setUp registers a front and a back
 * Android camera with the camera shadow and makes matching 640x480 host-side cameras. Each test
 * starts a preview and then plays the framework's part by firing the TextureView's surface
 * callbacks or turning the display. The checks cover the frame size as it is turned for camera and
 * display, how the TextureView is scaled, how often listeners are told, switching cameras, a
 * camera that cannot start, and what stopping and closing leave behind.
 */
package com.azure.android.communication.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class LocalOutgoingVideoStreamRendererTest {
    private Application context;
    private VideoDeviceInfo front;
    private VideoDeviceInfo back;
    /**
     * These count RendererListener calls, and they start at zero in each test because JUnit makes
     * a new instance for each one.
     */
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
        // The front camera's 270-degree mounting turns its 640x480 frame into the 480x640 that the
        // tests expect at display rotation 0.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        front = CallTesting.camera(CameraFacing.FRONT, true);
        back = CallTesting.camera(CameraFacing.BACK, true);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        // Under Robolectric, ids 0 and 1 then appear as cameras to
        // android.hardware.Camera.getCameraInfo.
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Plays the framework's part: the TextureView's surface becomes available. */
    private static TextureView surfaceAvailable(VideoStreamView view) {
        // The first child is the TextureView that the renderer adds when a preview starts; with a
        // camera that failed to start there is none.
        TextureView textureView = (TextureView) view.getChildAt(0);
        // Robolectric never makes a surface by itself, so the test calls the listener that the
        // renderer set. Texture name 0 and the 640x480 size are needed only to make the call.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        return textureView;
    }

    private static void rotateDisplay(int rotation) {
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        // Idling the main looper runs whatever the rotation posted there, so the renderer sees the
        // new rotation before the next check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSize(int width, int height, StreamSize size) {
        assertEquals(width, size.getWidth());
        assertEquals(height, size.getHeight());
    }

    @Test
    public void previewShowsTheCameraFrameTurnedForCameraAndDisplay() {
        LocalVideoStream stream = new LocalVideoStream(front);
        // A renderer of the same stream that is not started hears the frame size too.
        new LocalOutgoingVideoStreamRenderer(context, stream);
        LocalOutgoingVideoStreamRenderer renderer = new LocalOutgoingVideoStreamRenderer(context, stream);
        renderer.SetRendererListener(listener);
        VideoStreamView view = renderer.StartPreview(new CreateViewOptions(ScalingMode.CROP));
        surfaceAvailable(view);

        // A quarter turn for the front camera makes 640x480 into 480x640. The first frame is
        // reported as soon as the surface is available, before any update callback.
        assertSize(480, 640, renderer.GetVideoFrameSize());
        assertEquals(1, firstFrames);
        rotateDisplay(Surface.ROTATION_90);
        // Turning the display by 90 degrees cancels that quarter turn, so the view now reports
        // 640x480.
        assertSize(640, 480, view.GetVideoFrameSize());
    }

    @Test
    public void firstFrameIsToldOnceAndASecondStartIsRefused() {
        LocalOutgoingVideoStreamRenderer renderer = new LocalOutgoingVideoStreamRenderer(context, new LocalVideoStream(front));
        renderer.SetRendererListener(listener);
        TextureView textureView = surfaceAvailable(renderer.StartPreview(new CreateViewOptions(ScalingMode.FIT)));
        // Two update callbacks after the surface exists must not report the first frame again.
        textureView.getSurfaceTextureListener().onSurfaceTextureUpdated(new SurfaceTexture(0));
        textureView.getSurfaceTextureListener().onSurfaceTextureUpdated(new SurfaceTexture(0));

        assertEquals(1, firstFrames);
        // The renderer keeps one view at a time, so a second start while the first view is live
        // throws.
        CallTesting.assertThrows(CallingCommunicationErrors.MULTIPLE_VIEWS_NOT_SUPPORTED,
                () -> renderer.StartPreview(new CreateViewOptions(ScalingMode.FIT)));
    }

    private TextureView scaledInto300x300(ScalingMode scalingMode) {
        LocalOutgoingVideoStreamRenderer renderer = new LocalOutgoingVideoStreamRenderer(context, new LocalVideoStream(front));
        VideoStreamView view = renderer.StartPreview(new CreateViewOptions(scalingMode));
        // Laying the view out at 300x300 before the surface appears gives the renderer the size to
        // scale the TextureView against.
        view.layout(0, 0, 300, 300);
        return surfaceAvailable(view);
    }

    @Test
    public void cropFillsTheViewAndFitShowsTheWholeFrame() {
        TextureView crop = scaledInto300x300(ScalingMode.CROP);
        TextureView fit = scaledInto300x300(ScalingMode.FIT);

        // A 480x640 frame in a 300x300 view.
        assertEquals(1f, crop.getScaleX(), 1e-4);
        // CROP covers the view: the width stays 300 and the height grows to 300 * 640/480 = 400,
        // which keeps the 3:4 frame and cuts off the excess at top and bottom.
        assertEquals(640f / 480, crop.getScaleY(), 1e-4);
        // FIT shows the whole frame: the height stays 300 and the width shrinks to 300 * 480/640 =
        // 225, which leaves bars at the sides.
        assertEquals(480f / 640, fit.getScaleX(), 1e-4);
        assertEquals(1f, fit.getScaleY(), 1e-4);
    }

    @Test
    public void switchingTheCameraCompletesTheFutureOnlyWhileStarted() {
        LocalVideoStream stream = new LocalVideoStream(front);
        LocalOutgoingVideoStreamRenderer renderer = new LocalOutgoingVideoStreamRenderer(context, stream);
        CompletableFuture<Void> notStarted = new CompletableFuture<>();
        // Before StartPreview the renderer leaves the future pending, and the last check shows
        // that starting later does not complete it either.
        renderer.SwitchVideoDeviceInfo(back, notStarted);
        assertFalse(notStarted.isDone());

        surfaceAvailable(renderer.StartPreview(new CreateViewOptions(ScalingMode.CROP)));
        CompletableFuture<Void> first = new CompletableFuture<>();
        CompletableFuture<Void> second = new CompletableFuture<>();
        // While the preview is started, each switch completes its own future at once, and
        // switching back leaves the stream on the front camera.
        renderer.SwitchVideoDeviceInfo(back, first);
        renderer.SwitchVideoDeviceInfo(front, second);

        assertTrue(first.isDone());
        assertTrue(second.isDone());
        assertSame(front, stream.getSource());
        assertFalse(notStarted.isDone());
    }

    @Test
    public void aCameraThatCannotStartFailsTheRenderer() {
        // Because canStart is false, the engine reports FAILED when the renderer binds to this
        // camera.
        VideoDeviceInfo broken = CallTesting.camera(CameraFacing.BACK, false);
        LocalOutgoingVideoStreamRenderer renderer = new LocalOutgoingVideoStreamRenderer(context, new LocalVideoStream(broken));
        renderer.SetRendererListener(listener);

        VideoStreamView view = renderer.StartPreview(new CreateViewOptions(ScalingMode.CROP));

        // The failure reaches onRendererFailedToStart, and no TextureView is added to the view.
        assertEquals(1, failures);
        assertEquals(0, view.getChildCount());
        // A failed start does not count as a live view, so starting again is allowed and fails
        // again instead of throwing MULTIPLE_VIEWS_NOT_SUPPORTED.
        renderer.StartPreview(new CreateViewOptions(ScalingMode.CROP));
        assertEquals(2, failures);
        // Stopping and closing after failed starts must not throw.
        renderer.StopPreview();
        renderer.close();
    }

    @Test
    public void stoppingReleasesAndDisposesTheView() {
        LocalOutgoingVideoStreamRenderer renderer = new LocalOutgoingVideoStreamRenderer(context, new LocalVideoStream(front));
        VideoStreamView view = renderer.StartPreview(new CreateViewOptions(ScalingMode.CROP));
        surfaceAvailable(view);
        // Closing alone leaves the TextureView in the view; only StopPreview removes it.
        renderer.close();
        assertEquals(1, view.getChildCount());

        renderer.StopPreview();

        assertEquals(0, view.getChildCount());
        rotateDisplay(Surface.ROTATION_90);
        // A stopped view no longer follows the display: its size stays 480x640 after the same turn
        // that gave 640x480 in the first test.
        assertSize(480, 640, view.GetVideoFrameSize());
        // Closing a second time, after StopPreview, must not throw.
        renderer.close();
    }
}
