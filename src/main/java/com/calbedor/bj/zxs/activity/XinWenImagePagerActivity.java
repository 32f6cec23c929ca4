/*
 * Shows a swipeable gallery of news pictures, one KanTuImageDetailFragment per URL, whose URLs,
 * captions and titles arrive as parallel intent arrays. It keeps a caption, a title and an
 * "n/total" counter in step with the selected page. A bottom bar dispatches through onClick to
 * writing a comment, opening the comment list, toggling the server-side collect state and sharing
 * through an Umeng popup. onCreate asks CySDKUtil for the comment topic using the article id and a
 * built document URL, and write_comment later passes CySDKUtil.TOPIC_ID to the comment dialog. The
 * status field carries the collect state between taps, and only a successful server reply changes
 * it.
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

public class XinWenImagePagerActivity extends BaseActivity implements View.OnClickListener, UMShareListener {
    public static long topic_id;
    /**
     * Intent extra keys: EXTRA_IMAGE_INDEX holds the start page as an int, while the URLS, MSG and
     * NAME keys hold String arrays matched to pages by index.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_TITLE = "image_title";
    public static final String EXTRA_IMAGE_TIME = "image_time";
    public static final String EXTRA_IMAGE_MSG = "image_msg";
    public static final String EXTRA_IMAGE_NAME = "image_name";
    private TextView write_comment;
    private TextView more_pinglun;
    private ImageView collect;
    private ImageView shared;
    private ImageView onback;
    /**
     * Share texts come from the launching intent and are passed unchanged to the Umeng popup in
     * shared().
     */
    private String shareContent;
    private String shareImag;
    private String shareUrl;
    private String shareTitle;
    private UmengSharePopupwindow uShare;
    String title;
    String time;
    private TextView m_title;
    private TextView m_time;
    private TextView m_mag;
    private TextView indicator;
    private HackyViewPager mPager;

    private int pagerPosition;
    private String id;
    private String classify;
    /**
     * Collect flag from the intent. Only "Y" makes collect() send a remove request; any other
     * value, null included, sends an add request, and a successful reply flips it.
     */
    private String status;
    /**
     * User id read in onCreate; collect() and write_comment() branch on whether it is empty.
     */
    private String uid;
    /**
     * Article id and its picture-data URL, used for the comment topic lookup and passed on to the
     * comment list screen.
     */
    private String  docId="";
    private String docUrl="";
    /**
     * Captions and titles per page, read from EXTRA_IMAGE_MSG and EXTRA_IMAGE_NAME; either may be
     * null or shorter than the URL array.
     */
    String[] msgs;
    String[] names;
    /**
     * Bundle key under which the current page survives recreation.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.black);
        setContentView(R.layout.kantu_image_detail_pager);
        uid = SharePreferences.getUserId(this,"");
        docId=getIntent().getStringExtra("id");
        // The document URL combines the article id with the user id and is handed to getTopic_id
        // together with the id; write_comment later reads CySDKUtil.TOPIC_ID for the comment
        // dialog.
        docUrl="http://api.newsapp.example/api/newsPicture.json?id="+docId+"&user="+uid;
        CySDKUtil.getTopic_id(this,docId,docUrl);
        uShare = new UmengSharePopupwindow(this);
        // Registering this activity as the share listener routes platform results to onResult,
        // onError and onCancel.
        uShare.setUMShareListener(this);
        write_comment = (TextView) findViewById(R.id.write_comment);
        more_pinglun = (TextView) findViewById(R.id.more_pinglun);
        collect = (ImageView) findViewById(R.id.collect);
        shared = (ImageView) findViewById(R.id.shared);
        write_comment.setOnClickListener(this);
        more_pinglun.setOnClickListener(this);
        collect.setOnClickListener(this);
        shared.setOnClickListener(this);
        onback = (ImageView) findViewById(R.id.onback);
        onback.setOnClickListener(this);

        // Same "id" extra as docId; this copy is the item id that collect() sends.
        id = getIntent().getStringExtra("id");
        classify = getIntent().getStringExtra("classify");
        status = getIntent().getStringExtra("status");
        shareContent = getIntent().getStringExtra("shareContent");
        shareImag = getIntent().getStringExtra("shareImg");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareTitle = getIntent().getStringExtra("shareContent");

        // The start page defaults to 0 when the extra is absent; a saved state read further down
        // overrides it.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        title = getIntent().getStringExtra(EXTRA_IMAGE_TITLE);
        time = getIntent().getStringExtra(EXTRA_IMAGE_TIME);
        msgs = getIntent().getStringArrayExtra(EXTRA_IMAGE_MSG);
        names = getIntent().getStringArrayExtra(EXTRA_IMAGE_NAME);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        // A null URL array gives the adapter a count of 0, so the pager shows no pages.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);


        indicator = (TextView) findViewById(R.id.indicator);
        m_title = (TextView) findViewById(R.id.kantu_title);
        m_time = (TextView) findViewById(R.id.kantu_time);
        // indicator shows the caption of the first entry here; setCurrentItem then updates it
        // for the page actually shown.
        if (msgs != null && msgs.length > 0) {
            indicator.setText(msgs[0]);
        } else {
            indicator.setVisibility(View.GONE);
        }


        if (names != null && names.length > 0) {
            m_title.setText(names[0]);
            // The counter starts at page one of the adapter count, e.g. five URLs give "1/5". It
            // is hidden along with the title when no names were passed.
            m_time.setText("1/" + mPager.getAdapter().getCount());
        } else {
            m_time.setVisibility(View.GONE);
            m_title.setVisibility(View.GONE);
        }

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "onPageSelected");
                // msgs and names may be missing or shorter than the url array, as onCreate allows;
                // a page past their end shows no caption or name rather than another page's.
                if (msgs != null && position < msgs.length) {
                    indicator.setText(msgs[position]);
                } else {
                    indicator.setText("");
                }
                if (names != null && position < names.length) {
                    m_title.setText(names[position]);
                } else {
                    m_title.setText("");
                }
                // The counter is one-based: selecting position 2 of five pages shows "3/5".
                m_time.setText((position + 1) + "/" + mPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After recreation the saved page wins over the intent index, so a rotation keeps the user
        // on the same picture.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible page for onCreate to restore.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    /**
     * Loads the share title, text, image and link into the popup, then shows it at the bottom
     * center; the anchor view is taken from a newly inflated news detail layout.
     */
    private void shared() {
        uShare.initShareParam(shareTitle, shareContent, shareImag, shareUrl);
        uShare.showPopupwindow();
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.xinwen_activity_news_detailes, null);
        uShare.showAtLocation(textEntryView.findViewById(R.id.relate_news_detail_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Toggles collection on the server. With status "Y" it posts isCollect=N, otherwise
     * isCollect=Y, along with user, id and classify. Only a reply whose msgcode is "0" updates
     * status and the icon, e.g. "Y" → request N → msgcode "0" → status "N" and the off icon. Any
     * other code, or a failed request, leaves both unchanged and shows a failure toast, and
     * without a user id no request is made.
     */
    private void collect() {
        if (uid != null && !"".equals(uid)) {
            if ("Y".equals(status)) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("user", uid);
                params.addBodyParameter("id", id);
                params.addBodyParameter("isCollect", "N");
                params.addBodyParameter("classify", classify);

                XutilsRequestUtil.requestParamsData(params, "http://api.newsapp.example/api/setCollect.json", new CallBackResponseContent() {
                    @Override
                    public void getResponseContent(String responseContent) throws Exception {
                        String msgcode = new JSONObject(responseContent).getString("msgcode");
                        if ("0".equals(msgcode)) {
                            Toast.makeText(XinWenImagePagerActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
                            status = "N";
                            collect.setImageResource(R.drawable.detail_collect_off);
                        } else {
                            ToastFactory.getToast(XinWenImagePagerActivity.this, "取消收藏失败").show();
                        }

                    }

                    @Override
                    public void getFailContent(String failMsg) {
                        ToastFactory.getToast(XinWenImagePagerActivity.this, "取消收藏失败").show();
                    }
                });
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("user", uid);
                params.addBodyParameter("isCollect", "Y");
                params.addBodyParameter("classify", classify);
                params.addBodyParameter("id", id);
                XutilsRequestUtil.requestParamsData(params, "http://api.newsapp.example/api/setCollect.json", new CallBackResponseContent() {
                    @Override
                    public void getResponseContent(String responseContent) throws Exception {
                        String msgcode = new JSONObject(responseContent).getString("msgcode");
                        if ("0".equals(msgcode)) {
                            Toast.makeText(XinWenImagePagerActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                            status = "Y";
                            collect.setImageResource(R.drawable.detail_collect_on);
                        } else {
                            ToastFactory.getToast(XinWenImagePagerActivity.this, "收藏失败").show();
                        }

                    }

                    @Override
                    public void getFailContent(String failMsg) {
                        ToastFactory.getToast(XinWenImagePagerActivity.this, "收藏失败").show();
                    }
                });
            }
        } else {
            Toast.makeText(this, "您还没有登录,请登录后重试", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the comment list with the article id and document URL under the "id" and "url" extras.
     */
    private void more_pinglun() {
        Intent intent=new Intent(this,XinWenPingLunActivity.class);
        intent.putExtra("id",docId);
        intent.putExtra("url",docUrl);
        startActivity(intent);
    }


    /**
     * Creates one KanTuImageDetailFragment per URL; as a FragmentStatePagerAdapter it may destroy
     * the fragments of pages far from the current one and rebuild them from the URL when the user
     * returns.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null-safe count, so an activity started without URLs shows an empty pager instead
            // of failing.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            return KanTuImageDetailFragment.newInstance(fileList[position]);
        }

    }

    /**
     * With a user id, it opens the comment dialog for CySDKUtil.TOPIC_ID and raises the keyboard;
     * otherwise it falls back to BaseActivity's showStartDialog.
     */
    private void write_comment() {
        if (!uid.isEmpty() && !uid.equals("")) {
            PingLunDialog dialog = new PingLunDialog(this,CySDKUtil.TOPIC_ID);
            dialog.showChangeDialog();
            dialog.popupInputMethodWindow();
        } else {
            showStartDialog();
        }
    }

    /**
     * Share callbacks from the Umeng popup; each toast puts the platform's name in front of the
     * outcome.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastFactory.getToast(this,share_media+"分享成功").show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastFactory.getToast(this,share_media+"失败").show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastFactory.getToast(this,share_media+"取消").show();
    }
}
