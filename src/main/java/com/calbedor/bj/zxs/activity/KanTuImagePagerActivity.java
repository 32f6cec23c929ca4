/*
 * Shows a swipeable full-screen gallery of images whose URLs, captions, names and share and
 * collect data come from the launching Intent. A FragmentStatePagerAdapter supplies one
 * KanTuImageDetailFragment per URL, and a page listener keeps the caption, title and "n/N" counter
 * in step with the selected page. The bottom-bar buttons all go through onClick: share opens an
 * Umeng popup, collect toggles the favourite state with a POST to the server, and two comment
 * buttons open the comment list or a comment dialog. The status field holds the collect state and
 * changes only after the server confirms success. The current page is saved and restored across
 * recreation under STATE_POSITION.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.cns.mc.activity.exploreexpress.umeng.UmengSharePopupwindow;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.fragment.KanTuImageDetailFragment;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.CySDKUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.StatusBarUtil;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.PingLunDialog;
import com.calbedor.bj.zxs.wigdet.HackyViewPager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class KanTuImagePagerActivity extends BaseActivity implements View.OnClickListener,UMShareListener {

    /**
     * These are the Intent extra keys callers must use. The index picks the starting page, and the
     * URL, message and name arrays are read as parallel per-page arrays.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_TIME = "image_time";
    public static final String EXTRA_IMAGE_MSG = "image_msg";
    public static final String EXTRA_IMAGE_TITLE = "image_title";
    public static final String EXTRA_IMAGE_NAME = "image_name";
    private ImageView onback,shared,collect;
    private  TextView write_comment,more_pinglun,indicator,m_title,m_time;
    String title,time;
    public static long topic_id;
    /**
     * status holds the collect state: "Y" means already collected, and any other value, null
     * included, is taken as not collected by collect().
     */
    private String id,shareContent,shareImag,shareUrl,classify,status,uid,shareTitle;
    /**
     * docId and docUrl are set in onCreate and then shared by the topic lookup and the comment
     * list screen.
     */
    private String docId = "";
    private String docUrl = "";
    private UmengSharePopupwindow uShare;

    private HackyViewPager mPager;
    private int pagerPosition;
    /**
     * msgs and names are indexed by page position, so they need an entry for every URL.
     */
    String[] msgs;
    String[] names;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWindowStatusBarColor(this,R.color.black);
        setContentView(R.layout.kantu_image_detail_pager);
        // When no user is stored, uid is "", and collect() and write_comment() treat that as not
        // logged in.
        uid = SharePreferences.getUserId(KanTuImagePagerActivity.this, "");

        docId=getIntent().getStringExtra("id");
        docUrl="http://news-api.example/app/newsPicture.json?id="+docId+"&user="+uid;
        // This resolves the comment topic for this document; write_comment() later reads
        // CySDKUtil.TOPIC_ID to open its dialog.
        CySDKUtil.getTopic_id(KanTuImagePagerActivity.this,docId,docUrl);

             uShare =new UmengSharePopupwindow(KanTuImagePagerActivity.this);
        // The activity itself receives the share outcome through onResult, onError and onCancel.
        uShare.setUMShareListener(this);

        write_comment=(TextView) findViewById(R.id.write_comment);
        more_pinglun=(TextView) findViewById(R.id.more_pinglun);
        collect=(ImageView) findViewById(R.id.collect);
        shared=(ImageView) findViewById(R.id.shared);
        write_comment.setOnClickListener(this);
        more_pinglun.setOnClickListener(this);
        collect.setOnClickListener(this);
        shared.setOnClickListener(this);
        onback=(ImageView) findViewById(R.id.onback);
        onback.setOnClickListener(this);
        // The starting page defaults to 0 when the caller gives no index.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        title=getIntent().getStringExtra(EXTRA_IMAGE_TITLE);
        time=getIntent().getStringExtra(EXTRA_IMAGE_TIME);
        msgs=getIntent().getStringArrayExtra(EXTRA_IMAGE_MSG);
        names=getIntent().getStringArrayExtra(EXTRA_IMAGE_NAME);
        id=getIntent().getStringExtra("id");
        classify=getIntent().getStringExtra("classify");
        status=getIntent().getStringExtra("status");
        shareContent = getIntent().getStringExtra("shareContent");
        shareImag = getIntent().getStringExtra("shareImg");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareTitle = getIntent().getStringExtra("shareContent");
        mPager = (HackyViewPager) findViewById(R.id.pager);

        // urls may be null, in which case the adapter reports zero pages.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        indicator = (TextView) findViewById(R.id.indicator);
        m_title=(TextView) findViewById(R.id.kantu_title);
        m_time=(TextView) findViewById(R.id.kantu_time);

        // The indicator starts with the first page's caption and is hidden entirely when no
        // captions are passed.
        if (msgs!=null&&msgs.length>0){
            indicator.setText(msgs[0]);
        }else {
            indicator.setVisibility(View.GONE);
        }

        if (names!=null&&names.length>0){
            m_title.setText(names[0]);
            // The counter starts as "1/N", for example "1/5" for five URLs. If the start page is
            // not 0, setCurrentItem below changes the page and onPageSelected rewrites these
            // texts.
            m_time.setText("1/"+mPager.getAdapter().getCount());
        }else {
            m_time.setVisibility(View.GONE);
            m_title.setVisibility(View.GONE);
        }

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "onPageSelected");
                // Only null is guarded here, so an array shorter than the URL list would fail when
                // a later page is selected.
                if (msgs!=null){
                    indicator.setText(msgs[position]);
                }
                if (names!=null){
                    m_title.setText(names[position]);
                }
                // position is zero-based, so selecting position 2 of 5 pages shows "3/5". This
                // text is set even when the view was hidden for lack of names.
                m_time.setText((position+1)+"/"+mPager.getAdapter().getCount());
            }

        });
        // A saved position from recreation overrides the index passed in the Intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // This runs after the listener is registered, so a non-zero start page fires
        // onPageSelected and the header texts match that page.
        mPager.setCurrentItem(pagerPosition);
    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current page is stored here so onCreate can restore it.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }



    /**
     * The adapter creates detail fragments on demand. FragmentStatePagerAdapter may destroy
     * fragments that are off screen and keep only their saved state, which suits long image lists.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null URL array gives a count of zero, which produces an empty pager instead of an
            // exception.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            return KanTuImageDetailFragment.newInstance(fileList[position]);
        }

    }

    @Override
    public void onClick(View v){
        // Each tap is dispatched by view id, and ids not listed are ignored.
        switch (v.getId()){
            case R.id.onback:
                finish();
                break;
            case R.id.write_comment:
                write_comment();
                break;
            case R.id.collect:
                collect();
                break;
            case R.id.shared:
                shared();
                break;
            case R.id.more_pinglun:
                more_pinglun();
                break;
        }
    }

    private void shared() {
        // Share parameters are set again on every tap from the values read in onCreate.
        uShare.initShareParam(shareTitle, shareContent, shareImag, shareUrl);
        uShare.showPopupwindow();
        // The news-detail layout is inflated without a parent only to get a view that anchors the
        // popup at bottom centre.
        View rootview = LayoutInflater.from(this).inflate(R.layout.xinwen_activity_news_detailes, null);
        uShare.showAtLocation(rootview.findViewById(R.id.relate_news_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void collect() {
        // A user who is not logged in gets a toast, and no request is sent.
        if(uid==null||"".equals(uid)){
            Toast.makeText(KanTuImagePagerActivity.this, "您还没有登录,请登录后重试", Toast.LENGTH_LONG)
                    .show();
            return;
        }

       // The request sends the opposite of the current state: with "Y" it posts isCollect=N to
       // remove the favourite, otherwise it posts isCollect=Y.
       if ("Y".equals(status)){
           RequestParams params=new RequestParams();
           params.addBodyParameter("user", uid);
           params.addBodyParameter("id",id);
           params.addBodyParameter("isCollect","N");
           params.addBodyParameter("classify",classify);
           XutilsRequestUtil.requestParamsData(params,"http://news-api.example/app/setCollect.json", new CallBackResponseContent() {
               @Override
               public void getResponseContent(String result)throws Exception {

               JSONObject jsonObject=new JSONObject(result);
               // msgcode "0" means success. Only then do status and the icon flip, so a rejected
               // or failed request leaves the local state unchanged.
               if ("0".equals(jsonObject.getString("msgcode"))){
                   Toast.makeText(KanTuImagePagerActivity.this,"取消收藏成功", Toast.LENGTH_LONG).show();
                   status="N";
                   collect.setImageResource(R.drawable.detail_collect_off);
               }else {
                   ToastFactory.getToast(KanTuImagePagerActivity.this, "取消收藏失败").show();
               }
               }

               @Override
               public void getFailContent(String result) {
                   ToastFactory.getToast(KanTuImagePagerActivity.this, "取消收藏失败").show();
               }
           });
       }else {

           RequestParams params=new RequestParams();
           params.addBodyParameter("user", uid);
           params.addBodyParameter("id",id);
           params.addBodyParameter("isCollect","Y");
           params.addBodyParameter("classify",classify);
           XutilsRequestUtil.requestParamsData(params, "http://news-api.example/app/setCollect.json", new CallBackResponseContent() {
               @Override
               public void getResponseContent(String result) throws Exception {
                   Log.e("result",result+"*************************8");
                   JSONObject jsonObject=new JSONObject(result);
                   if ("0".equals(jsonObject.getString("msgcode"))){
                       Toast.makeText(KanTuImagePagerActivity.this,"收藏成功", Toast.LENGTH_LONG).show();
                       // Storing "Y" sends the next tap into the uncollect branch above.
                       status="Y";
                       collect.setImageResource(R.drawable.detail_collect_on);
                   }else {
                       ToastFactory.getToast(KanTuImagePagerActivity.this, "收藏失败").show();
                   }
               }

               @Override
               public void getFailContent(String result) {
                   ToastFactory.getToast(KanTuImagePagerActivity.this,"收藏失败").show();
               }
           });
       }
    }

    private void more_pinglun() {

        // The comment list gets the same docId and docUrl that were used for the topic lookup in
        // onCreate.
        Intent intent=new Intent(KanTuImagePagerActivity.this, XinWenPingLunActivity.class);
        intent.putExtra("id",docId);
        intent.putExtra("url",docUrl);
        startActivity(intent);
    }

    private void write_comment() {

        // An empty uid routes to showStartDialog instead of opening the comment dialog.
        if(uid.isEmpty()||uid.equals("")){
            showStartDialog();
        }else {
            // The dialog posts against the topic id held statically by CySDKUtil, which the lookup
            // in onCreate is meant to fill.
            PingLunDialog dialog=new PingLunDialog(KanTuImagePagerActivity.this,CySDKUtil.TOPIC_ID);
            dialog.showChangeDialog();
            dialog.popupInputMethodWindow();
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The share toasts put the platform name in front of the result text.
        ToastFactory.getToast(KanTuImagePagerActivity.this,share_media+"分享成功").show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastFactory.getToast(KanTuImagePagerActivity.this,share_media+"失败").show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastFactory.getToast(KanTuImagePagerActivity.this,share_media+"取消").show();
    }
}
