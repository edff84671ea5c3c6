/*
 * Drives the ImageAnalytics screen under Robolectric through launch, capture, rating, retake,
 * camera switch, gallery pick, pause and interstitial display. Before each test, addCameras
 * registers a back and a front camera. Each test then sets up a fresh activity and places a scene
 * with ShadowPictureCamera.placeScene, which sets the picture bytes and the face count that the
 * device stubs hand back; picture() builds those bytes. After a capture, waitForRating advances
 * the main looper so that delayed work runs. stars() and assertShown then read the outcome from
 * button colours and view visibility.
 */
package com.telviria.mirrormirror.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telviria.mirrormirror.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import device.GalleryProvider;
import device.ShadowPictureCamera;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class ImageAnalyticsTest {

    @Before
    public void addCameras() {
        // Each camera's id is its facing constant, so comparing getLastOpenedCameraId with
        // CAMERA_FACING_BACK or CAMERA_FACING_FRONT tells which way the opened camera faces.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** A lossless picture whose rows repeat the green values 0 to greens - 1 from its top. */
    private static byte[] picture(int width, int height, int greens) throws Exception {
        // TYPE_INT_RGB with red and blue left at zero makes every pixel's colour just its green
        // value y % greens; with greens 10, row 23 has green 3 in every column.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, (y % greens) << 8);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void waitForRating() {
        // Runs the tasks posted to the main looper that fall due within 3 seconds, so any rating
        // the activity schedules must appear within that window for the later checks to see it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private static void press(ImageAnalytics activity, int id) {
        // performClick calls the view's click listener on the spot, so whatever the handler does
        // at once can be checked right after this returns.
        activity.findViewById(id).performClick();
    }

    /** The stars from first to last: '*' yellow, '.' gray. */
    private static String stars(ImageAnalytics activity) {
        int yellow = activity.getResources().getColor(R.color.yellow);
        int gray = activity.getResources().getColor(R.color.gray);
        StringBuilder stars = new StringBuilder();
        for (int id : new int[]{R.id.starOne, R.id.starTwo, R.id.starThree, R.id.starFour, R.id.starFive}) {
            int color = ((Button) activity.findViewById(id)).getCurrentTextColor();
            // Any colour other than the two becomes '?', so an unexpected tint fails the string
            // comparison instead of passing as gray.
            stars.append(color == yellow ? '*' : color == gray ? '.' : '?');
        }
        return stars.toString();
    }

    private static void assertCaptureMode(ImageAnalytics activity) {
        assertShown(activity, true, R.id.captrure_button, R.id.top_view);
        assertShown(activity, false, R.id.starsView, R.id.loading_view, R.id.iconCamera, R.id.textViewbottom);
        // Capture mode also requires the activity's camera field to be set and previewing, not
        // merely the right views being visible.
        assertTrue(shadowOf(activity.camera).isPreviewing());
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
        // The preview must go to the very holder of the layout's surfaceView, not to a holder of
        // some other surface.
        assertSame(surfaceView.getHolder(), shadowOf(activity.camera).getPreviewDisplay());
        assertCaptureMode(activity);
    }

    @Test
    public void captureWithAFaceRatesThePictureByItsGreenValues() throws Exception {
        ImageAnalytics activity = Robolectric.setupActivity(ImageAnalytics.class);
        // Keeps the bottom view's first child so that the last check can require a different child
        // there once the rating has run.
        View layer = activity.bottomView.getChildAt(0);
        // 10 distinct green values in the central half: '1' is 49, 49 % 9 = 4, three stars.
        ShadowPictureCamera.placeScene(picture(40, 80, 10), 1);

        press(activity, R.id.captrure_button);
        // Right after the click, before the looper advances, only the loading view may show,
        // because the rating is still pending.
        assertShown(activity, true, R.id.loading_view);
        assertShown(activity, false, R.id.captrure_button, R.id.textViewbottom, R.id.starsView);

        waitForRating();
        assertShown(activity, false, R.id.loading_view, R.id.top_view);
        assertShown(activity, true, R.id.starsView, R.id.iconCamera, R.id.textViewbottom);
        assertEquals("***..", stars(activity));
        String text = ((TextView) activity.findViewById(R.id.textViewbottom)).getText().toString();
        // Any entry of the threeStar array passes, so the check does not depend on which one was
        // picked.
        assertTrue(text, Arrays.asList(activity.getResources().getStringArray(R.array.threeStar)).contains(text));
        assertNotSame(layer, activity.bottomView.getChildAt(0));
    }

    @Test
    public void landscapePictureIsTurnedUprightBeforeRating() throws Exception {
        ImageAnalytics activity = Robolectric.setupActivity(ImageAnalytics.class);
        // Upright, this picture would give three stars; the turned copy is blank in legacy
        // graphics mode, one green value, so one star shows that it was turned.
        ShadowPictureCamera.placeScene(picture(80, 40, 10), 1);

        press(activity, R.id.captrure_button);
        waitForRating();
        assertEquals("*....", stars(activity));
    }

    @Test
    public void captureWithoutAFaceSaysSoAndReturnsToCaptureMode() throws Exception {
        ImageAnalytics activity = Robolectric.setupActivity(ImageAnalytics.class);
        ShadowPictureCamera.placeScene(picture(40, 80, 10), 0);

        press(activity, R.id.captrure_button);
        // There is no waitForRating here: the no-face toast and the return to capture mode must
        // both happen within the click itself.
        assertEquals(activity.getString(R.string.not_detect_face), ShadowToast.getTextOfLatestToast());
        assertCaptureMode(activity);
    }

    @Test
    public void retakeActsOnlyAfterARatingAndCaptureOnlyOnce() throws Exception {
        ImageAnalytics activity = Robolectric.setupActivity(ImageAnalytics.class);
        // Stopping the preview first gives the next check meaning: a retake press before any
        // rating must not start it again.
        activity.camera.stopPreview();
        press(activity, R.id.iconCamera);
        assertFalse(shadowOf(activity.camera).isPreviewing());

        ShadowPictureCamera.placeScene(picture(40, 80, 10), 1);
        press(activity, R.id.captrure_button);
        // The second press comes while the first rating is pending, with a faceless scene. Had it
        // been taken, a no-face toast would appear, so the null toast shows that it was ignored.
        ShadowPictureCamera.placeScene(picture(40, 80, 10), 0);
        press(activity, R.id.captrure_button);
        assertNull(ShadowToast.getTextOfLatestToast());
        waitForRating();
        // Three stars is the rating of the first scene, unaffected by the ignored second press.
        assertEquals("***..", stars(activity));

        press(activity, R.id.iconCamera);
        assertCaptureMode(activity);
    }

    @Test
    public void switchCameraRestartsTheScreenWithTheOtherCamera() {
        ImageAnalytics activity = Robolectric.setupActivity(ImageAnalytics.class);

        press(activity, R.id.icon_camera_change);
        assertEquals(activity.getString(R.string.change_camera), ShadowToast.getTextOfLatestToast());
        // The activity ends and starts itself again, and a new activity set up from that exact
        // intent must open the front camera.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageAnalytics.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(ImageAnalytics.class, next).setup();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void galleryResultRatesThePickedFile() throws Exception {
        ImageAnalytics activity = Robolectric.setupActivity(ImageAnalytics.class);
        File file = File.createTempFile("picked", ".png");
        // 40 distinct green values: '4' is 52, 52 % 9 = 7, five stars.
        Files.write(file.toPath(), picture(40, 80, 40));
        // Registers the gallery stub under the MediaStore authority; it numbers inserts from 1 and
        // answers a query on such a uri with the stored file path in the DATA column.
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The camera delivers no bytes here, but one face is still reported, so the five stars
        // must come from the file picked in the gallery.
        ShadowPictureCamera.placeScene(null, 1);

        press(activity, R.id.icon_gallery);
        // Answers the intent that the gallery button started with RESULT_OK and the picked uri, as
        // a gallery app returning a choice would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        waitForRating();
        assertEquals("*****", stars(activity));
        assertShown(activity, false, R.id.icon_gallery);
    }

    @Test
    public void pauseStopsAndReleasesTheCameraAndFinishes() {
        ActivityController<ImageAnalytics> controller = Robolectric.buildActivity(ImageAnalytics.class).setup();
        // Keeps the shadow so that the camera's state can still be read after the pause.
        ShadowCamera camera = shadowOf(controller.get().camera);

        controller.pause();
        assertFalse(camera.isPreviewing());
        assertTrue(camera.isReleased());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void retakeShowsTheLoadedInterstitialAboutTwiceInTenAndRequestsTheNext() throws Exception {
        ImageAnalytics activity = Robolectric.setupActivity(ImageAnalytics.class);
        ShadowPictureCamera.placeScene(picture(40, 80, 10), 1);
        // 200 capture-and-retake rounds; at about two shows in ten retakes about 40 are expected,
        // and the bounds of 15 to 70 leave room for chance.
        for (int retake = 0; retake < 200; retake++) {
            press(activity, R.id.captrure_button);
            waitForRating();
            press(activity, R.id.iconCamera);
        }

        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("InterstitialAd");
        // The ad stub logs "loaded" on loadAd and "shows" on show, and show closes the ad at once.
        // The log must therefore start with a load and then alternate show, load.
        assertTrue(log.get(0).msg.startsWith("loaded"));
        int shows = 0;
        for (int i = 1; i < log.size(); i += 2) {
            // Each ad shown is a loaded one, and its closing requests the next.
            assertTrue(log.get(i).msg.startsWith("shows"));
            assertTrue(log.get(i + 1).msg.startsWith("loaded"));
            shows++;
        }
        assertTrue("shows: " + shows, 15 <= shows && shows <= 70);
    }
}
