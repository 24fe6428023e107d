/*
 * Reads a QR code with the device camera and hands its text to ticket navigation. A Mobile Vision
 * BarcodeDetector limited to QR codes feeds a CameraSource that previews into the SurfaceView. The
 * camera starts once the surface exists, if camera permission is already granted; otherwise the
 * permission launcher is started, and its callback either starts the camera or pops back with a
 * message. The first detection stops further handling, and its value is passed on through the main
 * thread.
 */
package com.ralrimex.indaevents.views.tickets;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;

import java.io.IOException;

public class ScannerFragment extends Fragment {

    SurfaceView surfaceView;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    private static final int DEFAULT_VIEW = 0x22;
    private static final int REQUEST_CODE_SCAN = 0x1;
    String scannedCode = "";
    /**
     * Cleared on the camera's thread at the first detection. Frames that arrive before the camera
     * stops then post nothing more.
     */
    private boolean firstDetection = true;

    /**
     * Registered as a field initializer because a result launcher must be registered before the
     * fragment is created.
     */
    ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            if (result) {
                // Checks the permission again after a granted result, then starts the preview on
                // the surface that already exists.
                if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Log.i("INDAT SCANNER", "Camera enabled");
                        cameraSource.start(surfaceView.getHolder());
                    } catch (IOException e) {
                        Log.i("INDAT SCANNER", "Camera disabled");
                        Log.i("INDAT SCANNER", "Error: " + e.getLocalizedMessage());
                        // If the camera cannot start, the scanner page is left and the user is
                        // asked to grant access.
                        NavigationManager.getShared().popBackStack();
                        Toast.makeText(getActivity(), "Please grant access to your camera from your application settings ", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                NavigationManager.getShared().popBackStack();
                Toast.makeText(getActivity(), "Please grant access to your camera from your application settings ", Toast.LENGTH_SHORT).show();
                Log.i("INDAT SCANNER", "Result false");
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        surfaceView = getView().findViewById(R.id.surfaceView);
        setupDetectorAndSources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the camera and releases the detector when the fragment itself is destroyed.
        cameraSource.stop();
        barcodeDetector.release();
    }

    private void setupDetectorAndSources() {
        Log.i("INDAT Scanner", "Setup decetor");
        barcodeDetector = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(Barcode.QR_CODE).build();
        // The 1920x1080 preview size is a request to the camera. Autofocus helps sharpen codes
        // held close to the lens.
        cameraSource = new CameraSource.Builder(getActivity(), barcodeDetector).setRequestedPreviewSize(1920, 1080).setAutoFocusEnabled(true).build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    Log.i("INDAT Scanner", "Create surface");

                    // The camera needs a ready surface to draw on, so it is started here rather
                    // than in onViewCreated.
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Log.i("INDAT Scanner", "Start Camera");
                        cameraSource.start(surfaceView.getHolder());
                    }else
                        requestPermissionLauncher.launch(Manifest.permission.CAMERA);

                } catch (IOException e) {
                    NavigationManager.getShared().popBackStack();
                    Toast.makeText(getActivity(), "Can't open the camera", Toast.LENGTH_SHORT).show();
                    Log.i("INDAT SCANNER", "Surface creation failed");
                    Log.i("INDAT SCANNER", "Error: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stops the camera once its preview surface is gone, for example when the view is
                // torn down.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
                Log.i("INDAT Scanner", "Scanner released");
            }

            @Override
            public void receiveDetections(@NonNull Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // Only the first detected code is handled
                if (barcodes.size() != 0 && firstDetection) {
                    firstDetection = false;
                    scannedCode = barcodes.valueAt(0).displayValue;
                    Log.i("INDAT Scanner","Value: " + scannedCode);
                    // Detections arrive on the camera's thread; navigation needs the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The code is handed on before the camera stops and the detector is
                        // released, all on the main thread.
                        NavigationManager.Ticket.qrReaded(scannedCode);
                        cameraSource.stop();
                        barcodeDetector.release();
                    });
                }
            }
        });
    }

}
