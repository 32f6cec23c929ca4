/*
 * Shows a photo-gallery news item and lets the user mark it as a favorite. onCreate injects the
 * annotated views, then initData fetches the gallery JSON from the "url" extra. It builds the
 * image list for the ViewPager and keeps the raw "datas" object. Only after that succeeds does it
 * POST uid, token and docid to learn the favorite status, which it stores in status and shows on
 * the collect icon. collectZutu then uses status: "2" sends the stored object to be added, while
 * "1" only shows the done toast.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.adapter.ZutuPicPagerAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.zutu.Images;
import com.calbedor.bj.zxs.bean.zutu.ZutuBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组图的详细页面
 */
public class XinWenZutuActivity extends BaseActivity{

    /**
     * Filled by ViewUtils.inject in onCreate. This must happen after setContentView for the ids to
     * resolve.
     */
    @ViewInject(R.id.zutu_viewpager)
    ViewPager pager;
    @ViewInject(R.id.zutu_collect)
    ImageView zutu_collect;
    /**
     * Stays null until the status request succeeds. "1" shows the collected icon and blocks
     * adding; "2" allows adding.
     */
    public String status;
    /**
     * The raw "datas" object, posted whole as "wcmjson" when adding a favorite.
     */
    private JSONObject wcmjson;
    private String docid;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinwen_activity_zutu_detail);
        // Injection runs after setContentView, so the injected ids are found in the inflated
        // layout.
        ViewUtils.inject(this);
        initData();
    }

    protected void initData(){
      String zutuUrl = getIntent().getStringExtra("url");
        XutilsRequestUtil.requestParamsData(zutuUrl, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception{
                JSONObject jsonObject = new JSONObject(result);
                // Here "datas" must be a JSON object, since it is cast directly rather than
                // re-parsed from a string.
                JSONObject object = (JSONObject) jsonObject.get("datas");
                ZutuBean entity = new ZutuBean();
                wcmjson = object;

                entity.setCid(object.getString("cid"));
                entity.setBody(object.getString("body"));
                entity.setDocid(object.getString("docid"));
                entity.setShareimg(object.getString("shareimg"));
                entity.setShareLink(object.getString("shareLink"));

                JSONArray array = object.getJSONArray("images");
                List<Images> imageList = new ArrayList<>();
                // Each image entry needs "auth", "desc" and "src". A missing key throws before the
                // pager is set.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject imageObject = array.getJSONObject(i);
                    Images images = new Images();
                    images.setAuth(imageObject.getString("auth"));
                    images.setDesc(imageObject.getString("desc"));
                    images.setSrc(imageObject.getString("src"));
                    imageList.add(images);
                }
                // The pager is filled before the status request, so images appear even if that
                // request fails.
                setImages(imageList);

                docid = entity.getDocid();
                shareTitle = entity.getTitle();
                shareContent = shareTitle;
                shareImag = entity.getShareimg();
                shareUrl = entity.getShareLink();


                String uid = SharePreferences.getUserId(XinWenZutuActivity.this,"userId").toString();
                String token = SharePreferences.getToken(XinWenZutuActivity.this,"token").toString();
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid",uid);
                params.addBodyParameter("token",token);
                params.addBodyParameter("docid",docid);
                // The status request starts only after the gallery is parsed, because it needs
                // docid from that response.
                XutilsRequestUtil.requestParamsData(params, "http://collect.app.example/app.php?s=/Favorite/status/", new CallBackResponseContent() {
                    @Override
                    public void getResponseContent(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        // Only the exact string "true" counts as success; any other value gives
                        // the failure toast.
                        if(json.getString("result").equals("true")){
                            JSONObject data = new JSONObject(json.getString("data"));
                            status = data.getString("status");
                            showCollect(status);
                        }else{
                            ToastFactory.getToast(activity,"获取收藏状态失败").show();
                        }
                    }

                    @Override
                    public void getFailContent(String result) {
                        Log.e("收藏状态----",result);
                    }
                });
            }

            @Override
            public void getFailContent(String result) {

            }
        });
    }

    private void showCollect(String status) {

        // Any status other than "1", including "2", shows the not-collected icon.
        if(status.equals("1")){
            zutu_collect.setBackgroundResource(R.drawable.collect_yes);
        }else{
            zutu_collect.setBackgroundResource(R.drawable.collect_no);
        }
    }
    public void collectZutu(View v) {
        // The null checks make taps before the status is known do nothing, as do taps with any
        // status other than "1" or "2".
        if(status != null && status.equals("2")){
            addFavorite();
        }else if(status != null && status.equals("1")){
            getCollectToast(activity);
        }
    }

    private void addFavorite(){
        String uid = SharePreferences.getUserId(this,"userId").toString();
        String token = SharePreferences.getToken(this,"token").toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("token",token);
        // status is set only after wcmjson, so wcmjson is non-null whenever status is "2".
        params.addBodyParameter("wcmjson",wcmjson.toString());
        XutilsRequestUtil.requestParamsData(params, "http://collect.app.example/app.php?s=/Favorite/add/", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                // On success the icon and status switch to collected, so a later tap only shows
                // the toast. On "false" the same toast appears but status stays "2".
                if(json.getString("result").equals("true")){
                    getCollectToast(activity);
                    zutu_collect.setBackgroundResource(R.drawable.collect_yes);
                    status = "1";
                }else{
                    getCollectToast(activity);
                }
            }

            @Override
            public void getFailContent(String result) {
                Log.e("收藏----",result);
                ToastFactory.getToast(XinWenZutuActivity.this,"请求失败").show();
            }
        });
    }

    /**
     * Shows the collect_done layout as a centered, long-duration toast.
     */
    public void getCollectToast(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.collect_done,null);
        Toast toast = new Toast(context);

        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }

    public void shareZutu(View v){


    }

    @Override
    public void doBack(View v) {
        // The back control behaves the same as the system Back key.
        this.onBackPressed();
    }

    // 传入collection对象；
    public void setImages(List<Images> list){
        // A new adapter replaces any previous one each time this is called.
        ZutuPicPagerAdapter adapter = new ZutuPicPagerAdapter(list, activity);
        pager.setAdapter(adapter);
    }
}
