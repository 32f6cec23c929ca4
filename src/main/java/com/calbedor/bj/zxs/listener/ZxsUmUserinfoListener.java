/*
 * Turns a third-party user-info result into a sign-in with the app's user center. onComplete maps
 * the platform data to a login type, id, nickname and avatar, then posts them through
 * XutilsRequestUtil. A successful reply stores the token and profile in SharePreferences and
 * finishes the activity. For QQ and Sina the id comes from the second constructor rather than from
 * the map. The fields carry these values from onComplete into the asynchronous reply callback.
 */
package com.calbedor.bj.zxs.listener;

import android.app.Activity;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * 友盟三方登录获取用户信息监听类
 */
public class ZxsUmUserinfoListener implements UMAuthListener {
    private Activity activity;
    /**
     * Sent unchanged as the source parameter of every login request.
     */
    private String source = "chinanews";
    private String platform;
    private String uid;
    /**
     * Sent as thirdLoginCode; for QQ and Sina it is null when the one-argument constructor was
     * used.
     */
    private String thirdLoginCode;
    private String nickName;
    private String headImg;
    private String token;
    public ZxsUmUserinfoListener(Activity activity){
        this.activity = activity;
    }
    public ZxsUmUserinfoListener(Activity activity,String uid){
        this.activity = activity;
        this.uid = uid;
    }
    @Override
    public void onComplete(SHARE_MEDIA share_media, int action,final Map<String, String> map) {
        // A platform outside these three cases leaves every field as it was, so earlier values or
        // nulls are sent.
        switch (share_media){
            case QQ:
                platform = "qq";
                thirdLoginCode = uid;
                nickName = map.get("nickName");
                headImg = map.get("profile_image_url");
                break;
            case WEIXIN:
                platform = "wechat";
                thirdLoginCode = map.get("openid");
                nickName = map.get("nickName");
                headImg = map.get("headImg");
                break;
            case SINA:
                platform = "weibo";
                thirdLoginCode = uid;
                // Sina's profile arrives as a JSON string under result; if parsing fails, the
                // error is only logged and the request still goes out with the nickname and avatar
                // unchanged.
                try {
                    JSONObject weiboUser = new JSONObject(map.get("result"));
                    nickName = weiboUser.getString("name");
                    headImg = weiboUser.getString("profile_image_url");
                } catch (Exception e) {
                   Log.e("WEIBOERROR",e.toString());
                }
                break;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("thirdLoginType",platform);
        params.addBodyParameter("thirdLoginCode",thirdLoginCode);
        params.addBodyParameter("source",source);
        params.addBodyParameter("nickName", nickName);
        params.addBodyParameter("headImg",headImg);
        // The reply comes back asynchronously, and because getResponseContent declares Exception,
        // a JSON error thrown inside it leaves the callback.
        XutilsRequestUtil.requestParamsData(params, "https://login.example/usercenter/api/user/thirdlogin", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String responseStr) throws Exception {
                JSONObject response = new JSONObject(responseStr);
                // Only a "true" success flag stores a token and signs the user in; a refusal ends the flow.
                if(response.getString("success").equals("true")){
                    JSONObject data = response.getJSONObject("data");
                    token = data.getString("token");
                    SharePreferences.setToken(activity, token);
                }else{
                    ToastFactory.getToast(activity,platform+"登陆失败").show();
                    activity.finish();
                    return;
                }
                // Profile data and login flags are written only after the token has been stored.
                SharePreferences.setHeadimg(activity, headImg);
                SharePreferences.setNickName(activity, nickName);
                SharePreferences.setIsLoginApp(activity,"isLogin",true);
                SharePreferences.setIsThirdLogin(activity,true);
                ToastFactory.getToast(activity,platform+"登陆成功").show();
                activity.finish();
            }

            @Override
            public void getFailContent(String responseStr) {
                ToastFactory.getToast(activity,platform+"登陆失败").show();
            }
        });

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        ToastFactory.getToast(activity,"登陆失败").show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        ToastFactory.getToast(activity,"登陆取消").show();
    }
}
