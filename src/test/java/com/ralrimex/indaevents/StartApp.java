package com.ralrimex.indaevents;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralrimex.indaevents.views.mainActivity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): Robolectric is the app's host here. The launcher intent opens
 * SplashScreenActivity inside MainApplication, and its own code opens MainActivity. Prints what
 * the screen shows and writes target/screen.png. With -Dstub.off=true the stub backend is not
 * started, so the splash screen shows its no-connection state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity shown;
        if (Boolean.getBoolean("stub.off")) {
            SplashScreenActivity splash = AppRun.launch().get();
            AppRun.waitFor(() -> splash.findViewById(R.id.splash_reload_button).getVisibility() == View.VISIBLE);
            shown = splash;
        } else {
            System.out.println("Stub backend: " + AppRun.freshBackend().url());
            shown = AppRun.startApp();
        }
        System.out.println("Screen of " + shown.getClass().getSimpleName() + ":");
        for (String text : AppRun.texts(shown)) System.out.println("  " + text);

        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        AppRun.stopBackend();
    }
}
