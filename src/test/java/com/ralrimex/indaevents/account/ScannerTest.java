/*
 * Covers the QR scanner reached from the tickets tab, standing in for the device's camera and
 * barcode engine. openScanner navigates there and fires the surface callbacks by hand, because the
 * fake surface never becomes ready on its own. With the camera permission denied, the scanner
 * returns to the tickets tab with a toast. With a back camera registered and permission granted,
 * camera 0 opens. A detection fed to the detector's processor on a separate thread then puts the
 * code into the new-ticket field. field reaches private fields by type through reflection.
 */
package com.ralrimex.indaevents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The scanner. The camera and the barcode engine are the device's: the surface's creation,
 * the permission answer and a detection are handed in as the device would hand them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    /**
     * The first click on the add button reveals the code row holding the QR button; the second
     * click opens the scanner.
     */
    private static Fragment openScanner(MainActivity main) {
        main.findViewById(R.id.button_tickets).performClick();
        Fragment tickets = Screens.shown(main, R.id.myTicketsFragment);
        Screens.click(tickets, R.id.new_ticket_button);
        Screens.click(tickets, R.id.qr_reader_button);
        Fragment scanner = Screens.shown(main, R.id.scannerFragment);
        SurfaceView surface = scanner.requireView().findViewById(R.id.surfaceView);
        // Every registered callback gets surfaceCreated as a real surface would deliver it; the
        // permission request and camera opening asserted below follow from it.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return scanner;
    }

    /** The fragment's field of the given type (the detector and camera source have no getter). */
    private static <T> T field(Object owner, Class<?> in, Class<T> type) throws IllegalAccessException {
        // getDeclaredFields covers only the given class, not its superclasses, hence the separate
        // class argument; the first field of a matching type wins.
        for (Field f : in.getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                // The fields are private, so access must be opened before reading.
                f.setAccessible(true);
                return type.cast(f.get(owner));
            }
        }
        // Fails with a named message instead of returning null and failing later with a less clear
        // error.
        throw new AssertionError("no " + type.getSimpleName() + " in " + in.getSimpleName());
    }

    @Test
    public void scannerAsksForCameraAndReturnsTheReadCode() throws Exception {
        MainActivity main = Screens.start();
        // With the permission denied, opening the scanner must make the fragment request it.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        openScanner(main);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric shows no permission dialog, so the denial is handed to the activity as the
        // system would deliver it.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        Screens.shown(main, R.id.myTicketsFragment);
        assertEquals("Please grant access to your camera from your application settings ", ShadowToast.getTextOfLatestToast());

        // Without registered camera info there is no camera to open; this one is back-facing with
        // id 0.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Fragment scanner = openScanner(main);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(R.id.scannerFragment, AppRun.destination(main));
        assertNotNull(field(scanner, scanner.getClass(), CameraSource.class));
        Detector<?> detector = field(scanner, scanner.getClass(), Detector.class);
        @SuppressWarnings("unchecked")
        Detector.Processor<Barcode> processor = field(detector, Detector.class, Detector.Processor.class);
        // A text QR code whose raw and display values are the same code.
        Barcode code = new Barcode();
        code.format = Barcode.QR_CODE;
        code.valueFormat = Barcode.TEXT;
        code.rawValue = "IE-2001";
        code.displayValue = "IE-2001";
        SparseArray<Barcode> found = new SparseArray<>();
        found.put(0, code);
        // The camera source hands detections over on its own thread.
        Thread camera = new Thread(() -> processor.receiveDetections(new Detector.Detections<>(found, new Frame.Metadata(), true)));
        AtomicReference<Throwable> cameraFailure = new AtomicReference<>();
        // An exception on that thread would not fail the test by itself, so it is captured and
        // checked at the end.
        camera.setUncaughtExceptionHandler((thread, failure) -> cameraFailure.set(failure));
        camera.start();
        // join makes sure the processor has returned before the screen is checked.
        camera.join();

        Fragment tickets = Screens.shown(main, R.id.myTicketsFragment);
        assertEquals("IE-2001", ((TextView) tickets.requireView().findViewById(R.id.new_ticket_hash)).getText().toString());
        assertEquals(View.VISIBLE, tickets.requireView().findViewById(R.id.new_ticket_textview).getVisibility());
        // The add button is enabled because the code field is no longer empty.
        assertTrue(tickets.requireView().findViewById(R.id.new_ticket_button).isEnabled());
        assertNull(cameraFailure.get());
    }
}
