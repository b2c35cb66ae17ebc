/*
 * Shows one day of the timetable as a list with one row per period taken from the shared list. The
 * row shows that period's number, its time range and the cell for this page's day column. The
 * 1-based day number held in pos picks which getW_N_course cell a row uses. splitStrAndSetText
 * then splits that cell into course, teacher, place and class text, and picks a subject icon and
 * colour from keywords in the cell.
 */
package com.norbemex.wisdom.teaching.jxt.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.message.info.ScheduleListInfo;
import com.norbemex.wisdom.teaching.widget.NorbemexRadiusImageView;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;

public class ScheduleFragment extends Fragment{
	
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * The same list object the activity refills; the fragment never copies it.
	 */
	private ArrayList<ScheduleListInfo> data;
	private Context context;
	/**
	 * The page index as 1-based text: page 0 gives "1" and page 6 gives "7".
	 */
	private String pos;
	private String day = "";
	
	public ScheduleFragment(ArrayList<ScheduleListInfo> data,int pos){
		this.data = data;
		this.pos = (pos + 1) + "";
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The row inflater in MyAdapter is built from this application context.
		context = this.getActivity().getApplicationContext();
		View v = inflater.inflate(R.layout.schedule_fragment_item, null);
		listView = (ListView)v.findViewById(R.id.listView);	
		// The adapter is never notified of changes, because the activity builds new fragments on
		// each load instead.
		adapter = new MyAdapter(data);
		listView.setAdapter(adapter);
		return v;
	}
	
	private class MyAdapter extends BaseAdapter{
		private ArrayList<ScheduleListInfo> data;
		private LayoutInflater inflater;

		public MyAdapter(ArrayList<ScheduleListInfo> data){
			this.data = data;
			inflater = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every period row is shown on every day page, so a period with no course on this day
			// still shows its number and time.
			final ScheduleListInfo info = data.get(position);
			ViewHolder viewHolder = null;
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.schedule_fragment_listview_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.class_no = (TextView) convertView.findViewById(R.id.class_no);
				viewHolder.course_name = (TextView) convertView.findViewById(R.id.course_name);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.class_position = (TextView) convertView.findViewById(R.id.position_name);
				viewHolder.teacher_name = (TextView) convertView.findViewById(R.id.teacher_name);
				viewHolder.class_name = (TextView) convertView.findViewById(R.id.grade_name);
				viewHolder.subject_img = (NorbemexRadiusImageView) convertView.findViewById(R.id.subject_img);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.subject_img.setmBorderOutsideColor(getResources().getColor(R.color.white));
			viewHolder.class_no.setText(info.getClass_no());
			viewHolder.time.setText(info.getStart_time()+"~"+info.getEnd_time());
			

			// At most one branch matches. If pos is outside "1" to "7", a recycled row keeps the
			// course and teacher text from its earlier use.
			if(pos.equals("1")){
				// This text is replaced straight away by splitStrAndSetText, which writes the
				// course view in every case.
				viewHolder.course_name.setText(info.getW_1_course());
				splitStrAndSetText(info.getW_1_course(),viewHolder.course_name,viewHolder.teacher_name,viewHolder.class_name,viewHolder.class_position,viewHolder.subject_img);
			}
			if(pos.equals("2")){
				viewHolder.course_name.setText(info.getW_2_course());
				splitStrAndSetText(info.getW_2_course(),viewHolder.course_name,viewHolder.teacher_name,viewHolder.class_name,viewHolder.class_position,viewHolder.subject_img);
			}
			if(pos.equals("3")){
				viewHolder.course_name.setText(info.getW_3_course());
				splitStrAndSetText(info.getW_3_course(),viewHolder.course_name,viewHolder.teacher_name,viewHolder.class_name,viewHolder.class_position,viewHolder.subject_img);
			}
			if(pos.equals("4")){
				viewHolder.course_name.setText(info.getW_4_course());
				splitStrAndSetText(info.getW_4_course(),viewHolder.course_name,viewHolder.teacher_name,viewHolder.class_name,viewHolder.class_position,viewHolder.subject_img);
			}
			if(pos.equals("5")){
				viewHolder.course_name.setText(info.getW_5_course());
				splitStrAndSetText(info.getW_5_course(),viewHolder.course_name,viewHolder.teacher_name,viewHolder.class_name,viewHolder.class_position,viewHolder.subject_img);
			}
			if(pos.equals("6")){
				viewHolder.course_name.setText(info.getW_6_course());
				splitStrAndSetText(info.getW_6_course(),viewHolder.course_name,viewHolder.teacher_name,viewHolder.class_name,viewHolder.class_position,viewHolder.subject_img);
			}
			if(pos.equals("7")){
				viewHolder.course_name.setText(info.getW_7_course());
				splitStrAndSetText(info.getW_7_course(),viewHolder.course_name,viewHolder.teacher_name,viewHolder.class_name,viewHolder.class_position,viewHolder.subject_img);
			}
			return convertView;
		}

	}
	
	/**
	 * Caches a row's view lookups; it is stored as the row's tag and reused when the row view is
	 * recycled.
	 */
	public class ViewHolder {  
        TextView class_no;
        TextView course_name;
        TextView time;
        TextView class_position;
        TextView teacher_name;
        TextView class_name;
        NorbemexRadiusImageView subject_img;
        
    }
	/**
	 * For a non-empty cell, the subject checks all run one after another, so the last keyword that
	 * matches wins. For example, a cell containing both 数学 and 物理 ends with the physics icon and
	 * colour. The text fields are then filled in.
	 */
	private void splitStrAndSetText(String contents,TextView course,TextView teacher_name,TextView class_name,TextView class_position,NorbemexRadiusImageView img){
		if(!contents.equals("")){
			img.setVisibility(View.VISIBLE);
			// A cell naming no known subject shows no icon and the grey text.
			img.setImageDrawable(null);
			course.setTextColor(getResources().getColor(R.color.gray_323232));
			if(contents.contains("语文")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.chinese));
				course.setTextColor(getResources().getColor(R.color.org_chinese));
			}
			if(contents.contains("数学")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.maths));
				course.setTextColor(getResources().getColor(R.color.green_maths));
			}
			if(contents.contains("英语")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.english));
				course.setTextColor(getResources().getColor(R.color.purple_english));
			}
			if(contents.contains("地理")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.geography__press));
				course.setTextColor(getResources().getColor(R.color.green_geography));
			}
			if(contents.contains("历史")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.history__press));
				course.setTextColor(getResources().getColor(R.color.org_history));
			}
			if(contents.contains("物理")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.physical__press));
				course.setTextColor(getResources().getColor(R.color.blue_physical));
			}
			if(contents.contains("化学")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.chemistry__press));
				course.setTextColor(getResources().getColor(R.color.org_chemistry));
			}
			if(contents.contains("政治")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.politics__press));
				course.setTextColor(getResources().getColor(R.color.purple_politics));
			}
			if(contents.contains("生物")){
				img.setImageDrawable(getResources().getDrawable(R.drawable.biology_press));
				course.setTextColor(getResources().getColor(R.color.green_biology));
			}
			if(contents.contains("|")){
				// The limit of -1 keeps trailing empty fields, so "a|b|c|d|" gives five fields:
				// course a, teacher b, place c and class d. Fields after the fourth are not shown.
				// A cell that has '|' but fewer than five fields blanks all four views, including
				// the course.
				String[] fields = contents.split("\\|",-1);
				if(fields.length >= 5){
					course.setText(fields[0]);
					teacher_name.setText(fields[1]);
					class_position.setText(fields[2]);
					class_name.setText(fields[3]);
				}else{
					course.setText("");
					teacher_name.setText("");
					class_position.setText("");
					class_name.setText("");
				}
			}else{
				// Without '|', the whole cell is the course name and the teacher, place and class
				// views are cleared.
				course.setText(contents);
				teacher_name.setText("");
				class_position.setText("");
				class_name.setText("");
			}
		}else{
			course.setText("");
			teacher_name.setText("");
			class_position.setText("");
			class_name.setText("");
			// The grey colour and hidden icon are reset because a recycled row may still carry
			// another subject's colour and icon.
			course.setTextColor(getResources().getColor(R.color.gray_323232));
			img.setVisibility(View.GONE);
		}
			
	}
	
}
