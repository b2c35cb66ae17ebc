/*
 * Shows an admin menu in a NorbemexListView with two fixed rows, a notice entry and a
 * configuration entry. Tapping a row opens NoticeList or AdminConfigActivity. The click listener's
 * position switch relies on the row order in adminItemList. The screen registers with ActivityUtil
 * in onCreate and unregisters in finish().
 */
package com.norbemex.wisdom.teaching.basic.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.norbemex.wisdom.teaching.jxt.notice.NoticeList;
import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.widget.NorbemexListView;
import com.norbemex.wisdom.teaching.widget.NorbemexListViewAdapter;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminGateActivity extends Activity implements View.OnClickListener {
	private NorbemexListView lvAdmin;
	private NorbemexListViewAdapter adapterAdmin;
	private ArrayList<HashMap<String, Object>> adminItemList;
	private ImageButton btnBack;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		ActivityUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_gate_activity);
        
        lvAdmin = (NorbemexListView) findViewById(R.id.lvAdminGate);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

		// Each row is a map with a "text" label and an "arrow" flag, which is handed to
		// NorbemexListViewAdapter. The insertion order fixes the positions used by the click
		// listener.
		adminItemList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> noticeItem = new HashMap<String, Object>();
		noticeItem.put("text", "通知");
		noticeItem.put("arrow", true);
		adminItemList.add(noticeItem);

		HashMap<String, Object> configItem = new HashMap<String, Object>();
		configItem.put("text", "配置");
		configItem.put("arrow", true);
		adminItemList.add(configItem);

		adapterAdmin = new NorbemexListViewAdapter(this, null, adminItemList);
		lvAdmin.setAdapter(adapterAdmin);
		lvAdmin.setOnItemClickListener(new AdminOnItemClickListener());
    }

	private class AdminOnItemClickListener implements NorbemexListView.OnItemClickListener {
		@Override
		public void onItemClick(View view, int section, int position,
				boolean bIsFooterOrHeader) {
			// Dispatch uses only position and ignores section and the header/footer flag: 0 opens
			// NoticeList, 1 opens AdminConfigActivity, and any other value does nothing. Adding or
			// reordering rows needs these cases changed to match.
			switch (position) {
			case 0:
				Intent noticeList = new Intent(AdminGateActivity.this, NoticeList.class);
				startActivity(noticeList);
				break;
			case 1:
				Intent config = new Intent(AdminGateActivity.this, AdminConfigActivity.class);
				startActivity(config);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back calls finish() directly, so the ActivityUtil unregistration in finish() still runs.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		ActivityUtil.getInstance().delActivity(this);
		super.finish();
	}
}
