// The launcher screen: opens MainActivity shortly after it starts, and finishes.
package com.selnora.freefullmovies;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The no-argument Handler uses the main looper that runs onCreate, so the Runnable runs on
        // the UI thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing keeps back from MainActivity from returning here.
                finish();
            }
        }, 1000);
    }
}
