/*
 * Lets the user pick a city for location-based content. The screen shows the current location from
 * GPSInfoProvider and loads a list of cities from the server into a ListView. When a city is
 * tapped, a message goes to a Handler, which saves the city in preferences, updates the header and
 * updates the channel location through ChannelManage. m_cityBeans is shared by the adapter, the
 * network callback and the click handler.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.adapter.CityListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.ChannelManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.GPSInfoProvider;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定位切换activity
 *
 */
public class LocationChangeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView m_back_bt;
    private ListView m_citylist;
    private CityListAdapter m_cityAdapter;
    /**
     * This list backs the city adapter. The network callback fills it, and onItemClick reads from
     * it by list position.
     */
    private List<String> m_cityBeans=new ArrayList<String>();
    private String m_webIp;
    private String m_cityName;
    private TextView m_Now_Location;
    private LocationManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_change);
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        initView();
        initData();
    }


    private void initView() {
        m_Now_Location = (TextView) findViewById(R.id.now_location);
        // The provider is set up with this context before its static current location is read.
        GPSInfoProvider.getInstance(this);
        m_cityName=GPSInfoProvider.getLocation();
        // An empty location shows a fixed fallback label; otherwise the city name is shown.
        if("".equals(m_cityName)){
            m_Now_Location.setText("北京null");
        }else{
            m_Now_Location.setText(m_cityName);
        }
        m_back_bt = (ImageView) findViewById(R.id.back_bt);
        m_back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        m_citylist = (ListView) findViewById(R.id.location_listview);
        // The list starts with an adapter over the empty list, which is replaced once the city
        // data arrives.
        m_cityAdapter=new CityListAdapter(this, m_cityBeans);
        m_citylist.setAdapter(m_cityAdapter);
        m_citylist.setOnItemClickListener(this);
    }

    private void initData() {
        XutilsRequestUtil.requestParamsData("http://news-api.example/app/placeList.json",
                new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                Log.e("result",result);
                JSONObject jsonObject=new JSONObject(result);
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                // Each element of the "data" array is added as its string form, in server order.
                for (int i=0;i<jsonArray.length();i++){
                    m_cityBeans.add(jsonArray.get(i).toString());
                }
                Log.e("m_cityBeans",m_cityBeans.toString());
                // A new adapter is built and set instead of notifying the existing one, so the
                // list redraws with the loaded cities.
                m_cityAdapter=new CityListAdapter(LocationChangeActivity.this, m_cityBeans);
                m_citylist.setAdapter(m_cityAdapter);
            }

            @Override
            public void getFailContent(String result) {
                // A failed request is only logged, and the list stays empty.
                Log.e("ERROR：",result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The chosen city travels as what=1 with the name under "cityName", and the Handler
            // below does the work.
            Message msg = new Message();
            msg.what = 1;
            Bundle bundle=new Bundle();
            bundle.putString("cityName", m_cityBeans.get(position));
            msg.setData(bundle);
            mHandler.sendMessage(msg);
    }

    /**
     * The Handler is created as a field while the activity is built, so it is tied to the main
     * looper and handleMessage can safely touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String location=msg.getData().getString("cityName");
                    // The city is saved before the header and channel location are updated, so it
                    // persists even if the later steps fail.
                    SharePreferences.set(LocationChangeActivity.this,
                            "cityName", location);
                    m_Now_Location.setText(location);
                    ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).updateChannelLocation(location);
                    break;
                default:
                    break;
            }
        }
    };
}
