/*
 * Shows one transaction list from TradDetailActivity as a tab's content, picked by the "para"
 * extra, and toasts a row's description when it is tapped. The list is read through the static
 * TradDetailActivity.tda, so that activity must have built its lists before this one is created.
 */
package com.belrevex.sdk.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belrevex.sdk.BelrevexToast;

import java.util.List;
import java.util.Map;

public class DetailList extends ListActivity {
	private List<Map<String, Object>> dataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int para = this.getIntent().getIntExtra("para", -1);
		// 0, 1 and 2 select the all, successful and unsuccessful records.
		dataList = TradDetailActivity.tda.getListByType(para);
		// An empty list gets a background drawable instead of an adapter.
		if (dataList.size() > 0) {
			this.getListView().setBackgroundResource(
					Util.getResID(this, "TextColorGray3", "color"));
			int layout = Util.getResID(this, "hl_vlist", "layout");
			int type = Util.getResID(this, "hl_pay_type", "id");
			int count = Util.getResID(this, "hl_pay_count", "id");
			int result = Util.getResID(this, "hl_result", "id");
			int time = Util.getResID(this, "hl_pay_time", "id");
			// Each key in from fills the view id at the same position in the int array.
			String[] from = { "hl_pay_type", "hl_pay_count", "hl_result",
					"hl_pay_time" };
			SimpleAdapter adapter = new SimpleAdapter(this, dataList, layout,
					from, new int[] { type, count, result, time });
			setListAdapter(adapter);
		} else {
			int bg = Util.getResID(this, "hl_sdk_trad_detail_bg", "drawable");
			this.getListView().setBackgroundResource(bg);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// hl_desc holds the record's status_desc; nothing is shown when it is missing or empty.
		String desc=(String)dataList.get(position).get("hl_desc");
		if(desc!=null && desc.length()>0){
			BelrevexToast.makeText(this, desc, Toast.LENGTH_SHORT).show();
		}
	}
}
