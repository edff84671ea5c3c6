/*
 * Stand-in for the face detector, which has no native library here: it finds the faces of the
 * scene placed before the camera, at most as many as the array holds.
 */
package device;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FaceDetector.class)
public class ShadowSceneFaceDetector {

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        return Math.min(ShadowPictureCamera.faces, faces.length);
    }
}
