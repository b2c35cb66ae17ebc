/*
 * Shows a read list for a request whose action and parameter come from the launching intent's
 * extras. The list loads once on create, and the refresh button deletes the cached response and
 * reloads. Each load replaces the whole list, and a tip view is shown when the result is empty.
 * Rows show an icon that may arrive later from ImageDownloader, plus title, subtitle, number and
 * time.
 */
package com.norbemex.wisdom.teaching.jiangjie;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.info.NewsReadedListInfo;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.score.tools.AppUIShowTask;
import com.norbemex.wisdom.teaching.score.tools.NorbemexBaseAdapter;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.widget.ImageDownloader;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsReadedListActivity extends NorbemexActivity implements View.OnClickListener {

    private ListView lvData;
    /**
     * Holds exactly the rows of the latest successful load.
     */
    private ArrayList<NewsReadedListInfo> listData = new ArrayList<NewsReadedListInfo>();
    private LoadDataTask loadDataTask;

    // 数据显示的请求
    private UIShowRequest request = new UIShowRequest();

    private ImageButton btnRefresh;
    private MyAdapter adapter;
    private LinearLayout ll_index;

    private String paper_uid = "";
    /**
     * Shown in the title bar by initView.
     */
    public String titleName = "已读列表";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_readed_list_activity);

        lvData = (ListView) findViewById(R.id.listView);
        // The adapter is attached before initView and initRequest run, so the list is wired up
        // before the first load starts.
        adapter = new MyAdapter(NewsReadedListActivity.this, listData, R.layout.news_readed_list_item);
        lvData.setAdapter(adapter);

        initView();
        initRequest();
        showCacheContent();
    }

    private void initView() {
        View title = findViewById(R.id.title_template);
        btnRefresh = (ImageButton) title.findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);
        TextView txtTitle = (TextView) title.findViewById(R.id.txtTitle);
        txtTitle.setText(titleName);
        title.findViewById(R.id.btnBack).setOnClickListener(this);
    }

    protected void initRequest() {
        request.setTransCode("ui_show");// 通讯代码
        request.setCommand("ui_show");
        // Both values come from intent extras; a missing extra sets null on the request.
        request.setAction(getIntent().getStringExtra("action"));
        request.setParameter(getIntent().getStringExtra("parameter"));
    }

    private void showCacheContent() {
        // Unlike the refresh button, this does not delete the request's cached response first.
        loadDataTask = new LoadDataTask(this, request);
        loadDataTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

            case R.id.btnRefresh:
                // Drops the cached response and cancels a still-running task before starting a new
                // one, because an AsyncTask can execute only once.
                SQLiteDBUtil.getInstance(context).delRequestCache(request);
                if (loadDataTask != null && loadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                    loadDataTask.cancel(true);
                }
                loadDataTask = new LoadDataTask(this, request);
                loadDataTask.execute();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Requests cancellation of a running load so it does not keep working after the screen is
        // gone.
        if (loadDataTask != null && loadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadDataTask.cancel(true);
        }
        super.onDestroy();
    }

    private class LoadDataTask extends AppUIShowTask {

        public LoadDataTask(Activity activity, UIShowRequest request) {
            super(activity, request);
        }

        @Override
        protected List<?> readDataInfoCsv(String csv_file, int index) {
            return AppCSVFileReader.readNewsReadedListInfoCsv(csv_file);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
            // A null map leaves the previous rows and the tip view unchanged.
            if (dataInfoMap == null) {
                return;
            }
            listData.clear();
            List<NewsReadedListInfo> arrayListInfo = (List<NewsReadedListInfo>) dataInfoMap.get(0);
            // The tip is driven by the size of the new result, which is also the final size of
            // listData.
            if (arrayListInfo.size() == 0) {
                findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_tip).setVisibility(View.GONE);
            }
            // Every row is kept as delivered, with no filtering.
            for (NewsReadedListInfo info : arrayListInfo) {
                listData.add(info);
            }
            adapter.notifyDataSetChanged();
        }

    }

    private class MyAdapter extends NorbemexBaseAdapter {
        /**
         * Maps each icon URL to the view most recently bound for it. If two rows share a URL, only
         * the last one bound is updated when the download completes, and only while that view
         * still shows the URL (its tag), not after it was recycled for another row.
         */
        private Map<String, ImageView> map = new HashMap<String, ImageView>();
        /**
         * Created once per adapter, and its completion listener is registered once in the
         * constructor.
         */
        private ImageDownloader imageDownloader;

        public MyAdapter(Context context, ArrayList<?> list, int resourceId) {
            super(context, list, resourceId);
            imageDownloader = new ImageDownloader(context);
            imageDownloader.setOnDownloadCompleteListener(new ImageDownloader.OnDownloadCompleteListener() {
                @Override
                public void onDownloadComplete(String url, Drawable drawable) {
                    ImageView iv_head = map.get(url);
                    // The tag check stops a late download from overwriting a recycled view that
                    // now shows a different icon.
                    if (iv_head != null && url.equals(iv_head.getTag())) {
                        iv_head.setImageDrawable(drawable);

                    }
                }
            });
        }

        @Override
        public View getMyView(int position, View view, ViewGroup parent,
                              ArrayList listData) {
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            TextView tv_title = (TextView) view
                    .findViewById(R.id.tv_title);
            TextView tv_sub_title = (TextView) view
                    .findViewById(R.id.tv_sub_title);
            TextView tv_num = (TextView) view
                    .findViewById(R.id.tv_num);
            TextView tv_time = (TextView) view
                    .findViewById(R.id.tv_time);

            if (listData != null) {
                NewsReadedListInfo info = (NewsReadedListInfo) listData
                        .get(position);
                Drawable drawable = imageDownloader.getImageDrawable(info.getIcon());
                Tools.printLog("获取数据:" + info.getIcon() + "," + info.getTitle());
                // The map entry and the tag are set before the drawable is applied, so a download
                // that finishes later can find this view and match its URL.
                map.put(info.getIcon(), iv_head);
                iv_head.setTag(info.getIcon());
                // Without a drawable the row shows the default head until the completion listener
                // fills it in, not the head of the row it was before.
                if (drawable != null) {
                    iv_head.setImageDrawable(drawable);
                } else {
                    iv_head.setImageResource(R.drawable.default_head_icon);
                }
                tv_title.setText(info.getTitle());
                tv_sub_title.setText(info.getSubTitle());
                tv_num.setText(info.getNum());
                tv_time.setText(info.getTime());
            }

            return view;
        }

    }

}
