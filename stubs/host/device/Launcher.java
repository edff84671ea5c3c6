/*
 * The device's part of starting the app in its host, Robolectric: a back and a front camera, the
 * launcher activity that the manifest names, and a print of what the screen shows. With
 * -Dpicture=PATH (and -Dfaces=N) it places that picture before the camera, presses the capture
 * button, waits out the rating delay and prints the result. Run it as the README says.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        print(activity, "Started " + launcher.getSimpleName());

        String picture = System.getProperty("picture");
        if (picture == null)
            return;
        int faces = Integer.getInteger("faces", 0);
        ShadowPictureCamera.placeScene(Files.readAllBytes(Paths.get(picture)), faces);
        click(activity, "captrure_button");
        print(activity, "Capture pressed (" + picture + ", faces: " + faces + ")");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        print(activity, "After 3 seconds");
    }

    private static void addCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowPictureCamera.addCameraInfo(facing, info);
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static void click(Activity activity, String name) {
        view(activity, name).performClick();
    }

    private static void print(Activity activity, String title) {
        System.out.println("== " + title);
        for (String name : new String[]{"top_view", "captrure_button", "loading_view", "starsView", "textViewbottom", "iconCamera"})
            System.out.println("  " + name + ": " + (view(activity, name).isShown() ? "visible" : "hidden"));
        if (view(activity, "starsView").isShown()) {
            int yellow = activity.getResources().getColor(activity.getResources().getIdentifier("yellow", "color", activity.getPackageName()));
            StringBuilder stars = new StringBuilder();
            for (String star : new String[]{"starOne", "starTwo", "starThree", "starFour", "starFive"})
                stars.append(((Button) view(activity, star)).getCurrentTextColor() == yellow ? '*' : '.');
            System.out.println("  stars: " + stars);
        }
        if (view(activity, "textViewbottom").isShown())
            System.out.println("  text: " + ((TextView) view(activity, "textViewbottom")).getText());
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("  finishing: " + activity.isFinishing());
    }
}
