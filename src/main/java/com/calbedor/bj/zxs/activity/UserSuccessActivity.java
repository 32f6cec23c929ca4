/*
 * Displays the static user_activity_success layout and has no behaviour of its own.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cns.mc.activity.exploreexpress.R;

public class UserSuccessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_success);
    }
}
