/*
 * Decides at launch whether the app can start and with which user. onCreate initialises
 * SharedPref, then testConnection probes the network; on failure the background turns gray and a
 * reload button retries. On success, a stored TOKEN sends the flow through checkToken, which
 * stores the returned user in DataManager for the greeting, and every token outcome then reaches
 * getDatas; without a token DataManager loads directly. Once loading completes, startApp opens
 * MainActivity after a one-second delay.
 */
package com.ralrimex.indaevents.views.mainActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.Completion;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.SharedPref;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.UserModel;

import java.util.concurrent.Executor;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Set in onCreate so the static getContext can hand out the application context; it holds the
     * most recently created instance.
     */
    private static SplashScreenActivity instance;
    private BiometricPrompt.PromptInfo promptInfo;

    ImageView backgroundImage;
    TextView reloadButton;
    ProgressBar progressBar;
    TextView greetings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        instance = this;
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash_screen);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Must run before testConnection, because its success callback reads the TOKEN through
        // SharedPref.
        SharedPref.init(getApplicationContext());

        backgroundImage =  findViewById(R.id.splash_background);
        reloadButton =  findViewById(R.id.splash_reload_button);
        progressBar =  findViewById(R.id.splash_progress);
        greetings =  findViewById(R.id.splash_greetings);

        testConnection();

        // Retries after a failed connection test by undoing the gray filter and message set in
        // onFailure; the button stays hidden until the next failure shows it again.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImage.clearColorFilter();
                greetings.setText("");
                testConnection();
                reloadButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only valid after onCreate has run once, since instance is null until then.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    private void testConnection() {
        NetworkManager.testConnection(new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("INDAT", "Start");
                // A missing TOKEN reads as the default, which isEmpty accepts, so it takes the
                // no-token branch.
                String token = SharedPref.read("TOKEN", "");

                if (!token.isEmpty()) {
                    Log.i("INDAT", "Check biometric func");
                    // Both outcomes go on to load data and only the greeting differs, so a failed
                    // token check still lets the app start without a stored user.
                    checkToken(new ResultHandler<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            Log.i("INDAT", "Success biometric + check token");
                            // getUser() here returns the user that checkToken stored just before
                            // calling onSuccess.
                            greetings.setText("Hello " + DataManager.getShared().getUser().firstName + "!");
                            greetings.setVisibility(View.VISIBLE);
                            getDatas();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.i("INDAT", "Failed check token");
                            greetings.setVisibility(View.GONE);
                            getDatas();
                        }
                    });
                } else {
                    // Same loading step as getDatas, written inline.
                    progressBar.setVisibility(View.VISIBLE);
                    DataManager.getShared().getDatas(new Completion() {
                        @Override
                        public void onSuccess() {
                            startApp();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                greetings.setText(getString(R.string.no_connection));
                greetings.setVisibility(View.VISIBLE);
                grayScaleOnBg(true);
                reloadButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Saturation 0 drops all color, while 1 gives the identity matrix, so passing false would show
     * the image unchanged.
     */
    private void grayScaleOnBg(Boolean grayScale) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(grayScale ? 0 : 1);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        backgroundImage.setColorFilter(filter);
    }

    /**
     * Shows a system biometric prompt. An error, each rejected attempt and a success all end in
     * getDatas, and success first runs checkToken for the greeting. Callbacks run on the main
     * executor, so they can touch the views directly.
     */
    private void checkBiometricAuth() {
        Log.i("INDAT", "Check biometric");
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                Log.i("INDAT", "Failed biometric: " + errString);
                getDatas();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                Log.i("INDAT", "Biometric: " + result);
                checkToken(new ResultHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        Log.i("INDAT", "Success biometric + check token");
                        greetings.setText("Hello " + DataManager.getShared().getUser().firstName + "!");
                        greetings.setVisibility(View.VISIBLE);
                        getDatas();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.i("INDAT", "Failed check token");
                        greetings.setVisibility(View.GONE);
                        getDatas();
                    }
                });
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Log.i("INDAT", "Failed biometric");
                getDatas();
            }
        });

        // The builder requires a negative button text when no device-credential fallback is
        // allowed.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Bejelentkezés")
                .setSubtitle("Bejelentkezés biometrikus azonosítással")
                .setNegativeButtonText("Mégse")
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Wraps NetworkManager.checkToken and stores the returned UserModel in DataManager before
     * reporting true, so callers can read the user inside onSuccess; errors pass through
     * unchanged.
     */
    public void checkToken(ResultHandler<Boolean> resultHandler) {
        Log.i("INDAT", "CheckToken after biometric");
        NetworkManager.checkToken(new ResultHandler<UserModel>() {
            @Override
            public void onSuccess(UserModel user) {
                DataManager.getShared().setUser(user);
                resultHandler.onSuccess(true);
            }

            @Override
            public void onFailure(Exception e) {
                resultHandler.onFailure(e);
            }
        });
    }

    /**
     * Shows the spinner, then loads app data through DataManager; startApp runs from the
     * Completion's onSuccess.
     */
    private void getDatas() {
        progressBar.setVisibility(View.VISIBLE);
        DataManager.getShared().getDatas(new Completion() {
            @Override
            public void onSuccess() {
                startApp();
            }
        });
    }

    /**
     * Posting to the main looper with a 1000 ms delay keeps the splash visible for one more second
     * before MainActivity starts.
     */
    private void startApp() {
        Intent myIntent = new Intent(this, MainActivity.class);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashScreenActivity.this.startActivity(myIntent);
            }
        }, 1000);
    }

}
