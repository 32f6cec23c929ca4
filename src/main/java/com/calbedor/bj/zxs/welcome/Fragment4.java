/*
 * Fourth guide page: inflates welcome_fragment4 and, when tvInNew is tapped, opens MainActivity
 * and then passes the hosting activity to AnimationUtil.finishActivityAnimation.
 */
package com.calbedor.bj.zxs.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.utils.AnimationUtil;

/**
 * 第四页引导页
 */
public class Fragment4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment system attaches the returned view to
        // container itself.
        View contentView = inflater.inflate(R.layout.welcome_fragment4, container, false);
        View tvInNew = contentView.findViewById(R.id.tvInNew);
        tvInNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() supplies the Intent's Context, so this needs the fragment to still
                // be attached when the click arrives.
                startActivity(new Intent(getActivity(), MainActivity.class));
                AnimationUtil.finishActivityAnimation(getActivity());
            }
        });
        return contentView;
    }
}
