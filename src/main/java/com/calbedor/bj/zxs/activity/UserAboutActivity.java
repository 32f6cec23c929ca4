/*
 * About screen: shows user_activity_about, sets the header title and sends clicks on the header
 * back image to the default back action.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;

/**
 * 关于我们
 */
public class UserAboutActivity extends Activity {
    private ImageView m_back;
    private TextView m_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_about);
        m_title=(TextView) findViewById(R.id.tv_usual_activity_head);
        m_title.setText("关于我们");
        m_back=(ImageView) findViewById(R.id.main_title_back);
        m_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    /**
     * Runs the default Activity back handling, which finishes this screen.
     */
    private void onBackClick() {
        super.onBackPressed();
    }
}
