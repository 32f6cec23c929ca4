/*
 * Shows a video news item, with its page in a WebView, a share popup, a font-size panel and a
 * comment dialog. onCreate reads the "url" extra and the stored token. initData then fetches JSON
 * from that url and takes the page address and share fields from its "datas" object. Only after
 * that response is parsed does initView look up the views, load the page and attach every click
 * listener. The font panel's SeekBar snaps to three positions, each tied to a WebView text size,
 * and the window is dimmed while the panel is open. A fixed four-row list from the static arrays
 * fills the ListView through MyAdapter.
 */
package com.calbedor.bj.zxs.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.cns.mc.activity.exploreexpress.umeng.UmengSharePopupwindow;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calbedor.bj.zxs.adapter.HotCommentAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.HotCommentDataBean;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XinWenVideoActivity extends BaseActivity implements UMShareListener,SeekBar.OnSeekBarChangeListener{

    private UmengSharePopupwindow uShare;
    private TextView comments;
    private ImageView setting;
    private ImageView onback;
    private TextView write_comment;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImag;
    private String url;
    private WebView webView;
    private String webUrl;
    private WebSettings webSettings;
    private PopupWindow fontDialog;
    private SeekBar seek;
    private Handler mControlHandler = new Handler();
    private HotCommentAdapter hotCommentAdapter;
    private List<HotCommentDataBean> dataList=new ArrayList<HotCommentDataBean>();
    private TextView tvCommentNum;
    private ImageView shared;
    private NewsManage mNewsManage;
    private Gson gson;
    private ListView listView;
    private int commentNum = 0;
    private String id;
    private String token;
    private int common = 0;
    private String LocalNewsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinwen_activity_video_detailes);
        url = getIntent().getStringExtra("url");
        // An empty token makes the write-comment button open the start dialog instead of the
        // comment dialog.
        token = SharePreferences.getToken(activity, "").toString();

        initData();
    }

    private void initData() {
        // initView is called only from the success callback. On failure no view is looked up and
        // no listener is attached; only a log line is written.
        XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject obj = new JSONObject(result);
                // getString returns the text of the nested "datas" value, which is parsed again. A
                // missing key among those below throws before initView runs.
                JSONObject object = new JSONObject(obj.getString("datas"));

                webUrl = object.getString("weburl");
                shareUrl = object.getString("shareLink");
                shareTitle = object.getString("title");
                // The share text reuses the title, so shareTitle and shareContent are always
                // equal.
                shareContent = object.getString("title");
                shareImag = object.getString("shareimg");
                initView();
            }

            @Override
            public void getFailContent(String result) {
                Log.e("ERROR：","请求数据不成功");
            }
        });
    }

    private void initView() {
        uShare = new UmengSharePopupwindow(activity);
        uShare.setUMShareListener(this);
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
        mNewsManage = NewsManage.getManage(application.getSQLHelper());
        write_comment = (TextView)findViewById(R.id.write_comment);
        comments = ((TextView)findViewById(R.id.comments));
        setting = (ImageView) findViewById(R.id.detail_setting);
        onback = ((ImageView) findViewById(R.id.onback));
        shared = ((ImageView) findViewById(R.id.shared));
        webView = ((WebView) findViewById(R.id.webview));
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        // webUrl was set just before initView was called, so it holds the fetched "weburl" value.
        webView.loadUrl(webUrl);


        listView = (ListView) findViewById(R.id.clist);

        hotCommentAdapter = new HotCommentAdapter(dataList, this);

        // Rows come from MyAdapter and the static arrays, not from dataList.
        MyAdapter adapter = new MyAdapter(activity);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);

        write_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token counts as not logged in. Otherwise the dialog is shown
                // first, then the soft keyboard is toggled.
                if(TextUtils.isEmpty(token)){
                    showStartDialog();
                }else{
                    showChangeDialog();
                    popupInputMethodWindow();
                }
            }
        });

        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font popup is built on the first tap and reused afterwards. It must exist
                // before showAtLocation below.
                if (fontDialog == null) {
                    changeFont();
                }
                // The window is dimmed to 0.7 alpha. The dismiss listener set in changeFont
                // restores it to 1.
                setAlpha(0.7f);
                fontDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share fields were filled in initData before initView ran, so they hold the
                // fetched values here.
                uShare.initShareParam(shareTitle, shareContent, shareImag, shareUrl);
                uShare.showPopupwindow();
                // A separate detail layout is inflated only to supply the view passed as the
                // popup's anchor.
                View textEntryView = LayoutInflater.from(activity).inflate(
                        R.layout.xinwen_activity_news_detailes, null);

                uShare.showAtLocation(textEntryView.findViewById(R.id.relate_news_detail_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    /**
     * 设置当前窗口（父窗口）透明度
     * @param alpha
     */
    public void setAlpha(float alpha){
        // alpha runs from 0 (transparent) to 1 (opaque). It applies to the whole activity window,
        // not to one view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public void changeFont(){

        View root = getLayoutInflater().inflate(R.layout.dialog_change_font,null);
        // The popup is as wide as the default display and as tall as its content.
        fontDialog = new PopupWindow(root, getWindowManager().getDefaultDisplay().getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        seek = (SeekBar) root.findViewById(R.id.sk_font);
        seek.setOnSeekBarChangeListener(this);
        // Being focusable and outside-touchable lets a tap outside the panel close it.
        fontDialog.setFocusable(true);
        fontDialog.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        fontDialog.setBackgroundDrawable(new BitmapDrawable(getResources()));
        // However the panel closes, the window alpha goes back to 1, undoing the 0.7 set on open.
        fontDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1);
            }
        });
    }

    private void popupInputMethodWindow() {
        // Posting with zero delay runs the toggle after the current click handling, once the
        // dialog has been shown.
        mControlHandler.postDelayed(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.CUPCAKE)
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void showChangeDialog() {
        final AlertDialog writeDialog = new AlertDialog.Builder(activity).create();
        //对创建的dialog进行编辑输入框
        View view = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_contact_changegroup, null);

        //获取“提交”，“取消”按键的实例
        TextView btn_change = (TextView) view.findViewById(R.id.btn_change);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        final EditText et_text = (EditText) view.findViewById(R.id.et_text);
        et_text.addTextChangedListener(new TextWatcher() {

            @Override       public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }
            @Override       public void onTextChanged(CharSequence s, int start, int before, int count) {               }
            @Override
            public void afterTextChanged(Editable s) {
                // Text may have at most 8 lines and 250 characters. setText below fires
                // afterTextChanged again, so one character is removed per pass until both limits
                // hold. For example, a paste that reaches 253 characters is trimmed over three
                // passes.
                int lines = et_text.getLineCount();
                int size = et_text.length();
                if (lines > 8 || size > 250) {
                    String str = s.toString();
                    int selectionStart = et_text.getSelectionStart();//光标开始位置
                    int selectionEnd = et_text.getSelectionEnd();//光标结束位置
                    // With a single cursor strictly inside the text, the character just before it
                    // is removed. At index 5, str loses index 4. With a selection, or a cursor at
                    // the start or end, the last character is dropped.
                    if (selectionStart == selectionEnd
                            && (selectionStart < str.length())
                            && selectionStart >= 1) {
                        str = str.substring(0, selectionStart - 1)
                                + str.substring(selectionStart);
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }
                    et_text.setText(str);
                    // 如果setText 则 光标会回到首位，所以如果文本中间发生增删则这样处理
                    et_text.setSelection(et_text.getText().length());
                }
            }
        });
        //评论Button监听事件
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so empty input closes it and only a toast
                // remains.
                writeDialog.dismiss();
                // The text is trimmed, so input of only spaces counts as empty.
                String strComment = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(strComment)) {
                    ToastFactory.getToast(activity, "提交评论不能为空").show();
                    return;
                } else {
                    commitComment(strComment,et_text);
                }
            }
        });
        //取消Button监听事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared before the dialog is dismissed.
                et_text.setText("");
                writeDialog.dismiss();
            }
        });

        //设置对话框的属性,对话框的位置,利用Window.setLayout的方式,设置x,y方向上的宽度和高度
        Window writeWindow = writeDialog.getWindow();

        // The size is set on the dialog's window before setView and show are called.
        writeWindow.setLayout(0, 120);

        // The zero spacing places the inflated layout in the dialog with no padding around it.
        writeDialog.setView(view, 0, 0, 0, 0);
        writeDialog.show();
    }

    //提交评论
    private void commitComment(String s,EditText editText) {
    }



    /**
     * 以下方法为友盟
     * @param share_media
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The toast text starts with the SHARE_MEDIA platform value. onError and onCancel below
        // follow the same pattern.
        ToastFactory.getToast(activity,share_media + "分享成功").show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastFactory.getToast(activity,share_media + "失败").show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastFactory.getToast(activity,share_media + "取消").show();
    }

    /**
     * 以下部分为SeekBar滑动改变字体
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is read from the field, not the argument. Values 0–33 give NORMAL and snap to
        // 0, 34–66 give LARGER and snap to 50, and 67–100 give LARGEST and snap to 100. Dragging
        // to 40 snaps to 50. The re-entered call with 50 lands in the same band, so nothing
        // changes further.
        int seekProgress = seek.getProgress();
        if (seekProgress >= 0 && seekProgress <= 33) {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            seek.setProgress(0);
        }
        // The bands do not overlap, so at most one of the three branches runs per call.
        if (33 < seekProgress && seekProgress <= 66) {
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
            seek.setProgress(50);
        }
        if (66 < seekProgress && seekProgress <= 100) {
            webSettings.setTextSize(WebSettings.TextSize.LARGEST);
            seek.setProgress(100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * These arrays back MyAdapter. title's length sets the row count, so info and arrImage must be
     * at least as long.
     */
    public static String[] title = new String[] { "不错不错", "很好很好", "很精彩", "不错不错" };
    public static String[] info = new String[] { "2016-06-23", "2016-06-24", "2016-06-25",
            "2016-06-27" };
    public static int[] arrImage = new int[] { R.drawable.c, R.drawable.bbb, R.drawable.a, R.drawable.b };
    /**
     * Builds rows for the comment ListView from the static arrays by position.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return title == null ? 0 : title.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; getView reads the arrays directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and their child views cached in a ViewHolder tag. Recycled
            // rows reuse the tag instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.xinwen_detail_list_item, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.sItemIcon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.info = (TextView) convertView.findViewById(R.id.info);
                holder.viewBtn = (TextView) convertView
                        .findViewById(R.id.view_btn);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The title string is shown in the view_btn text view.
            holder.viewBtn.setText(title[position]);
            holder.info.setText(info[position]);
            holder.imageView.setImageResource(arrImage[position]);

            return convertView;
        }

        /**
         * Holds a row's child views so that recycled rows can be rebound without searching the
         * layout again.
         */
        public final class ViewHolder {
            public ImageView imageView;
            public TextView title;
            public TextView info;
            public TextView viewBtn;


        }

    }
}
