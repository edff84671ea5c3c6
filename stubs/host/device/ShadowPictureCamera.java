/*
 * Stand-in for a device camera, on top of Robolectric's camera (whose takePicture hands over an
 * empty picture). The scene before the camera is a picture and the number of faces in it;
 * takePicture delivers that picture's bytes and stops the preview, as a device does.
 */
package device;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

    static byte[] picture;
    static int faces;

    @RealObject
    private Camera camera;

    /** Places a picture (JPEG or PNG bytes) with the given number of faces before the camera. */
    public static void placeScene(byte[] picture, int faces) {
        ShadowPictureCamera.picture = picture;
        ShadowPictureCamera.faces = faces;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        if (shutter != null)
            shutter.onShutter();
        stopPreview();
        // Devices hand the raw callback no data unless a raw buffer was added.
        if (raw != null)
            raw.onPictureTaken(null, camera);
        if (jpeg != null)
            jpeg.onPictureTaken(picture, camera);
    }
}
