/*
 * Shows a live camera preview with a shutter button and saves each picture as a JPEG in the
 * processo's photo folder. The camera is opened in onResume and released in onPause, so it is held
 * only while the fragment is active. The preview starts when both the camera and the surface
 * exist. It is started from openCamera and again from surfaceCreated, whichever comes last. The
 * shutter stays disabled from the button press until the picture callback runs.
 */
package app.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrerel.advogadoag.R;

import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Camera preview with a shutter button; each picture is saved as a JPEG in the processo's photo folder. */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback, View.OnClickListener, Camera.PictureCallback {
    /**
     * Empty until arguments give the id. If arguments exist but lack the key, Bundle.getString
     * returns null and this becomes null.
     */
    public String idProcesso = "";
    public Camera camera;
    public SurfaceHolder surfaceHolder;
    public View shutterButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logEvent(null, "CameraFragment", "Telas", "Telas");

        View rootView = inflater.inflate(R.layout.camera, container, false);

        Bundle args = getArguments();
        if (args != null)
            idProcesso = args.getString("idProcesso");

        SurfaceView preview = rootView.findViewById(R.id.cameraPreview);
        surfaceHolder = preview.getHolder();
        // This fragment receives the surface callbacks, so the preview can start once the surface
        // is ready.
        surfaceHolder.addCallback(this);

        shutterButton = rootView.findViewById(R.id.btnShutter);
        shutterButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    public final void openCamera() {
        // Already open: a second open would fail while this fragment holds the camera.
        if (camera != null)
            return;

        try {
            // Camera.open() returns null on devices without a back-facing camera, so the first
            // camera by index is tried next.
            camera = Camera.open();
            if (camera == null)
                camera = Camera.open(0);
        } catch (Exception e) {
            // Opening throws when the camera is busy or not allowed; that case ends in the same
            // toast as having no camera.
            camera = null;
        }

        if (camera == null) {
            Toast.makeText(getActivity(), R.string.err_camera_info, Toast.LENGTH_LONG).show();
            return;
        }

        // Resolution chosen in the settings: an index into the supported picture sizes
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        int index = -1;
        try {
            // The setting is stored as text. An empty or non-numeric value fails to parse and
            // leaves -1, which keeps the camera's default size.
            index = Integer.parseInt(CalendarSettings.getString(CalendarSettings.AvisosPreferences.RESOLUCAO_FOTOS));
        } catch (NumberFormatException ignored) {
        }
        // Example: with 4 supported sizes, "2" picks the third size, while "4" or "-1" changes
        // nothing.
        if (sizes != null && index >= 0 && index < sizes.size()) {
            params.setPictureSize(sizes.get(index).width, sizes.get(index).height);
            camera.setParameters(params);
        }

        // If the surface is not ready yet, this returns and surfaceCreated starts the preview
        // later.
        startPreview();
    }

    public final void startPreview() {
        if (camera == null || surfaceHolder.getSurface() == null)
            return;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            AppUtils.reportException(e);
        }
    }

    public final void releaseCamera() {
        if (camera != null) {
            // Stops the preview before releasing, and clears the field so a later onResume opens
            // the camera again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (camera == null)
            return;
        // Disabled so a second press cannot call takePicture while a picture is still being taken.
        shutterButton.setEnabled(false);
        // Only the JPEG callback is given, so onPictureTaken receives compressed bytes.
        camera.takePicture(null, null, this);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        // Folder and file name both come from idProcesso, so pictures from different processos are
        // kept apart.
        File dir = AppUtils.getProcessoImageDir(getActivity(), idProcesso);
        File photo = new File(dir, AppUtils.buildProcessoFileName(idProcesso, ".jpg"));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(data);
            // The snackbar is only shown after the write succeeded; a failed write is reported
            // instead.
            AppUtils.showSnackbar(getActivity(), R.string.infoFotoSalva);
        } catch (IOException e) {
            AppUtils.reportException(e);
        }

        // The button is enabled again even when saving failed.
        shutterButton.setEnabled(true);
        // Taking a picture stops the preview, so it is restarted here unless the camera was
        // released in the meantime.
        if (camera != null)
            camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open until onPause releases it.
        if (camera != null)
            camera.stopPreview();
    }
}
