/*
 * Runs a camera preview that takes a photo and uses Android's FaceDetector to check it for a face.
 * When a face is found, it waits two or three seconds and then turns the number of distinct green
 * values in the picture's centre into a one-to-five star rating with a random matching caption.
 * The captureMode flag switches the screen between the preview state and the result state. The
 * camera is opened in onResume and released in onPause, which also finishes the activity. An
 * interstitial ad is loaded at start, reloaded each time it closes, and sometimes shown when the
 * user retakes a photo.
 */
package com.telviria.mirrormirror.analytic;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telviria.mirrormirror.R;
import com.telviria.mirrormirror.utils.capture.Capture;
import com.telviria.mirrormirror.utils.desing.BlurRelativeLayout;
import com.telviria.mirrormirror.utils.desing.IconButton;
import com.telviria.mirrormirror.utils.desing.MirrorTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Hashtable;
import java.util.Random;

@SuppressWarnings("deprecation")
public class ImageAnalytics extends ActionBarActivity {
    /**
     * Facing id passed to Camera.open; onCreate replaces it with the "mainCamera" intent extra and
     * falls back to the back camera.
     */
    private int mainCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * True while the preview waits for a shot and false from takePicture until a retake;
     * setStartMode sets it before any listener can read the boxed value.
     */
    Boolean captureMode;
    /**
     * Holds an open camera only between onResume and onPause and is null otherwise, which is why
     * every use checks for null first.
     */
    Camera camera;
    Capture capture;
    private Button mTakeButton;
    RelativeLayout loadingView;
    BlurRelativeLayout bottomView;
    IconButton buttonCamera;
    ShimmerFrameLayout container;
    MirrorTextView textMain;
    private InterstitialAd mInterstitialAd;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int RESULT_LOAD_IMAGE = 101;
    private IconButton changeCamera;
    private IconButton galleryIcon;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_analytics);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainCamera = getIntent().getIntExtra("mainCamera", Camera.CameraInfo.CAMERA_FACING_BACK);
        loadingView = ((RelativeLayout) findViewById(R.id.loading_view));
        bottomView = (BlurRelativeLayout) findViewById(R.id.bottom_view);
        // Capture draws onto the layout's SurfaceView and is added to contentView at full size;
        // onResume and resetCapture hand it the camera.
        capture = new Capture(this, (SurfaceView) findViewById(R.id.surfaceView));
        capture.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        ((RelativeLayout) findViewById(R.id.contentView)).addView(capture);
        capture.setKeepScreenOn(true);
        container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        container.setBaseAlpha(0.7f);
        mTakeButton = (Button) findViewById(R.id.captrure_button);
        textMain = (MirrorTextView) findViewById(R.id.textViewbottom);
        changeCamera = (IconButton) findViewById(R.id.icon_camera_change);
        galleryIcon = (IconButton) findViewById(R.id.icon_gallery);
        galleryIcon.setVisibility(View.GONE);
        // setStartMode needs textMain, mTakeButton and container to be assigned above this point;
        // it also hides the result views.
        setStartMode();
        buttonCamera = (IconButton) findViewById(R.id.iconCamera);
        changeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), getString(R.string.change_camera), Toast.LENGTH_SHORT).show();
                Intent myIntent = new Intent(ImageAnalytics.this, ImageAnalytics.class);
                // The facing flips from back to front, and any other value goes back to the back
                // camera. The new instance reads this extra, and finishing this one releases its
                // camera in onPause.
                myIntent.putExtra("mainCamera", mainCamera == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
                startActivity(myIntent);
                finish();
            }
        });
        galleryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });
        mTakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing captureMode right after takePicture blocks a second shot while the
                // first is still being processed.
                if (captureMode) {
                    if (camera != null) {
                        camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                        captureMode = false;
                        capture.setClickable(false);
                    }
                }
            }
        });
        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is only visible in the result state (showLayouts), so a retake only
                // runs after a rating has been shown.
                if (!captureMode) {
                    checkShowAd();
                    resetCapture();
                    ShimmerFrameLayout container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container_star);
                    container.stopShimmerAnimation();
                }
            }
        });
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Set an AdListener on the InterstitialAd.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    private void checkShowAd() {
        Random r = new Random();
        // nextInt(10) returns 0 to 9, and only 8 and 9 pass, so about 2 retakes in 10 show an ad,
        // and only if one has finished loading.
        boolean showAds = r.nextInt(10) >= 8;
        if (showAds) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Runs when the shutter fires and switches the screen to the loading state before the JPEG
     * arrives.
     */
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            loadingView.setVisibility(View.VISIBLE);
            container.stopShimmerAnimation();
            textMain.setVisibility(View.GONE);
            mTakeButton.setVisibility(View.GONE);
        }

    };

    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    /**
     * The JPEG bytes are decoded and turned upright by setImage, then passed to face detection in
     * loadImage.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap image = setImage(data);
            loadImage(image);
        }
    };

    public void setStartMode() {
        captureMode = true;
        textMain.setVisibility(View.GONE);
        mTakeButton.setVisibility(View.VISIBLE);
        container.startShimmerAnimation();
        hideLayouts();
    }

    public void resetCapture() {
        setStartMode();
        hideLayouts();
        if (camera != null) {
            camera.startPreview();
            capture.setCamera(camera);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful gallery pick; the picked file path is read from the DATA
        // column of the first cursor row.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap image = BitmapFactory.decodeFile(picturePath);
            loadImage(image);
        }
    }

    /**
     * A landscape bitmap is rotated 90 degrees clockwise, so 1920x1080 becomes 1080x1920; square
     * and portrait images are returned as decoded.
     */
    private Bitmap setImage(byte[] data) {
        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (image.getWidth() > image.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        }
        return image;
    }

    private void loadImage(final Bitmap image) {
        // FaceDetector works on RGB_565 bitmaps, so a mutable copy in that format is made and the
        // original is kept for the analysis.
        Bitmap mFaceBitmap = image.copy(Bitmap.Config.RGB_565, true);
        final int MAX_FACES = 2;
        int facesNum = 0;
        FaceDetector.Face[] mFaces = new FaceDetector.Face[MAX_FACES];
        try {
            // Up to MAX_FACES faces are searched for. Any exception is logged and the method
            // returns without changing the screen.
            FaceDetector fd = new FaceDetector(mFaceBitmap.getWidth(), mFaceBitmap.getHeight(), MAX_FACES);
            facesNum = fd.findFaces(mFaceBitmap, mFaces);
        } catch (Exception e) {
            Log.e("asd", "setFace(): " + e.toString());
            return;
        }
        // With no face the user is told, the loading view is hidden and the screen returns to the
        // preview state.
        if (facesNum == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.not_detect_face), Toast.LENGTH_LONG).show();
            loadingView.setVisibility(View.GONE);
            resetCapture();
            ShimmerFrameLayout container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container_star);
            container.stopShimmerAnimation();
        } else {
            Random r = new Random();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageAnalitic(image);
                }
            }, (r.nextInt(2) + 2) * 1000);
        }
    }

    // Derives a star rating from the number of distinct green values in the image's central area.
    private void imageAnalitic(Bitmap image) {
        int pixel, green;
        int h = 0, w = 0;
        w = image.getWidth();
        h = image.getHeight();
        int mainX, mainY;

        Hashtable<Integer, Integer> mainColors = new Hashtable<Integer, Integer>();
        Integer tempInteger;
        // Only the central half in each direction is sampled; for w=1080 the x range is 270 to 809
        // inclusive.
        for (mainX = w * 1 / 4; mainX < w * 3 / 4; mainX++) // loop over width
        {
            for (mainY = h * 1 / 4; mainY < h * 3 / 4; mainY += 1) // loop over height
            {
                pixel = image.getPixel(mainX, mainY);
                green = Color.green(pixel);
                tempInteger = mainColors.get(green);

                if (tempInteger == null) {
                    tempInteger = 0;
                }

                // Counts how often each green value (0 to 255) occurs; only the number of distinct
                // values is used afterwards.
                mainColors.put(green, ++tempInteger);

            }

        }
        int colorPoints = mainColors.size();

        String string = String.valueOf(colorPoints);
        int starNum = 0;
        // Adds the character codes, not the digit values, of every character except the last. For
        // 187, '1' (49) plus '8' (56) gives 105, 105 % 9 is 6, and the result is 4 stars. A
        // one-digit count skips the loop and gives 1 star.
        for (int i = 0; i < string.length() - 1; i++) {
            starNum += Integer.valueOf(string.charAt(i));
        }
        // The remainder is 0 to 8, so every result matches one switch case.
        starNum = starNum % 9;
        loadingView.setVisibility(View.GONE);
        showLayouts();
        switch (starNum) {
            case 0:
                setRatingBar(1);
                break;
            case 1:
            case 2:
                setRatingBar(2);
                break;
            case 3:
            case 4:
                setRatingBar(3);
                break;
            case 5:
            case 6:
                setRatingBar(4);
                break;
            case 7:
            case 8:
                setRatingBar(5);
                break;
        }
    }

    /**
     * i is the star count, 1 to 5; the first i star buttons turn yellow and the rest gray.
     */
    private void setRatingBar(int i) {
        setRatingText(i);

        int[] starsIds = new int[]{R.id.starOne, R.id.starTwo, R.id.starThree, R.id.starFour, R.id.starFive};
        Button tempStar = null;
        for (int j = 0; j < 5; j++) {
            tempStar = (Button) findViewById(starsIds[j]);
            if (j < i) {
                tempStar.setTextColor(getResources().getColor(R.color.yellow));
            } else {
                tempStar.setTextColor(getResources().getColor(R.color.gray));
            }
        }

    }

    private void setRatingText(int i) {
        int[] rateTextArrays = new int[]{R.array.oneStar, R.array.twoStar,
                R.array.threeStar, R.array.fourStar, R.array.fiveStar};

        Random r = new Random();
        // i - 1 selects the caption array for that star count, and one string from it is chosen at
        // random.
        String[] selectRateArray = getResources().getStringArray(rateTextArrays[i - 1]);
        textMain.setVisibility(View.VISIBLE);
        textMain.setText(selectRateArray[r.nextInt(selectRateArray.length)]);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the camera chosen by mainCamera and rotates the preview 90 degrees for portrait.
        // If opening fails, a toast is shown, camera stays null, and the shutter button does
        // nothing.
        int numCams = Camera.getNumberOfCameras();
        if (numCams > 0) {
            try {
                camera = Camera.open(mainCamera);
                camera.startPreview();
                camera.setDisplayOrientation(90);
                capture.setCamera(camera);
            } catch (RuntimeException ex) {
                Toast.makeText(getApplicationContext(), getString(R.string.camera_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPause() {
        // The camera is detached from Capture and released before the activity ends; finish runs
        // on every pause.
        if (camera != null) {
            camera.stopPreview();
            capture.setCamera(null);
            camera.release();
            camera = null;
        }
        finish();
        super.onPause();
    }

    /**
     * Switches to the result state: stars and retake button shown, top bar hidden, and the star
     * shimmer started.
     */
    private void showLayouts() {
        findViewById(R.id.starsView).setVisibility(View.VISIBLE);
        findViewById(R.id.top_view).setVisibility(View.GONE);
        findViewById(R.id.iconCamera).setVisibility(View.VISIBLE);
        ShimmerFrameLayout container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container_star);
        container.setBaseAlpha(0.8f);
        container.startShimmerAnimation();
        bottomView.reloadColor();
    }

    /**
     * Puts the screen back in the preview state, undoing showLayouts.
     */
    private void hideLayouts() {
        findViewById(R.id.starsView).setVisibility(View.GONE);
        findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        findViewById(R.id.iconCamera).setVisibility(View.GONE);
    }


}
