/*
 * Shows a fixed list of countries and regions with their dialling codes and hands the tapped one
 * back to the caller. AREAS and AREACODES are parallel arrays, so one position indexes both.
 * onCreate builds the display rows from them, and onItemClick returns the pair as extras under
 * result code CHANGEAREA before closing.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.base.BaseActivity;

/**
 * 选择手机号所属的国家和地区，返回结果码10，带"area"和不带"+"的"areacode"
 */
public class UserAreaChangeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Used both as the request code by callers and as the result code set here, so callers check
	 * resultCode against it.
	 */
	public static final int CHANGEAREA = 10;
	private static final String[] AREAS = { "中国大陆", "香港", "澳门", "台湾", "美国", "加拿大", "英国",
			"澳大利亚", "日本", "韩国", "新加坡", "马来西亚" };
	/**
	 * Must keep the same length and order as AREAS, because index i of each array describes one
	 * row. Duplicate codes are allowed, e.g. "1" for both the US and Canada.
	 */
	private static final String[] AREACODES = { "86", "852", "853", "886", "1", "1", "44", "61", "81",
			"82", "65", "60" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_area_change);
		((TextView) findViewById(R.id.tv_usual_activity_head)).setText("选择国家和地区");
		String[] rows = new String[AREAS.length];
		for (int i = 0; i < AREAS.length; i++) {
			// E.g. index 0 gives "中国大陆  +86". The plus sign is only for display and is not in the
			// returned extra.
			rows[i] = AREAS[i] + "  +" + AREACODES[i];
		}
		ListView lv_area = (ListView) findViewById(R.id.lv_area);
		lv_area.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		lv_area.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// position is the list row, and it equals the array index because the adapter was built in
		// the same order.
		data.putExtra("area", AREAS[position]);
		data.putExtra("areacode", AREACODES[position]);
		setResult(CHANGEAREA, data);
		finish();
	}

	public void backClick(View view) {
		onBackPressed();
	}
}
