/*
 * Shows a grid of class members fetched by a ui_show request and hands the tapped person back to
 * the caller. onCreate reads the preselected name and wires the grid to an adapter over the shared
 * people list. It then starts an anonymous NorbemexUIShowTask whose callbacks refill that list and
 * set the title. The adapter and the click handler both index into people, so the list must change
 * only through loadDataInfo followed by notifyDataSetChanged.
 */
package com.norbemex.wisdom.teaching.jxt.honor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbemex.wisdom.teaching.campaign.article.NorbemexUIShowTask;
import com.norbemex.wisdom.teaching.message.info.RollcDetailNewCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.tools.NorbemexBaseAdapter;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.ViewHolder;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择获奖人: the people of the teacher's class (ui_show jxt_honor_get_contacts). The one named in
 * the extra "name" is marked as chosen; a tap returns RESULT_OK with the extras uid and name.
 */
public class HonorContactsActivity extends NorbemexActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Final and shared by reference with the adapter, so a refill is seen by both without handing
	 * over a new list.
	 */
	private final ArrayList<RollcDetailNewCsvInfo> people = new ArrayList<RollcDetailNewCsvInfo>();
	private PeopleAdapter adapter;
	private TextView txtTitle;
	/**
	 * Stays empty when the extra is missing; then no cell is marked unless a person's name is also
	 * empty.
	 */
	private String chosenName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honor_contact);
		// A String extra is returned too, since a String is a CharSequence.
		CharSequence name = getIntent().getCharSequenceExtra("name");
		if (name != null) {
			chosenName = name.toString();
		}
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRefresh).setVisibility(View.GONE);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PeopleAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		UIShowRequest request = new UIShowRequest();
		request.setCommand("ui_show");
		request.setAction("jxt_honor_get_contacts");
		// No parameter is sent; the command and action alone select the reply.
		request.setParameter("");
		new NorbemexUIShowTask(this, request) {
			@Override
			protected List<?> readDataInfoCsv(String infoFilePath, int index) {
				// The index is ignored, so every data CSV of the reply is read as a contacts file.
				return NorbemexFileUtil.readRollcContactsNewInfo(infoFilePath);
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
				// Cleared first so that a second delivery replaces the rows instead of appending
				// to them.
				people.clear();
				// Only the first data file is shown; if it is missing, the grid stays empty.
				if (dataInfoMap.get(0) != null) {
					people.addAll((List<RollcDetailNewCsvInfo>) dataInfoMap.get(0));
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void loadTemplateAttrInfo(TemplateAttrCsvInfo info) {
				// Only the 标题 row is used; every other attribute is ignored.
				if (info.getKey().equals("标题")) {
					txtTitle.setText(info.getValue());
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// position indexes people in the same order the adapter shows, so the caller gets the uid
		// and name of the tapped cell.
		data.putExtra("uid", people.get(position).user_account_uid);
		data.putExtra("name", people.get(position).user_name);
		setResult(RESULT_OK, data);
		finish();
	}

	private class PeopleAdapter extends NorbemexBaseAdapter {

		PeopleAdapter() {
			// Given the same people list, so clearing and refilling it shows after
			// notifyDataSetChanged.
			super(HonorContactsActivity.this, people, R.layout.honor_detail_item);
		}

		@Override
		public View getMyView(int position, View convertView, ViewGroup parent, ArrayList list) {
			// Reads people directly and ignores the list argument.
			RollcDetailNewCsvInfo person = people.get(position);
			ImageView headIcon = (ImageView) ViewHolder.get(convertView, R.id.head_icon);
			if (person.user_head_icon.equals("")) {
				// Cancels any load still pending for a recycled view, so an earlier person's
				// picture cannot arrive late over the default one.
				ImageLoader.getInstance().cancelDisplayTask(headIcon);
				headIcon.setImageResource(R.drawable.default_head_icon);
			} else {
				ImageLoader.getInstance().displayImage(person.user_head_icon, headIcon);
			}
			((TextView) ViewHolder.get(convertView, R.id.txtName)).setText(person.user_name);
			((TextView) ViewHolder.get(convertView, R.id.txtNumber)).setText(person.stu_code);
			// The mark is matched by name, so two people with the chosen name are both marked.
			ViewHolder.get(convertView, R.id.tv_isChoose)
					.setVisibility(person.user_name.equals(chosenName) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
