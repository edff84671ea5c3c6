package com.telviria.mirrormirror.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import com.telviria.mirrormirror.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class ImageAnalyticsTest {

    @Before
    public void addCameras() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    private static void assertShown(ImageAnalytics activity, boolean shown, int... ids) {
        for (int id : ids)
            assertEquals(activity.getResources().getResourceEntryName(id), shown, activity.findViewById(id).isShown());
    }

    @Test
    public void launchOpensTheBackCameraOnTheLayoutSurfaceInCaptureMode() {
        ImageAnalytics activity = Robolectric.setupActivity(ImageAnalytics.class);

        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
        assertSame(surfaceView.getHolder(), shadowOf(activity.camera).getPreviewDisplay());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertShown(activity, true, R.id.captrure_button, R.id.top_view);
        assertShown(activity, false, R.id.starsView, R.id.loading_view, R.id.iconCamera);
    }
}
