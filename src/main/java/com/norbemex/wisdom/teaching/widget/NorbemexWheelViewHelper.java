/*
 * Binds one, two or three string arrays to NorbemexWheelView widgets found inside a supplied view,
 * and reads back the chosen index or string. Each initData overload wraps its arrays in
 * ArrayWheelAdapter instances, attaches them, preselects an index and gives every wheel the same
 * text size. The two- and three-array forms also make the extra wheels visible. refresh runs
 * JustifyTask, which waits 200 ms off the UI thread and then calls justify on each wheel. An
 * initData call must come before refresh or any getter, because wheelView and adapter are assigned
 * only there.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.norbemex.wisdom.teaching.util.NorbemexAppUtil;
import com.norbemex.xuri.wisdom.teaching.R;

/**
* 主要功能: View滚动条
*/
public class NorbemexWheelViewHelper {
	public int screenheight;
	/**
	 * A non-static inner class, so an instance can only be created through a
	 * NorbemexWheelViewHelper instance. getItemsCount reports the array's real size, while
	 * getMaximumLength reports the separate length value.
	 */
	public class ArrayWheelAdapter<T> implements NorbemexWheelView.WheelAdapter {
		
		public static final int DEFAULT_LENGTH = -1;
		
	
		private T items[];
		private int length;
		
	
		public ArrayWheelAdapter(T[] items, int length) {
			this.items = items;
			this.length = length;
		}
		
		public ArrayWheelAdapter(T[] items) {
			// The maximum length defaults to the element count, so five strings give 5. A null
			// array throws NullPointerException here.
			this(items, items.length);
		}
		
		
		public String getItem(int index) {
			// Out-of-range indexes give null rather than throwing: with three items, index 3 or -1
			// returns null.
			if (index >= 0 && index < items.length) {
				return items[index].toString();
			}
			return null;
		}
		

		public int getItemsCount() {
			return items.length;
		}
		

		public int getMaximumLength() {	
			return length;
		}
	}
	
	/**
	 * These are one adapter and wheel pair per column. The ones suffixed 1 and 2 stay null until
	 * the two- or three-array initData runs, so their getters throw before then.
	 */
	private NorbemexWheelView.WheelAdapter adapter,adapter1,adapter2;
	private NorbemexWheelView wheelView,wheelView1,wheelView2;
	
	private View view;
	private Context context;
	
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	
	public NorbemexWheelViewHelper(Context context,View view){
		this.context = context;
		this.setView(view);
	}

	public void initData(String data[]){
		initData(data,0);
	}
	
	public void initData(String data[],int selectItem){
		adapter   = new ArrayWheelAdapter<String>(data);
		wheelView = (NorbemexWheelView)view.findViewById(R.id.wheelView);
		wheelView.setAdapter(adapter);
		wheelView.setCurrentItem(selectItem);
		// TEXT_SIZE is written straight onto the wheel after the adapter and selection are set.
		// The same 20 is passed through NorbemexAppUtil.spTopx in every overload.
		wheelView.TEXT_SIZE=NorbemexAppUtil.spTopx(context, 20);
		wheelView.scroll(0, 100);
	}
	public void initData(String data[],int selectItem,String data1[],int selectItem1){
		adapter   = new ArrayWheelAdapter<String>(data);
		wheelView = (NorbemexWheelView)view.findViewById(R.id.wheelView);
		wheelView.setAdapter(adapter);
		wheelView.setCurrentItem(selectItem);
		int textSize=NorbemexAppUtil.spTopx(context, 20);
		wheelView.TEXT_SIZE=textSize;
		
		adapter1   = new ArrayWheelAdapter<String>(data1);
		wheelView1=(NorbemexWheelView)view.findViewById(R.id.wheelView1);
		wheelView1.setVisibility(View.VISIBLE);
		wheelView1.setAdapter(adapter1);
		wheelView1.setCurrentItem(selectItem1);
		wheelView1.TEXT_SIZE=textSize;
	}
	public void initData(String data[],int selectItem,String data1[],int selectItem1,String data2[],int selectItem2){
		adapter   = new ArrayWheelAdapter<String>(data);
		wheelView = (NorbemexWheelView)view.findViewById(R.id.wheelView);
		wheelView.setAdapter(adapter);
		wheelView.setCurrentItem(selectItem);
		int textSize=NorbemexAppUtil.spTopx(context, 20);
		wheelView.TEXT_SIZE=textSize;
		
		adapter1   = new ArrayWheelAdapter<String>(data1);
		wheelView1=(NorbemexWheelView)view.findViewById(R.id.wheelView1);
		wheelView1.setVisibility(View.VISIBLE);
		wheelView1.setAdapter(adapter1);
		wheelView1.setCurrentItem(selectItem1);
		wheelView1.TEXT_SIZE=textSize;
		
		adapter2   = new ArrayWheelAdapter<String>(data2);
		wheelView2=(NorbemexWheelView)view.findViewById(R.id.wheelView2);
		wheelView2.setVisibility(View.VISIBLE);
		wheelView2.setAdapter(adapter2);
		wheelView2.setCurrentItem(selectItem2);
		wheelView2.TEXT_SIZE=textSize;
	}
	public class JustifyTask extends AsyncTask<Object, Object, Object>{
		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			// wheelView is assigned only in initData, so refresh must not run before one of them;
			// wheelView1 and wheelView2 exist only after the two- or three-wheel initData, hence
			// the null checks.
			wheelView.justify();
			if(wheelView1!=null)
			wheelView1.justify();
			if(wheelView2!=null)
			wheelView2.justify();
			super.onPostExecute(result);
		}
	}
	
	public void refresh(){
		// A fresh JustifyTask is built on every call, because an AsyncTask instance can be
		// executed only once.
		new JustifyTask().execute();
	}
	
	public int getSelectItem(){
		return wheelView.getCurrentItem();
	}
	public String getSelectStr(){
		// This returns null when the wheel's current index lies outside the adapter's array.
		return adapter.getItem(wheelView.getCurrentItem());
	}
	
	public int getSelectItem1(){
		return wheelView1.getCurrentItem();
	}
	public String getSelectStr1(){
		return adapter1.getItem(wheelView1.getCurrentItem());
	}
	
	public int getSelectItem2(){
		return wheelView2.getCurrentItem();
	}
	public String getSelectStr2(){
		return adapter2.getItem(wheelView2.getCurrentItem());
	}	
}
