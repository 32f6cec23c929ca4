/*
 * Supplies the first welcome page: a fragment that shows the welcome_fragment1 layout and keeps no
 * state of its own.
 */
package com.calbedor.bj.zxs.fragment.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cns.mc.activity.exploreexpress.R;

/**
 * 欢迎页第一页，向左滑到Fragment4进入应用
 */
public class Fragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here as well would add it twice.
        return inflater.inflate(R.layout.welcome_fragment1, container, false);
    }
}
