/*
 * Builds the user tab: onCreateView inflates the layout, wires click handlers and shows a loading
 * dialog, and onResume dismisses that dialog, shows the databases size and switches between the
 * logged-in header and the login options based on a stored login flag. Login starts either through
 * the phone login screen or through Umeng OAuth for Weibo, WeChat or QQ. Results come back through
 * onActivityResult, which forwards them to UMShareAPI. On result code 0 it also fetches the
 * profile with the stored token and saves nickname, avatar, phone and binding state to
 * preferences. onClick routes the other rows to their screens, the share popup or the cache
 * cleaner, and the UMShareListener callbacks report share outcomes with toasts.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.cns.mc.activity.exploreexpress.umeng.UmengSharePopupwindow;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.activity.MyCollectionActivity;
import com.calbedor.bj.zxs.activity.UserAboutActivity;
import com.calbedor.bj.zxs.activity.UserLoginActivity;
import com.calbedor.bj.zxs.activity.UserMineCollectActivity;
import com.calbedor.bj.zxs.activity.UserMyMessageActivity;
import com.calbedor.bj.zxs.activity.UserSettingActivity;
import com.calbedor.bj.zxs.activity.UserTextSizeActivity;
import com.calbedor.bj.zxs.activity.UserYiJianActivity;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.dao.UserDB;
import com.calbedor.bj.zxs.listener.ZxsUmAuthListener;
import com.calbedor.bj.zxs.utils.BaseUtil;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.DataCleanManager;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.json.JSONObject;

//用户模块，登录，注册，修改完善用户信息
public class UserFragment extends BaseFragment implements View.OnClickListener, UMShareListener {

    /**
     * Rows of the settings list; most are bound to this fragment's onClick in onCreateView, which
     * dispatches on the view id.
     */
    private RelativeLayout m_clear, m_about, m_yijian, my_collection, relaMineCollect, relaMineComment,
            tv_share_to_friends,message_center;
    private TextView m_setting, m_collection, m_share;
    private RelativeLayout rl_text_size;


    private static final int MSG_LOGIN = 2;

    private int PERSINALSETTINGRESULT = 1;
    /**
     * Reread from preferences on every onResume; the setting and collection rows check it, so a
     * login made elsewhere only takes effect after the next resume.
     */
    private boolean isLogin = false;
    /**
     * Static, so it is shared by every instance; it is cleared in onCreateView and refilled from
     * preferences in onResume when logged in.
     */
    public static String nickname = "";
    private String name = "";
    private String headPic = "";
    /**
     * Value 0 is used as the request code for the login and profile screens and as the result code
     * that onActivityResult acts on; it is this class's own constant, not the Activity one.
     */
    private static final int RESULT_OK = 0;

    private String token;

    /**
     * Avatar view, shown only when logged in; being static like the other header images, it refers
     * to the view of the most recently created instance.
     */
    public static ImageView m_iconHead;

    public static LinearLayout ll_login_heads;
    private static ProgressDialog pd;
    private long expire;
    public static ImageView m_weiboHead, m_weixinHead, m_shoujiHead, m_qqHead;

    private TextView versionNum;

    private TextView cacheSize;
    private UmengSharePopupwindow uShare;


    private RelativeLayout linLoginRegister;
    private ImageView switchBtn, switchOn, switchOff;
    private ImageView switchBtn2, switchOn2, switchOff2;
    /**
     * On/off state of the two switch rows; the taps only swap images and visibility and nothing is
     * saved, so both start on for each new instance.
     */
    private boolean isBtnOn = true;
    private boolean isBtnOn2 = true;
    private boolean isWXLogin = false;
    private TextView tvLocation;
    private TextView tvSignDays;

    private TextView tvAuthorName;

    private String userHeadUrl;
    private String userName;
    private String locationState;
    private String mail;
    private String phoneNum;
    private String isLoginApp;
    /**
     * Created in onCreateView; onClick and onActivityResult dereference it, so they rely on the
     * view having been created first.
     */
    private UMShareAPI mShareAPI;
    private ZxsUmAuthListener authListener;

    public UserFragment() {

    }

    /**
     * 当Fragment与Activity发生关联时调用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * fragment创建视图
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.user_activity_login_reg, container, false);
        // The dialog stays up from view creation until onResume dismisses it, or until the user
        // cancels it.
        myDialog = getProgressBar();//进度条
        myDialog.show();

        // Share outcomes come back to this fragment through onResult, onError and onCancel.
        uShare = new UmengSharePopupwindow(activity);//分享弹出框
        uShare.setUMShareListener(this);//注册分享监听

        ll_login_heads = (LinearLayout) view.findViewById(R.id.ll_login_heads);

        m_weiboHead = (ImageView) view.findViewById(R.id.weibo_head);
        m_weiboHead.setOnClickListener(this);
        m_qqHead = (ImageView) view.findViewById(R.id.qq_head);
        m_qqHead.setOnClickListener(this);//qq登陆
        m_shoujiHead = (ImageView) view.findViewById(R.id.shouji_head);
        m_shoujiHead.setOnClickListener(this);//手机登陆


        m_weixinHead = (ImageView) view.findViewById(R.id.weixin_head);
        //版本，缓存大小，设置到界面上
        versionNum = (TextView) view.findViewById(R.id.tv_version_num);
        cacheSize = (TextView) view.findViewById(R.id.tv_cache_size);
        // The version label is set once at creation, while the cache size is filled in onResume so
        // it refreshes after returning from other screens.
        versionNum.setText("v" + BaseUtil.getVersionName(activity));
        m_weixinHead.setOnClickListener(this);//微信登陆

        tv_share_to_friends = (RelativeLayout) view.findViewById(R.id.tv_share_to_friends);
        tv_share_to_friends.setOnClickListener(this);

        m_about = (RelativeLayout) view.findViewById(R.id.about);
        m_about.setOnClickListener(this);

        m_yijian = (RelativeLayout) view.findViewById(R.id.yijian);
        m_yijian.setOnClickListener(this);

        m_setting = (TextView) view.findViewById(R.id.setting);
        m_setting.setOnClickListener(this);//设置
        rl_text_size = (RelativeLayout) view.findViewById(R.id.text_size);
        rl_text_size.setOnClickListener(this);
        m_collection = (TextView) view.findViewById(R.id.mycollection);
        m_share = (TextView) view.findViewById(R.id.night_mode);
        m_collection.setOnClickListener(this);
        m_share.setOnClickListener(this);
        message_center = (RelativeLayout) view.findViewById(R.id.message_center);
        message_center.setOnClickListener(this);

        m_clear = (RelativeLayout) view.findViewById(R.id.clear);
        m_clear.setOnClickListener(this);//缓存清理
        my_collection = (RelativeLayout) view.findViewById(R.id.my_collection);
        my_collection.setOnClickListener(this);


        linLoginRegister = (RelativeLayout) view.findViewById(R.id.lin_login_register);
        tvLocation = (TextView) view.findViewById(R.id.tv_location);
        tvSignDays = (TextView) view.findViewById(R.id.sign);
        tvAuthorName = (TextView) view.findViewById(R.id.author_name);

        switchBtn = (ImageView) view.findViewById(R.id.iv_switch);
        switchOn = (ImageView) view.findViewById(R.id.iv_switch_btn_on);
        switchOff = (ImageView) view.findViewById(R.id.iv_switch_btn_off);
        switchBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the images: starting on, one tap shows the off
                // image and off marker, and a second tap restores the on state.
                if (isBtnOn) {


                    isBtnOn = false;
                    switchBtn.setImageResource(R.drawable.bg_switch_off);
                    switchOff.setVisibility(View.VISIBLE);
                    switchOn.setVisibility(View.GONE);


                } else {
                    isBtnOn = true;
                    switchBtn.setImageResource(R.drawable.bg_switch_on);
                    switchOn.setVisibility(View.VISIBLE);
                    switchOff.setVisibility(View.GONE);

                }
            }
        });
        switchBtn2 = (ImageView) view.findViewById(R.id.iv_switch2);
        switchOn2 = (ImageView) view.findViewById(R.id.iv_switch_btn_on2);
        switchOff2 = (ImageView) view.findViewById(R.id.iv_switch_btn_off2);
        switchBtn2.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (isBtnOn2) {

                    isBtnOn2 = false;
                    switchBtn2.setImageResource(R.drawable.bg_switch_off);
                    switchOff2.setVisibility(View.VISIBLE);
                    switchOn2.setVisibility(View.GONE);


                } else {
                    isBtnOn2 = true;
                    switchBtn2.setImageResource(R.drawable.bg_switch_on);
                    switchOn2.setVisibility(View.VISIBLE);
                    switchOff2.setVisibility(View.GONE);

                }
            }
        });

        linLoginRegister.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserLoginActivity.class);
                // Launches login with request code 0; onActivityResult only reacts when the
                // returned result code is 0 and the data Intent is non-null.
                startActivityForResult(intent, RESULT_OK);
            }
        });


        nickname = "";
        m_iconHead = (ImageView) view.findViewById(R.id.author_head);
        // UMShareAPI is bound to the host activity; authListener receives the OAuth results of all
        // three third-party logins started in onClick.
        mShareAPI = UMShareAPI.get(getActivity());
        authListener = new ZxsUmAuthListener(getActivity());

        return view;
    }

    /**
     * 登录之后，手机号变为对应的手机号，改变的时候需要更换界面上的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent is ignored entirely, including the forwarding to UMShareAPI that
        // third-party login callbacks depend on.
        if (data != null) {


            mShareAPI.onActivityResult(requestCode, resultCode, data);
            // Switches on the result code, not the request code, so any screen returning result 0
            // with data triggers a profile fetch, including the text-size screen started with
            // request 20.
            switch (resultCode) {
                case RESULT_OK://请求用户信息并刷新界面
                    // The token falls back to "0" when none is stored, and the request is still
                    // sent in that case.
                    token = SharePreferences.getToken(getActivity(), "0");
                    String url = "https://dw.newsapp.example/ucenter/api/user/getuser";
                    RequestParams uParams = new RequestParams();
                    uParams.addBodyParameter("token", token);

                    XutilsRequestUtil.requestParamsData(uParams, url, new CallBackResponseContent() {

                        @Override
                        public void getResponseContent(String result) throws Exception {
                            // Only a success field equal to the string "true" counts as success;
                            // any other value leaves the screen and preferences unchanged.
                            JSONObject object = new JSONObject(result);
                            if (object.getString("success") != null && object.getString("success").equals("true")) {
                                // org.json getString throws when a key is missing, so a response
                                // lacking one of these fields stops at that field and the fields
                                // after it are not stored.
                                JSONObject data = object.getJSONObject("data");
                                String nickName = data.getString("nickName");
                                // An empty nickname shows the default greeting but keeps whatever
                                // nickname was stored before.
                                if (nickName != null && !TextUtils.isEmpty(nickName)) {
                                    SharePreferences.setNickName(getActivity(), nickName);
                                    tvAuthorName.setText(nickName);
                                } else {
                                    tvAuthorName.setText("新朋友");
                                }

                                String head = data.getString("headImg");

                                // An empty avatar URL leaves both the stored avatar and the
                                // displayed image unchanged.
                                if (head != null && !TextUtils.isEmpty(head)) {
                                    SharePreferences.setHeadimg(getActivity(), head);
                                    UniversalImageLoadTool.disCirclePlay(head, m_iconHead, R.drawable.minehead, getActivity());
                                }

                                String isBingPhone = data.getString("isTelephoneBinding");
                                // "1" stores bound and "0" stores unbound; any other value keeps
                                // the previous flag.
                                if (isBingPhone != null) {
                                    if (isBingPhone.equals("1")) {
                                        SharePreferences.setIsBindPhone(getActivity(), true);
                                    } else if (isBingPhone.equals("0")) {
                                        SharePreferences.setIsBindPhone(getActivity(), false);
                                    }


                                }
                                String phone = data.getString("telephone");
                                // The phone number is saved only when non-empty, so an earlier
                                // number survives an empty reply.
                                if (phone != null && !TextUtils.isEmpty(phone)) {
                                    SharePreferences.setUserPhone(getActivity(), phone);
                                }

                            }
                        }

                        @Override
                        public void getFailContent(String result) {
                            // Reached when the request itself fails; nothing on screen or in
                            // preferences changes.
                            ToastFactory.getToast(getActivity(), "获取用户信息失败").show();
                        }
                    });
                    break;

            }
        }


    }

    /**
     * fragment对View的操作
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches on the clicked view id; the two switch rows and the login row have their own
        // listeners instead.
        switch (view.getId()) {

            case R.id.weibo_head://微博登陆
                // The OAuth result goes to authListener rather than to this fragment.
                mShareAPI.doOauthVerify(getActivity(), SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.setting://个人信息设置
                // Uses the login state read at the last onResume.
                if (isLogin) {
                    intent = new Intent(activity, UserSettingActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
                }
                break;

            // The avatar's listener is attached only in onResume when logged in. Request code 0
            // means that returning from settings with result 0 and data refetches the profile.
            case R.id.author_head://个人信息
                intent = new Intent(getActivity(), UserSettingActivity.class);
                startActivityForResult(intent, RESULT_OK);
                break;

            case R.id.shouji_head://手机登陆
                intent = new Intent(activity, UserLoginActivity.class);
                startActivityForResult(intent, RESULT_OK);
                break;

            case R.id.weixin_head://微信登陆
                // Only the WeChat path shows the loading dialog; onResume dismisses it.
                if (myDialog != null) {
                    myDialog.show();
                }
                mShareAPI.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.qq_head:
                mShareAPI.doOauthVerify(getActivity(), SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.night_mode://切换夜间模式

                // Night mode only shows a not-yet-available toast.
                Toast.makeText(activity, "功能暂未开放", Toast.LENGTH_LONG).show();

                break;
            case R.id.mycollection://我的收藏
                if (isLogin) {
                    intent = new Intent(activity, UserMineCollectActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.my_collection:
                getCollection();
                break;
            case R.id.tv_share_to_friends://分享app给朋友
                String title = "资讯探索版";
                String shareTxt = "梳理天下新闻";
                String shareUrl = "http://www.newsapp.example/m/apps/?isPage=1&target=_blank";
                String shareImgUrl = "http://dw.newsapp.example/newsapp/resource/img/logo.png";
                // Title, text, image and link are fixed strings; the popup is then placed at the
                // bottom centre with zero offsets.
                uShare.initShareParam(title, shareTxt, shareImgUrl, shareUrl);
                uShare.showPopupwindow();

                // The anchor view is taken from a newly inflated copy of the news-detail layout.
                LayoutInflater mInflater = LayoutInflater.from(activity);
                View inflate = mInflater.inflate(R.layout.xinwen_activity_news_detailes, null);
                uShare.showAtLocation(inflate.findViewById(R.id.relate_news_detail_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.message_center://消息中心
                intent = new Intent(activity, UserMyMessageActivity.class);
                startActivity(intent);
                break;

            case R.id.text_size://字号设置
                intent = new Intent(activity, UserTextSizeActivity.class);
                // onActivityResult never checks request code 20; only the result code matters
                // there.
                startActivityForResult(intent, 20);
                break;

            case R.id.clear: {
                // After clearing, the label is set to 0KB directly rather than measured again; the
                // next onResume measures the real size.
                DataCleanManager.cleanDatabases(activity);
                cacheSize.setText("0KB");
                Toast.makeText(activity, "清除成功", Toast.LENGTH_LONG).show();
            }
            break;

            case R.id.yijian:
                intent = new Intent(activity, UserYiJianActivity.class);
                startActivity(intent);
                break;

            case R.id.about:
                intent = new Intent(activity, UserAboutActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * Created and shown in onCreateView and shown again for WeChat login; onResume dismisses it.
     */
    private ProgressDialog myDialog;

    /**
     * 创建进度条
     *
     * @return
     */
    private ProgressDialog getProgressBar() {
        // Spinner style and cancelable with the back key, so the user can close it before onResume
        // does.
        ProgressDialog mypDialog = new ProgressDialog(activity);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setMessage("页面加载中，请稍后..");

        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(true);
        return mypDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserDB.findAll(activity, "user");
        // Closes the loading dialog left open by view creation or by WeChat login.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }


        try {
            // The size is measured over the app's databases directory; any exception is only
            // logged and leaves the label as it was.
            File dbFile = new File("/data/data/" + activity.getPackageName() + "/databases");
            cacheSize.setText(DataCleanManager.getCacheSize(dbFile));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The login flag defaults to false when no preference is stored.
        isLogin = SharePreferences.getIsLoginApp(activity, "isLogin", false);


        // Logged in: the avatar and name are shown, the login options are hidden, and the avatar
        // becomes a button that opens settings.
        if (isLogin) {
            m_iconHead.setVisibility(View.VISIBLE);//显示登陆后的头像
            m_iconHead.setClickable(true);
            m_iconHead.setOnClickListener(this);
            ll_login_heads.setVisibility(View.GONE);

            linLoginRegister.setVisibility(View.GONE);
            tvAuthorName.setVisibility(View.VISIBLE);
            // The default greeting is the fallback when no nickname is stored; the empty check
            // also covers an empty stored string.
            nickname = SharePreferences.getNickName(activity, "新朋友");

            if (!TextUtils.isEmpty(nickname)) {
                tvAuthorName.setText(nickname);
            } else {
                tvAuthorName.setText("新朋友");
            }
            // The avatar URL comes from preferences written by onActivityResult; when it is empty,
            // the image view keeps its current image.
            headPic = SharePreferences.getHeadimg(getActivity(), "");
            Log.e("SP中存储的头像地址", headPic);
            if (!TextUtils.isEmpty(headPic)) {
                UniversalImageLoadTool.disCirclePlay(headPic, m_iconHead, R.drawable.minehead, activity);
            }


        } else {
            // Logged out: the avatar and name are hidden and the login row and third-party login
            // icons are shown.
            m_iconHead.setVisibility(View.GONE);
            linLoginRegister.setVisibility(View.VISIBLE);
            ll_login_heads.setVisibility(View.VISIBLE);

            tvAuthorName.setVisibility(View.GONE);
        }
    }


    /**
     * umengOnResult
     *
     * @param platform 平台名称
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The platform enum's string form is joined with the success text.
        ToastFactory.getToast(activity, platform + "分享成功").show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastFactory.getToast(activity, platform + "失败").show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastFactory.getToast(activity, platform + "取消").show();
    }


    /**
     * 打开我的收藏页面
     */
    public void getCollection() {

        // Started through the host activity, so no result comes back to this fragment's
        // onActivityResult.
        Intent intent = new Intent(activity, MyCollectionActivity.class);
        activity.startActivity(intent);


    }

}
