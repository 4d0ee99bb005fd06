// Stands in for the host's splash activity, which goes on to the main activity.
package com.ss.android.ugc.aweme.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.ugc.aweme.main.MainActivity;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void goMainActivity(Bundle extras) {
        startActivity(new Intent(this, MainActivity.class));
    }
}
