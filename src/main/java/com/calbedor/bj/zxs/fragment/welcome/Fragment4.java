/*
 * Inflates a welcome page whose tvInNew view, when tapped, starts MainActivity and then hands the
 * hosting activity to AnimationUtil.finishActivityAnimation.
 */
package com.calbedor.bj.zxs.fragment.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.utils.AnimationUtil;

public class Fragment4 extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.welcome_fragment4, container, false);
        contentView.findViewById(R.id.tvInNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Receives the same host activity and runs only after the start request for
                // MainActivity has been made.
                AnimationUtil.finishActivityAnimation(getActivity());
            }
        });
        return contentView;
    }
}
