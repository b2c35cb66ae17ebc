/*
 * Lists attendance rows read-only: each row shows a head icon, a name, a student code, up to six
 * sign-in times styled by their status, and the result text on a background chosen by that result.
 * When scrolling settles, the fragment reports the first visible position and its top offset to
 * the host RollcContactsNewActivity, and getScrollY estimates the scrolled distance in pixels.
 * Rows come from the constructor's list or from setloadData, and the fragment and its adapter
 * share one list object, so a refill shows after notifyDataSetChanged. Tapping an icon opens the
 * person detail screen when atten_uid is usable.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.RollcDetailNewCsvInfo;
import com.norbemex.wisdom.teaching.widget.ImageDownloader;
import com.norbemex.wisdom.teaching.widget.NorbemexRadiusImageView;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;

public class RollcDetailTimeFragment extends Fragment {

	private MyAdapter adapter;
	private ArrayList<RollcDetailNewCsvInfo> data = new ArrayList<RollcDetailNewCsvInfo>();
	private ListView listView;
	public RollcContactsNewActivity activity;
	public int listPos;
	public int offSetY;

	/**
	 * Keeps the caller's list itself, so setloadData later clears and refills that list in place.
	 */
	public RollcDetailTimeFragment(ArrayList<RollcDetailNewCsvInfo> data) {
		this.data = data;
	}

	/** For the system, which re-creates the fragment through this constructor. */
	public RollcDetailTimeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.work_new_detail_fragment_choose2,
				container, false);

		// The host must be a RollcContactsNewActivity, or this cast throws. The scroll listener
		// reports to it.
		activity = (RollcContactsNewActivity) getActivity();
		listView = (ListView) view.findViewById(R.id.listContacts);
		adapter = new MyAdapter(getActivity(), data);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reports only when scrolling stops. An empty list has no child 0, so the offset
				// becomes 0; a first visible row 2 scrolled 15px up gives listPos 2 and offSetY
				// -15.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int ListFirstPos = listView.getFirstVisiblePosition();
					View c = listView.getChildAt(0);
					int top = c == null ? 0 : c.getTop();
					activity.setListPos(ListFirstPos);
					activity.setOffSetY(top);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		return view;
	}

	/**
	 * Assumes every row is as tall as the first visible one. With first visible position 3, row
	 * height 100 and top -40, it returns 40 + 300 = 340. An empty list returns 0, and calling this
	 * before onCreateView throws because listView is still null.
	 */
	public int getScrollY() {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
	}

	/**
	 * 更新数据源
	 */
	public void setloadData(ArrayList<RollcDetailNewCsvInfo> dataList) {
		// An empty dataList keeps the current rows. Otherwise rows are replaced in place in the list
		// the adapter shares; before onCreateView has made the adapter, they wait there for it.
		if (dataList.size() >= 1) {
			data.clear();
		}
		for (int i = 0; i <= dataList.size() - 1; i++) {
			data.add(dataList.get(i));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Its data field shadows the fragment's field but holds the same list object, which
	 * onCreateView passes in. That is why setloadData's in-place refill reaches the adapter.
	 */
	private class MyAdapter extends BaseAdapter implements
			ImageDownloader.OnDownloadCompleteListener {

		private LayoutInflater inflater;
		private ArrayList<RollcDetailNewCsvInfo> data;
		private ImageDownloader imageDownloader;

		public MyAdapter(Context context, ArrayList<RollcDetailNewCsvInfo> data) {
			this.data = data;
			inflater = LayoutInflater.from(getActivity());
			imageDownloader = new ImageDownloader(context);
			imageDownloader.setOnDownloadCompleteListener(this);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// A new row view is inflated once and its child views are cached in a ViewHolder tag.
			// A recycled view reuses that cache, so every value below is set again on each bind.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.work_new_detail_time_item_six, null);
				vh.imgIcon = (NorbemexRadiusImageView) convertView
						.findViewById(R.id.imgIcon);
				vh.txtName = (TextView) convertView.findViewById(R.id.txtName);
				vh.txtNumber = (TextView) convertView
						.findViewById(R.id.txtNumber);
				vh.txtTime1 = (TextView) convertView.findViewById(R.id.time1);
				vh.txtTime2 = (TextView) convertView.findViewById(R.id.time2);
				vh.txtTime3 = (TextView) convertView.findViewById(R.id.time3);
				vh.txtTime4 = (TextView) convertView.findViewById(R.id.time4);
				vh.txtTime5 = (TextView) convertView.findViewById(R.id.time5);
				vh.txtTime6 = (TextView) convertView.findViewById(R.id.time6);
				vh.txtResult = (TextView) convertView
						.findViewById(R.id.txtResult);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			String sUrl = data.get(position).getUser_head_icon();
			vh.txtName.setText(data.get(position).getUser_name());
			vh.txtNumber.setText(data.get(position).getStu_code());
			// Each time slot hides itself when its time string is empty, so a row with fewer
			// sign-ins shows fewer labels.
			setTextViewStype(vh.txtTime1, data.get(position).getReg_time_1(),
					data.get(position).getReg_status_1());
			setTextViewStype(vh.txtTime2, data.get(position).getReg_time_2(),
					data.get(position).getReg_status_2());
			setTextViewStype(vh.txtTime3, data.get(position).getReg_time_3(),
					data.get(position).getReg_status_3());
			setTextViewStype(vh.txtTime4, data.get(position).getReg_time_4(),
					data.get(position).getReg_status_4());
			// time5 and time6 are null-checked, so a row layout without those ids still binds. The
			// first four slots and txtResult must exist in the layout.
			if (vh.txtTime5 != null)
				setTextViewStype(vh.txtTime5,
						data.get(position).getReg_time_5(), data.get(position)
								.getReg_status_5());
			if (vh.txtTime6 != null)
				setTextViewStype(vh.txtTime6,
						data.get(position).getReg_time_6(), data.get(position)
								.getReg_status_6());
			vh.txtResult.setText(data.get(position).getAtten_result());
			// The string literal comes first, so a null result does not throw here. Any other
			// result, such as 出勤 or an unknown string, gets the existbg background.
			if ("缺勤".equals(data.get(position).getAtten_result())) {
				vh.txtResult.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.work_upload_unexistbg));
			} else if ("迟到".equals(data.get(position).getAtten_result())) {
				vh.txtResult.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.work_new_person_late));
			} else if ("早退".equals(data.get(position).getAtten_result())) {
				vh.txtResult.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.work_upload_earlybg));
			} else {
				vh.txtResult.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.work_upload_existbg));
			}
			if (sUrl.equals("")) {
				// No download may still name this recycled view.
				vh.imgIcon.setTag(null);
				vh.imgIcon.setImageResource(R.drawable.default_head_icon);
			} else {
				// The URL tag lets onDownloadComplete find this image view later. While
				// getImageDrawable returns null, the default icon is shown.
				vh.imgIcon.setTag(sUrl);
				Drawable drawable = imageDownloader.getImageDrawable(sUrl);
				if (drawable == null) {
					vh.imgIcon.setImageResource(R.drawable.default_head_icon);
				} else {
					vh.imgIcon.setImageDrawable(drawable);
				}
			}

			// A new listener is made on each bind and captures this position. An empty atten_uid,
			// or the text null, only writes a log line. Otherwise the extra passed is atten_uid,
			// then &stu_uid=, then the row's account uid.
			vh.imgIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (RollcMultipleDetailsNewActivity.atten_uid.equals("")
							| RollcMultipleDetailsNewActivity.atten_uid
									.equals("null")) {
						Tools.printLog(RollcMultipleDetailsNewActivity.atten_uid
								+ "&stu_uid="
								+ data.get(position).getUser_account_uid());
					} else {
						Intent intent = new Intent(getActivity(),
								RollcPersonDetailActivity.class);
						intent.putExtra("parameter",
								RollcMultipleDetailsNewActivity.atten_uid
										+ "&stu_uid="
										+ data.get(position)
												.getUser_account_uid());
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public NorbemexRadiusImageView imgIcon;
			public TextView txtName;
			public TextView txtNumber;
			public TextView txtTime1;
			public TextView txtTime2;
			public TextView txtTime3;
			public TextView txtTime4;
			public TextView txtTime5;
			public TextView txtTime6;
			public TextView txtResult;
		}

		/**
		 * 按迟到、早退、正常设置时间标签的样式，内容为空时隐藏
		 */
		private void setTextViewStype(TextView tv, String content, String type) {
			// INVISIBLE rather than GONE keeps the hidden slot's space, so the other labels stay
			// in place. Each visible branch sets both the background and the text colour, so a
			// recycled label loses the previous row's style.
			if ("".equals(content)) {
				tv.setVisibility(View.INVISIBLE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(content);
				// Status late gets the orange style and equit the blue one. Any other status, null
				// included, falls to the gray style.
				if ("late".equals(type)) {
					tv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.work_new_detail_time_org));
					tv.setTextColor(Color.parseColor("#f28228"));
				} else if ("equit".equals(type)) {
					tv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.work_new_detail_time_blue));
					tv.setTextColor(Color.parseColor("#2b98eb"));
				} else {
					tv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.work_new_detail_time_gray));
					tv.setTextColor(Color.parseColor("#515151"));
				}

			}
		}

		@Override
		public void onDownloadComplete(String url, final Drawable drawable) {
			// Checks only the rows now on screen for a view tagged with the finished URL, and
			// posts the image so it is set on the UI thread. A row that has since been bound to
			// another URL no longer carries this tag and is skipped.
			for (int i = 0; i < listView.getChildCount(); i++) {
				final View imageView = listView.getChildAt(i).findViewWithTag(
						url);
				if (imageView != null) {
					imageView.post(new Runnable() {
						@Override
						public void run() {
							((ImageView) imageView).setImageDrawable(drawable);
						}
					});
				}
			}
		}

	}

	public ListView getListView() {
		return listView;
	}
}
