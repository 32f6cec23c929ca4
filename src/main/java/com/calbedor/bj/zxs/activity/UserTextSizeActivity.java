/*
 * Lets the user pick one of five text sizes: a check drawable marks the chosen row on its right
 * side, and the choice is saved under "wordSize" through SharePreferences. On creation the saved
 * value, defaulting to "NORMAL", decides which row is marked. Each click moves the mark and
 * overwrites the stored value. The stored strings LARGEST, LARGER, NORMAL, SMALLER and SMALLEST
 * map in that order to the huge, large, standard, small and little rows.
 */
package com.calbedor.bj.zxs.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.SharePreferences;

/**
 * 文字大小的布局
 */
public class UserTextSizeActivity extends BaseActivity implements View.OnClickListener {
    private TextView m_title;
    private TextView tv_size_huge;
    private TextView tv_size_large;
    private TextView tv_size_standard;
    private TextView tv_size_small;
    private TextView tv_size_little;
    /**
     * A single Drawable instance is shared by all five rows. Only one row shows it at a time,
     * because each click clears the other four.
     */
    private Drawable drawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_text_size);


        m_title = (TextView) findViewById(R.id.tv_usual_activity_head);

        tv_size_huge = (TextView) findViewById(R.id.tv_size_huge);
        tv_size_huge.setOnClickListener(this);
        tv_size_large = (TextView) findViewById(R.id.tv_size_large);
        tv_size_large.setOnClickListener(this);
        tv_size_standard = (TextView) findViewById(R.id.tv_size_standard);
        tv_size_standard.setOnClickListener(this);
        tv_size_small = (TextView) findViewById(R.id.tv_size_small);
        tv_size_small.setOnClickListener(this);
        tv_size_little = (TextView) findViewById(R.id.tv_size_little);
        tv_size_little.setOnClickListener(this);

        drawable = getResources().getDrawable(R.drawable.selec);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 根据已保存的字号标记当前选项
        getFontSize();
    }

    private void getFontSize() {
        // The stored value is cast to String. On first use the default "NORMAL" marks the standard
        // row.
        String fontSize = (String) SharePreferences.get(this, "wordSize", "NORMAL");
        Log.e("fontSize", fontSize);
        // A stored value that matches none of the five strings leaves every row unmarked. No
        // clearing is needed here because the rows are freshly inflated.
        if ("LARGEST".equals(fontSize)) {
            Log.e("fontSize  LARGEST", fontSize);
            tv_size_huge.setCompoundDrawables(null, null, drawable, null);
        } else if ("LARGER".equals(fontSize)) {
            Log.e("fontSize  LARGER", fontSize);
            tv_size_large.setCompoundDrawables(null, null, drawable, null);
        } else if ("NORMAL".equals(fontSize)) {
            Log.e("fontSize  NORMAL", fontSize);
            tv_size_standard.setCompoundDrawables(null, null, drawable, null);
        } else if ("SMALLER".equals(fontSize)) {
            Log.e("fontSize  SMALLER", fontSize);
            tv_size_small.setCompoundDrawables(null, null, drawable, null);
        } else if ("SMALLEST".equals(fontSize)) {
            Log.e("fontSize  SMALLEST", fontSize);
            tv_size_little.setCompoundDrawables(null, null, drawable, null);
        }
    }
    public void backClick(View view) {
        onBackPressed();
    }
    /**
     * Each case puts the drawable on the clicked row, removes it from the other four by passing
     * all nulls, and then persists the matching label for getFontSize to read the next time the
     * screen opens.
     */
    @Override
    public void onClick(View v) {
        // A click from any view not listed here falls through with no change.
        switch (v.getId()) {
            case R.id.tv_size_huge:
                tv_size_huge.setCompoundDrawables(null, null, drawable, null);
                tv_size_little.setCompoundDrawables(null, null, null, null);
                tv_size_large.setCompoundDrawables(null, null, null, null);
                tv_size_standard.setCompoundDrawables(null, null, null, null);
                tv_size_small.setCompoundDrawables(null, null, null, null);
                // These strings must match the ones getFontSize tests, or the saved choice will
                // not be re-marked when the screen reopens.
                SharePreferences.set(this, "wordSize", "LARGEST");
                break;

            case R.id.tv_size_large:
                tv_size_large.setCompoundDrawables(null, null, drawable, null);
                tv_size_little.setCompoundDrawables(null, null, null, null);
                tv_size_huge.setCompoundDrawables(null, null, null, null);
                tv_size_standard.setCompoundDrawables(null, null, null, null);
                tv_size_small.setCompoundDrawables(null, null, null, null);
                SharePreferences.set(this, "wordSize", "LARGER");
                break;
            case R.id.tv_size_standard:
                tv_size_standard.setCompoundDrawables(null, null, drawable, null);
                tv_size_little.setCompoundDrawables(null, null, null, null);
                tv_size_large.setCompoundDrawables(null, null, null, null);
                tv_size_huge.setCompoundDrawables(null, null, null, null);
                tv_size_small.setCompoundDrawables(null, null, null, null);
                SharePreferences.set(this, "wordSize", "NORMAL");
                break;
            case R.id.tv_size_small:
                tv_size_small.setCompoundDrawables(null, null, drawable, null);
                tv_size_little.setCompoundDrawables(null, null, null, null);
                tv_size_large.setCompoundDrawables(null, null, null, null);
                tv_size_standard.setCompoundDrawables(null, null, null, null);
                tv_size_huge.setCompoundDrawables(null, null, null, null);
                SharePreferences.set(this, "wordSize", "SMALLER");
                break;
            case R.id.tv_size_little:
                tv_size_little.setCompoundDrawables(null, null, drawable, null);
                tv_size_huge.setCompoundDrawables(null, null, null, null);
                tv_size_large.setCompoundDrawables(null, null, null, null);
                tv_size_standard.setCompoundDrawables(null, null, null, null);
                tv_size_small.setCompoundDrawables(null, null, null, null);
                SharePreferences.set(this, "wordSize", "SMALLEST");
                break;
        }
    }
}
