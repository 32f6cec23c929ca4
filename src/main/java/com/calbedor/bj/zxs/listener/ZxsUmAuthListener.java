/*
 * Handles the result of a third-party authorization through the Umeng UMAuthListener callbacks. On
 * success for QQ, WeChat or Sina it starts ThirdLoginEmptyActivity with the platform in the
 * extras, plus the platform's user id where one is passed on. Errors and cancels only show a toast
 * on the given activity.
 */
package com.calbedor.bj.zxs.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calbedor.bj.zxs.activity.ThirdLoginEmptyActivity;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 友盟三方登录授权监听类
 */
public class ZxsUmAuthListener implements UMAuthListener {
    private Activity activity;
    private String openid;
    private String uid;
    private UMShareAPI mShareAPI;
    Intent intent;
    public ZxsUmAuthListener(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        intent = new Intent(activity,ThirdLoginEmptyActivity.class);
        Bundle bundle = new Bundle();
        // A null platform or a null data map shows the failure toast; platforms outside the three
        // cases below fall through the switch and nothing is started.
        if(share_media!=null&&map!=null){
            switch (share_media){
                case QQ:
                    bundle.putSerializable("share_media", share_media);
                    // QQ passes openid and Sina passes uid, while WeChat passes only the platform,
                    // so for WeChat the receiving screen gets neither key.
                    bundle.putString("openid", map.get("openid"));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                case WEIXIN:
                    bundle.putSerializable("share_media", share_media);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                case SINA:
                    bundle.putSerializable("share_media", share_media);
                    bundle.putString("uid", map.get("uid"));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
            }
        }else{
            ToastFactory.getToast(activity, "用户授权失败").show();
        }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        // The error detail goes only to the log, and the user sees a generic message.
        Log.e("AUTH ERROR",throwable.toString());
        ToastFactory.getToast(activity,"授权失败").show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        ToastFactory.getToast(activity,"授权取消").show();
    }
}
