/*
 * Binds a camera's preview to the holder of a SurfaceView given at construction. The constructor
 * registers this object as that holder's callback, and setCamera stores the camera and points its
 * preview at the holder. The callbacks then attach, start and stop that preview as the surface is
 * created, changed and destroyed, and each one does nothing while no camera is set.
 */
package com.telviria.mirrormirror.utils.capture;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/*
     * Shows the camera preview on the surface of a layout's SurfaceView
     */

@SuppressWarnings("deprecation")
public class Capture extends ViewGroup implements SurfaceHolder.Callback {

    SurfaceHolder mHolder;
    Camera mCamera;

    public Capture(Context context, SurfaceView surfaceView) {
        super(context);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Attaches the camera's preview to the surface; null lets the camera go.
     */
    public void setCamera(Camera camera) {
        mCamera = camera;
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                Log.e("Capture", "setCamera(): " + e.toString());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the stored camera again, because setCamera may have run before the surface
        // existed.
        setCamera(mCamera);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null)
            mCamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null)
            mCamera.stopPreview();
    }
}
