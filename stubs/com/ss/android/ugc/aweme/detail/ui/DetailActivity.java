// Stands in for the host's video detail activity.
package com.ss.android.ugc.aweme.detail.ui;

import android.app.Activity;
import android.os.Bundle;

public class DetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
