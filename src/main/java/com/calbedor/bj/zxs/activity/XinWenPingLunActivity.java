/*
 * Shows the comments for one news document: onCreate reads the document id and url from the intent
 * and the stored user id, then asks the comment SDK for the topic. The request callback turns each
 * hot and newest Comment into a string-keyed HashMap, fills hotList and newestList, and only then
 * calls initView. Views, adapters and click handlers are therefore bound after the response
 * arrives, whether it succeeded or failed. Both ListViews sit inside a ScrollView, so each is
 * given a fixed height equal to the sum of its rows. Tapping the comment box opens PingLunDialog
 * with the loaded topicId when a user id is stored, or showStartDialog when it is not.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.CircularImage;
import com.calbedor.bj.zxs.view.PingLunDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 评论
 */
public class XinWenPingLunActivity extends BaseActivity {

    /**
     * Static and never assigned in this file; the success callback writes the instance field
     * topicId instead, and that is the value the comment dialog gets.
     */
    public static long topic_id;

    private ImageView onback;
    private ListView listView, listView_new;
    private ScrollView myScrollView;

    private CyanSdk sdk;// 畅言sdk

    /**
     * Filled only in the success callback and then handed to MyAdapter as the same list object, so
     * the hot adapter shows exactly what was added here.
     */
    private List<HashMap<String, Object>> hotList = new ArrayList<>();// 存储 加载出来数据
    /**
     * Not passed to MyAdapterB; that adapter reads this field of the outer activity directly.
     */
    private List<HashMap<String, Object>> newestList = new ArrayList<>();// 存储 加载出来数据
    /**
     * Minute precision with no seconds; the pattern is applied with the device's default locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());// 评论 发布 时间

    private String uid;// 用户id
    private TextView edt_pinglun;
    private int curPageNo = 1;

    private String docId = "";
    private String docUrl = "";
    /**
     * Set only by the success callback, so after a failed load it keeps its default 0 and that 0
     * is what the comment dialog receives.
     */
    private long topicId;
    MyAdapter hotAdapter;
    MyAdapterB newestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinwen_pinglun_activity);
        sdk = CyanSdk.getInstance(activity);
        // An empty string here means no stored user, which the comment box's click handler treats
        // as not logged in.
        uid = SharePreferences.getUserId(activity,"");
        Log.e("评论uid","pinglunuid="+uid);
        docId = getIntent().getStringExtra("id");
        docUrl = getIntent().getStringExtra("url");
        // The load is asynchronous, so onCreate returns before any view is looked up or any
        // adapter is set; initView runs later from the callback.
        getCommentsList();
    }

    /**
     * SDK获取评论列表
     */
    private void getCommentsList() {
        // Loads the topic and its first page of comments for this document. The views are set up
        // from the callback; if the request fails the reason is shown and the lists stay empty.
        sdk.loadTopic(docId, docUrl,
                "",
                "",
                30,
                1,
                "",
                "",
                0,
                0,
                new CyanRequestListener<TopicLoadResp>() {  //获取评论列表

                    @Override
                    public void onRequestSucceeded(TopicLoadResp topicLoadResp) {

                        // Stored before the lists are filled so the dialog created in initView can
                        // use it.
                        topicId = topicLoadResp.topic_id;
                        Log.e("topic_id", topic_id + "(*****");
                        //topic_id 为话题唯一标识

                        // 数据加载成功

                        if (topicLoadResp.hots != null) {
                            // hots may be null in the response; the guard leaves hotList empty,
                            // which initView then hides.
                            for (Comment comment : topicLoadResp.hots) {
                                hotList.add(getListItemData(comment));
                            }
                        }

                        if (topicLoadResp.comments != null) {
                            for (Comment comment : topicLoadResp.comments) {
                                newestList.add(getListItemData(comment));
                                Log.e("GGGG", newestList.toString());
                            }
                        }

                        // Views are wired only after both lists are complete, so the adapters and
                        // the height measurement see the final rows.
                        initView();
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        // On failure the toast shows the SDK message and initView still runs with
                        // both lists empty, which hides both lists and their headers.
                        ToastFactory.getToast(activity, "评论加载失败," + e.getMessage()).show();
                        initView();
                    }
                }
        );
    }

    /**
     * 封装评论实体为 HashMap
     */
    private HashMap<String, Object> getListItemData(Comment comment) {
        HashMap<String, Object> map = new HashMap<>();
        // These keys must match the adapters' lookups; "id" is stored but neither adapter reads
        // it.
        map.put("id", comment.comment_id);
        map.put("nickname", comment.passport.nickname);
        // create_time is taken as milliseconds since the epoch by the Date constructor.
        map.put("time", sdf.format(new Date(comment.create_time)));
        map.put("content", comment.content);
        map.put("ip_location", comment.ip_location);
        // The adapters call toString on every value they read, so each of these fields must be
        // non-null for its row to render.
        map.put("user_icon", comment.passport.img_url);
        return map;
    }

    /**
     * 显示页面内容
     */
    private void initView() {
        // Looked up here rather than in onCreate because this method is the first code to touch
        // the views, and it runs from the load callback.
        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        listView = (ListView) findViewById(R.id.pinglun_pull_list);
        listView_new = (ListView) findViewById(R.id.pinglun_pull_list_newset);
        onback = (ImageView) findViewById(R.id.onback);
        // An empty hot list hides both the list and the bt_zx view, so no empty section is shown.
        if(hotList.isEmpty()){
            listView.setVisibility(View.GONE);
            findViewById(R.id.bt_zx).setVisibility(View.GONE);
        }

        // Same rule for the newest list, which hides bt_rm.
        if(newestList.isEmpty()){
            listView_new.setVisibility(View.GONE);
            findViewById(R.id.bt_rm).setVisibility(View.GONE);
        }

        edt_pinglun = (TextView) findViewById(R.id.edt_pinglun);
        edt_pinglun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出 输入框
                if (uid.isEmpty()||"".equals(uid)) {
                    showStartDialog();
                }else {
                    // Passes the topicId loaded in getCommentsList.
                    PingLunDialog pingLunDialog = new PingLunDialog(activity, topicId);
                    // The dialog is shown first and the soft keyboard is then opened for its input
                    // field.
                    pingLunDialog.showChangeDialog();
                    pingLunDialog.popupInputMethodWindow();
                }
            }
        });

        //最热评论列表
        hotAdapter = new MyAdapter(activity, hotList);
        // The adapter must be set before the height calculation below, which reads rows back
        // through getAdapter.
        listView.setAdapter(hotAdapter);

        //最新评论列表
        newestAdapter = new MyAdapterB(activity);
        listView_new.setAdapter(newestAdapter);

        // Example: 3 rows measuring 100 px each with a 2 px divider give 300 + 2 * 2 = 304 px. A
        // fixed height lets every row show at once inside the outer ScrollView.
        setListViewHeightBasedOnChildren(listView);
        setListViewHeightBasedOnChildren(listView_new);

        //返回
        onback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Resizing the lists can leave the page scrolled, so the view returns to the top after
        // both heights are set.
        myScrollView.scrollTo(0, 0);
    }

     /**
      * Reads newestList directly from the outer activity, while MyAdapter takes its list through
      * the constructor; both inflate the same row layout.
      */
     public class MyAdapterB extends BaseAdapter {
        /**
         * Created once from the context and reused for every row that is inflated.
         */
        private LayoutInflater mInflater;
        Context context;

        public MyAdapterB(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the outer newestList at call time, so the row count follows whatever that
            // list holds.
            return newestList == null ? 0 : newestList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            final HashMap<String, Object> infosMap = newestList.get(position);
            // A new holder is built only for a freshly inflated row and stored as its tag;
            // recycled rows get their holder back from the tag, so findViewById runs once per row
            // view.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.xinwen_detail_list_item, null);

                holder.user_iconB = (CircularImage) convertView.findViewById(R.id.user_icon);
                holder.user_nameB = (TextView) convertView.findViewById(R.id.user_name);
                holder.addressB = (TextView) convertView.findViewById(R.id.address);
                holder.creat_timeB = (TextView) convertView.findViewById(R.id.creat_time);
                holder.descB = (TextView) convertView.findViewById(R.id.desc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // All five views are rebound on every call, including for recycled rows, so no value
            // from a previous position stays visible.
            UniversalImageLoadTool.disPlay(infosMap.get("user_icon").toString(),holder.user_iconB,context);
            holder.user_nameB.setText(infosMap.get("nickname").toString());
            holder.addressB.setText(infosMap.get("ip_location").toString());
            holder.creat_timeB.setText(infosMap.get("time").toString());
            holder.descB.setText(infosMap.get("content").toString());

            return convertView;
        }

        public  final class ViewHolder {
            public CircularImage user_iconB;// 用户头像
            public TextView user_nameB;// 用户昵称
            public TextView addressB;// 用户地址
            public TextView creat_timeB;// 创建时间
            public TextView descB;// 评论内容
        }
    }
     /**
      * Same row layout and binding as MyAdapterB, but reads the list it was given in the
      * constructor, here hotList.
      */
     public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<HashMap<String, Object>> data;
        Context context;
        public MyAdapter(Context context,List<HashMap<String, Object>> data) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows rather than failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Fetched before the convertView check because both the new-row and the recycled-row
            // paths bind from it.
            final HashMap<String, Object> infosMap = data.get(position);
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.xinwen_detail_list_item, null);

                holder.user_icon = (CircularImage) convertView.findViewById(R.id.user_icon);
                holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.creat_time = (TextView) convertView.findViewById(R.id.creat_time);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UniversalImageLoadTool.disPlay(infosMap.get("user_icon").toString(),holder.user_icon,context);
            holder.user_name.setText(infosMap.get("nickname").toString());
            holder.address.setText(infosMap.get("ip_location").toString());
            holder.creat_time.setText(infosMap.get("time").toString());
            holder.desc.setText(infosMap.get("content").toString());

            return convertView;
        }

        public  final class ViewHolder {
            public CircularImage user_icon;// 用户头像
            public TextView user_name;// 用户昵称
            public TextView address;// 用户地址
            public TextView creat_time;// 创建时间
            public TextView desc;// 评论内容
        }
    }
    // 计算 listView 的高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取 listView 的适配器
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the layout is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // 合计所有子item 的高度
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount() 返回 数据项的 条数
            // 条目的视图
            View listItem = listAdapter.getView(i, null, listView);
            // Both arguments are 0, which in MeasureSpec terms is UNSPECIFIED, so each row reports
            // its natural height without a width limit.
            listItem.measure(0, 0);// 计算子项 view 的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有所有子项的 高度
        }
        // 获取listView 的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分割符占用的高度
        // params.height 最后的高度是 所有子项所占的高度 加上所有分割线的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Logs the same value that was just assigned to params.height.
        Log.e("JJJJJJ", totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + "");
        // 重新设置 布局参数
        listView.setLayoutParams(params);
    }
}
