/*
 * Inflates a search bar into this frame and hides it, and a tap on its text field starts
 * XinWenSearchActivity with the view's context.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.XinWenSearchActivity;

public class HeadLineViewSearch extends FrameLayout {

    private LayoutInflater inflater;

    private TextView mTextView;

    private Context mContext;

    /**
     * This constructor only calls super, so no layout is inflated and mTextView stays null. Only
     * the two constructors that take attributes run init.
     */
    public HeadLineViewSearch(Context context) {
        super(context);
    }

    public HeadLineViewSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadLineViewSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates xinwen_item_list_sz into this frame, binds the search field, then hides the whole
     * view. Nothing in this class makes it visible again, so a caller must do that.
     */
    private void init(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.xinwen_item_list_sz, this);
        findViews();
        setVisibility(View.GONE);
    }

    private void findViews() {
        mTextView = (TextView) findViewById(R.id.cet_search);
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, XinWenSearchActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
}
