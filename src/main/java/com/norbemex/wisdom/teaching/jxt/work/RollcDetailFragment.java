/*
 * Lists attendance rows, each with a head icon, a name, a student code and four radio buttons for
 * the attendance result. Tapping a button writes its result string into that row's info object and
 * hands the whole list to the hosting RollcContactsNewActivity through setData. When scrolling
 * settles, the fragment reports the first visible position and that row's top offset to the same
 * activity. Rows come from the list given to the constructor or from setloadData, and the fragment
 * and its adapter share that one list object. Head icons come from ImageDownloader, and each image
 * view is tagged with its URL so that a finished download can find it.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.RollcDetailNewCsvInfo;
import com.norbemex.wisdom.teaching.widget.ImageDownloader;
import com.norbemex.wisdom.teaching.widget.NorbemexRadiusImageView;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;

public class RollcDetailFragment extends Fragment {
	private ListView listContacts;
	public ContactsAdapter adapter;
	public int listPos;
	public int offSetY;
	public ArrayList<RollcDetailNewCsvInfo> data;
	public RollcContactsNewActivity activity;

	/**
	 * Keeps the caller's list itself, not a copy, so setloadData later clears and refills that
	 * same list.
	 */
	public RollcDetailFragment(ArrayList<RollcDetailNewCsvInfo> data) {
		this.data = data;
	}

	/** For the system, which re-creates the fragment through this constructor. */
	public RollcDetailFragment() {
		this(new ArrayList<RollcDetailNewCsvInfo>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.work_new_detail_fragment_choose,
				container, false);
		listContacts = (ListView) view.findViewById(R.id.listContacts);
		adapter = new ContactsAdapter(getActivity(), data);
		listContacts.setAdapter(adapter);
		// The host must be a RollcContactsNewActivity, or this cast throws. Both the scroll
		// listener and RecordListener report to this activity.
		activity = (RollcContactsNewActivity) getActivity();

		listContacts.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Position is saved only once scrolling stops, not on each frame, which is why
				// onScroll is left empty.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int ListFirstPos = listContacts.getFirstVisiblePosition();
					View c = listContacts.getChildAt(0);
					// An empty list has no child 0, so the offset falls back to 0. For example, if
					// row 5 is first visible and scrolled 30px above the top, the activity gets
					// listPos 5 and offSetY -30.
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
	 * An empty dataList leaves the current rows as they are. Otherwise the rows are replaced in
	 * place, so the adapter, which holds the same list, sees them; before onCreateView has made
	 * the adapter, they wait in data for it.
	 */
	public void setloadData(ArrayList<RollcDetailNewCsvInfo> dataList) {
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
	 * listContacts is only set in onCreateView, so this must not be called before the view exists.
	 */
	public void setSrollTo(int position) {
		listContacts.setSelection(position);
	}

	/**
	 * Binds each row by position straight from the shared list. It is also the downloader's
	 * listener, so finished icon downloads come back through onDownloadComplete.
	 */
	private class ContactsAdapter extends BaseAdapter implements
			ImageDownloader.OnDownloadCompleteListener {

		public ArrayList<RollcDetailNewCsvInfo> studentListOriginal;
		protected LayoutInflater mInflater;
		private ImageDownloader imageDownloader;

		public ContactsAdapter(Context context,
				ArrayList<RollcDetailNewCsvInfo> studentListOriginal) {
			init(context);
			this.studentListOriginal = studentListOriginal;
		}

		private void init(Context context) {
			mInflater = LayoutInflater.from(context);
			imageDownloader = new ImageDownloader(context);
			imageDownloader.setOnDownloadCompleteListener(this);
		}

		@Override
		public int getCount() {
			return studentListOriginal.size();
		}

		@Override
		public Object getItem(int position) {
			return studentListOriginal.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView holdview;
			// A new row view is inflated once and its child views are cached in a HolderView tag.
			// A recycled view reuses that cache, so every field below must be reset on each bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.work_new_detail_item,
						null);
				holdview = new HolderView();
				holdview.imgIcon = (NorbemexRadiusImageView) convertView
						.findViewById(R.id.imgIcon);
				holdview.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				holdview.txtNumber = (TextView) convertView
						.findViewById(R.id.txtNumber);
				holdview.work_exist = (RadioButton) convertView.findViewById(R.id.work_exist);
				holdview.work_late = (RadioButton) convertView.findViewById(R.id.work_late);
				holdview.work_early = (RadioButton) convertView.findViewById(R.id.work_early);
				holdview.work_unexist = (RadioButton) convertView.findViewById(R.id.work_unexist);
				convertView.setTag(holdview);
			} else {
				holdview = (HolderView) convertView.getTag();
			}
			String sUrl = studentListOriginal.get(position).getUser_head_icon();
			String txtName = studentListOriginal.get(position).getUser_name();
			String attenResult = studentListOriginal.get(position).getAtten_result();
			String txtNum = studentListOriginal.get(position).getStu_code();

			holdview.imgIcon.setmBorderThickness(0);
			// A new listener is made on each bind and captures this position, so a recycled view
			// opens the row it shows now.
			holdview.imgIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail screen opens only when atten_uid is neither empty nor the text
					// null. The extra is atten_uid, then &stu_uid=, then this row's account uid:
					// atten_uid A1 with uid 42 gives A1&stu_uid=42.
					if (!(RollcMultipleDetailsNewActivity.atten_uid.equals("")
							| RollcMultipleDetailsNewActivity.atten_uid.equals("null"))) {
						Tools.printLog(RollcMultipleDetailsNewActivity.atten_uid + "&stu_uid=" +
								studentListOriginal.get(position).getUser_account_uid());
						Intent intent = new Intent(getActivity(), RollcPersonDetailActivity.class);
						intent.putExtra("parameter",RollcMultipleDetailsNewActivity.atten_uid +
								"&stu_uid=" +
								studentListOriginal.get(position).getUser_account_uid());
						startActivity(intent);
					}
				}
			});

			if (sUrl.equals("")) {
				// No download may still name this recycled view.
				holdview.imgIcon.setTag(null);
				holdview.imgIcon.setImageResource(R.drawable.default_head_icon);
			} else {
				// The URL tag lets onDownloadComplete find this image view later. While
				// getImageDrawable returns null, the default icon is shown.
				holdview.imgIcon.setTag(sUrl);
				Drawable drawable = imageDownloader.getImageDrawable(sUrl);
				if (drawable == null) {
					holdview.imgIcon
							.setImageResource(R.drawable.default_head_icon);
				} else {
					holdview.imgIcon.setImageDrawable(drawable);
				}
			}
			holdview.txtName.setText(txtName);
			holdview.txtNumber.setText(txtNum);
			// All four buttons are set on every bind because a recycled row still carries the
			// previous row's checks. Any result other than the four known strings clears all of
			// them.
			if (attenResult.equals("出勤")) {
				holdview.work_exist.setChecked(true);
				holdview.work_late.setChecked(false);
				holdview.work_early.setChecked(false);
				holdview.work_unexist.setChecked(false);
			}else if(attenResult.equals("迟到")) {
				holdview.work_late.setChecked(true);
				holdview.work_exist.setChecked(false);
				holdview.work_early.setChecked(false);
				holdview.work_unexist.setChecked(false);
			}else if(attenResult.equals("早退")) {
				holdview.work_early.setChecked(true);
				holdview.work_exist.setChecked(false);
				holdview.work_late.setChecked(false);
				holdview.work_unexist.setChecked(false);
			}else if(attenResult.equals("缺勤")) {
				holdview.work_unexist.setChecked(true);
				holdview.work_exist.setChecked(false);
				holdview.work_late.setChecked(false);
				holdview.work_early.setChecked(false);
			}else{
				holdview.work_exist.setChecked(false);
				holdview.work_late.setChecked(false);
				holdview.work_early.setChecked(false);
				holdview.work_unexist.setChecked(false);
			}
			// Each listener is given the other three buttons of the row, so after a tap only the
			// tapped button stays checked.
			holdview.work_exist.setOnClickListener(new RecordListener(position,holdview.work_late,holdview.work_early,holdview.work_unexist));
			holdview.work_late.setOnClickListener(new RecordListener(position,holdview.work_exist,holdview.work_early,holdview.work_unexist));
			holdview.work_early.setOnClickListener(new RecordListener(position,holdview.work_late,holdview.work_exist,holdview.work_unexist));
			holdview.work_unexist.setOnClickListener(new RecordListener(position,holdview.work_late,holdview.work_early,holdview.work_exist));

			return convertView;
		}

		/**
		 * Writes the tapped button's result into the row at position, passes the whole list to the
		 * activity, and then unchecks the three sibling buttons it was given.
		 */
		public class RecordListener implements View.OnClickListener {
			private Integer position;
			private RadioButton rb1,rb2,rb3;
			public RecordListener(Integer position, RadioButton rb1,RadioButton rb2,RadioButton rb3) {
				this.rb1 = rb1;
				this.rb2 = rb2;
				this.rb3 = rb3;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The clicked view's id picks the result string, and these are the same strings
				// getView reads back when the row is bound again. An id outside these four leaves
				// the data alone but still unchecks the siblings.
				switch (v.getId()) {
					case R.id.work_unexist:
						studentListOriginal.get(position).setAtten_result("缺勤");
						activity.setData(studentListOriginal);
						break;
					case R.id.work_early:
						studentListOriginal.get(position).setAtten_result("早退");
						activity.setData(studentListOriginal);
						break;
					case R.id.work_exist:
						studentListOriginal.get(position).setAtten_result("出勤");
						activity.setData(studentListOriginal);
						break;
					case R.id.work_late:
						studentListOriginal.get(position).setAtten_result("迟到");
						activity.setData(studentListOriginal);
						break;
				}
				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(false);
			}
		}

		public class HolderView {
			public NorbemexRadiusImageView imgIcon;
			public TextView txtName;
			public TextView txtNumber;
			public RadioButton work_exist;
			public RadioButton work_late;
			public RadioButton work_early;
			public RadioButton work_unexist;
		}

		/**
		 * Checks only the rows now on screen for a view tagged with the finished URL, and posts
		 * the image to that view so it is set on the UI thread. Several rows with the same URL are
		 * all updated. A row that has since been bound to another URL no longer carries this tag
		 * and is skipped.
		 */
		@Override
		public void onDownloadComplete(String url, final Drawable drawable) {
			for (int i = 0; i < listContacts.getChildCount(); i++) {
				final View imageView = listContacts.getChildAt(i).findViewWithTag(url);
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
		return listContacts;
	}

}
