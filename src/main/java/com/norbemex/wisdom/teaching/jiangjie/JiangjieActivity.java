/*
 * Lists class videos and lets the user record, or resume uploading, one. The list comes from an
 * AppUIShowTask request, and a pull-down, the refresh button or a flagged resume reloads the first
 * page. Load-more sends a paging parameter that the server returned in a template attribute, and
 * rows without a small picture are dropped. The video button starts recording unless shared
 * preferences still hold a cached video path. In that case a popup offers to resume the upload on
 * the play screen or to discard the file and record again. Tapping a row opens the details screen
 * for that item's uid and type.
 */
package com.norbemex.wisdom.teaching.jiangjie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.info.NewsInfo;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.score.tools.AppUIShowTask;
import com.norbemex.wisdom.teaching.score.tools.NorbemexBaseAdapter;
import com.norbemex.wisdom.teaching.score.video.VideoActivity;
import com.norbemex.wisdom.teaching.score.video.VideoPlayActivity;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.widget.NewsLayoutView;
import com.norbemex.wisdom.teaching.widget.PoPBB01Window;
import com.norbemex.wisdom.teaching.widget.pulltoref.MyListener;
import com.norbemex.wisdom.teaching.widget.pulltoref.PullToRefreshLayout;
import com.norbemex.xuri.wisdom.teaching.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JiangjieActivity extends NorbemexActivity implements View.OnClickListener {

    private ListView listView;

    /**
     * Shared with the adapter: a first-page load clears it and refills it, and a load-more appends
     * to it, followed by notifyDataSetChanged.
     */
    private ArrayList<NewsInfo> listData = new ArrayList<NewsInfo>();
    private LoadDataTask loadDataTask;
    // 数据显示的请求
    private UIShowRequest request = new UIShowRequest();
    private MyAdapter adapter;
    private PullToRefreshLayout ptrl;

    /**
     * True while a load-more request is in flight; loadDataInfo reads it to choose between
     * replacing and appending rows.
     */
    private boolean bFootRef = false;
    private RelativeLayout emptyLayout;
    /**
     * Paging value taken from the "drag_before_action_parameter" template attribute and sent on
     * load-more; it stays empty until a response has supplied it.
     */
    private String parameter = "";
    //刷新按钮
    private ImageButton btnRefresh, btnAddVideo;

    private TextView txtTitle;
    private String pucta_type = "";

    /**
     * Set by the popup's OK handler from the cached path and read by videoComplete.
     */
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_main_activity);
        initView();
        initRequest();
        showCacheContent();
    }

    public void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        // 刷新
        btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);

        btnAddVideo = (ImageButton) findViewById(R.id.btnVideo);
        btnAddVideo.setVisibility(View.VISIBLE);
        btnAddVideo.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        txtTitle.setText("班级视频");

        emptyLayout = (RelativeLayout) findViewById(R.id.app_commen_empty);
        // The load-more footer stays hidden until more than five rows have loaded.
        findViewById(R.id.ref_load_more).setVisibility(View.INVISIBLE);
        // The adapter wraps listData itself, so rows added later appear once notifyDataSetChanged
        // is called.
        adapter = new MyAdapter(context, listData, R.layout.news_type_one_icon_lift_layout);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                bFootRef = false;
                // An empty parameter asks for the first page; load-more sends the stored paging
                // value instead.
                request.setParameter("");
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                bFootRef = true;
                request.setParameter(parameter);
                refresh();
            }
        });
        listView = (ListView) findViewById(R.id.content_view);
        listView.setAdapter(adapter);
        // Built once here but shown only from the video button, when a cached video path is still
        // stored.
        popVideoCacheTip = new PoPBB01Window(context, R.id.ll_index,
            "上次还有视频未上传") {
            @Override
            public void okOnclickListener(View v) {
                // If the cached file still exists the upload resumes on the play screen; otherwise
                // all three cache keys are cleared, so the next press of the video button records
                // directly.
                String videoCachePath = (String) Tools.getSharedPreferencesValue("videoCachePath", null);
                videoFile = new File(videoCachePath);
                if (videoFile.exists()) {
                    videoComplete();
                } else {
                    Tools.showToast("缓存损失，请重新录制");
                    Tools.setSharedPreferencesValue("videoCachePath", null);
                    Tools.setSharedPreferencesValue("videoCacheTitle", "");
                    Tools.setSharedPreferencesValue("videoCacheContent", "");
                }
                super.okOnclickListener(v);
            }

            @Override
            public void cancelOnclickListener(View v) {
                // Deletes any leftover file and clears the cache keys before recording again, so
                // the popup will not return for the discarded video.
                String videoCachePath = (String) Tools.getSharedPreferencesValue("videoCachePath", null);
                if (videoCachePath != null) {
                    File file = new File(videoCachePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                Tools.setSharedPreferencesValue("videoCachePath", null);
                Tools.setSharedPreferencesValue("videoCacheTitle", "");
                Tools.setSharedPreferencesValue("videoCacheContent", "");
                startVideoRecorder();
                super.cancelOnclickListener(v);
            }
        };
        popVideoCacheTip.setTxtButtonOk("继续上传");
        popVideoCacheTip.setTxtButtonCancel("重新录制");
    }

    protected void initRequest() {
        // Action, command and trans code stay fixed for the screen's lifetime; only the parameter
        // changes between first page and load-more.
        request.setAction("pucta_general_msg_list");
        request.setCommand("ui_show");
        request.setTransCode("ui_show");
        request.setParameter("");
    }

    private void showCacheContent() {
        bFootRef = false;
        request.setParameter("");
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

            case R.id.btnRefresh:
                // Reloads the first page, as a pull down does.
                showCacheContent();
                break;
            case R.id.btnVideo:
                // A null cached path means no video is waiting for upload.
                if (Tools.getSharedPreferencesValue("videoCachePath", null) == null) {
                    startVideoRecorder();
                } else {
                    popVideoCacheTip.show();
                }
                break;
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        // 先清除本地数据
        SQLiteDBUtil.getInstance(this).delRequestCache(request);
        // The cached response for this request was deleted just above, so the task fetches fresh
        // data. A still-running earlier task is cancelled, and a new task is created because an
        // AsyncTask can execute only once.
        if (loadDataTask != null && loadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadDataTask.cancel(true);
        }
        loadDataTask = new LoadDataTask(this, request);
        loadDataTask.execute();
    }

    /**
     * Static flag that other screens can set, as the upload screen does after an upload. onResume
     * then fetches the first page anew, once, and clears it.
     */
    public static boolean bRefresh = false;

    @Override
    protected void onResume() {
        Tools.printLog("进入了onResume:" + bRefresh);
        // onResume also runs right after onCreate, so a flag left set causes a second first-page
        // load at startup. The flag is cleared after the reload so it fires only once.
        if (bRefresh) {
            showCacheContent();
            bRefresh = false;
        }
        super.onResume();
    }

    private class LoadDataTask extends AppUIShowTask {

        public LoadDataTask(Activity activity, UIShowRequest request) {
            super(activity, request);

        }


        @Override
        protected List<?> readDataInfoCsv(String csv_file, int index) {
            return AppCSVFileReader.readNewsInfoCsv(csv_file);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
            // A null map leaves the list and the views exactly as they were.
            if (dataInfoMap == null) {
                return;
            }
            // Example: 8 rows shown, load-more returns 6 rows of which 4 have a small picture,
            // giving 12 rows. A pull-down returning those 6 rows leaves 4.
            if (!bFootRef) {
                listData.clear();
            }
            // Index 0 holds the rows parsed by readNewsInfoCsv.
            ArrayList<NewsInfo> arrayListInfo = (ArrayList<NewsInfo>) dataInfoMap.get(0);
            for (NewsInfo info : arrayListInfo) {
                if (info.getPicture_01_small() != null
                    && info.getPicture_01_small().length() > 0) {
                    listData.add(info);
                }
            }
            // Once the footer is shown here it is hidden again only when a load leaves the list
            // empty.
            if (listData.size() > 5) {
                findViewById(R.id.ref_load_more).setVisibility(View.VISIBLE);
            }
            if (listData.size() == 0) {
                findViewById(R.id.ref_load_more).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void loadTemplateAttrInfo(TemplateAttrCsvInfo info) {
            super.loadTemplateAttrInfo(info);
            // 说明这里用服务端定义的传参形式
            if (info.getKey().equals("drag_before_action_parameter")) {
                parameter = info.getValue();
            }
        }

        @Override
        protected void onSuccess() {
            // Both finish calls are made because the same task serves both pull-down and
            // load-more; any result but SUCCEED reports a failure.
            ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
            ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }

        @Override
        protected void onFail() {
            ptrl.refreshFinish(1);
            ptrl.loadmoreFinish(1);
        }
    }

    private class MyAdapter extends NorbemexBaseAdapter {

        /**
         * Its updateImg redraws the whole list through the adapter.
         */
        private NewsLayoutView newsView = new NewsLayoutView() {

            @Override
            public void updateImg() {
                adapter.notifyDataSetChanged();
            }
        };

        public MyAdapter(Context context, ArrayList<?> list, int id) {
            super(context, list, id);
        }

        @Override
        public View getMyView(int position, View convertView, ViewGroup parent,
                              ArrayList listData) {
            // Builds a fresh row view from the item on each bind instead of reusing convertView,
            // and attaches a listener holding that row's uid and type.
            NewsInfo info = (NewsInfo) listData.get(position);
            View layout = NewsLayoutView.createView(info);
            layout.setOnClickListener(new MyOnclick(info));
            return layout;
        }

    }


    private class MyOnclick implements View.OnClickListener {

        /**
         * Captured at bind time so a tap opens the item the row was showing.
         */
        String puctaUid, puctaType;

        public MyOnclick(NewsInfo info) {
            puctaUid = info.getPuctaUid();
            puctaType = info.getPuctaType();
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(JiangjieActivity.this, NewsDetailsActivity.class);
            intent.putExtra("puctaUid", puctaUid);
            intent.putExtra("puctaType", puctaType);
            startActivity(intent);
        }
    }

    private PoPBB01Window popVideoCacheTip = null;

    /**
     * desc:启动视频录制
     */
    private void startVideoRecorder() {
        Intent intent = new Intent(JiangjieActivity.this, VideoActivity.class);
        intent.putExtra("main", "main");
        startActivity(intent);
    }

    /**
     * desc:视频录制完成
     */
    private void videoComplete() {
        // Writes the path back under the same key, so the video stays marked as pending while the
        // play screen runs.
        Tools.setSharedPreferencesValue("videoCachePath", videoFile.getAbsolutePath());
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("videoPath", videoFile.getAbsolutePath());
        // A fixed 640 by 480 size is passed to the play screen along with the same "main" extra
        // the recorder gets.
        intent.putExtra("width", 640);
        intent.putExtra("height", 480);
        intent.putExtra("main", "main");
        context.startActivity(intent);
    }
}
