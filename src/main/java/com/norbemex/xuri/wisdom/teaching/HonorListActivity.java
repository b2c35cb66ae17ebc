/*
 * Shows a pull-to-refresh list of honor records, where the user can open a detail popup for a
 * record, slide a row open to edit or delete it, or add a new record. Pulling the header, or
 * coming back from the add/edit screen with RESULT_OK, reloads the whole list through
 * GetHonorListInfoTask, which replaces the contents of honorListInfos. Pulling the footer runs
 * GetHonorListInfoNewTask, which puts the records it receives at the front of that same list. Both
 * tasks read template attributes that set the title and the command, action and parameter the next
 * footer pull sends. The adapter holds honorListInfos itself, so every load or delete changes that
 * list in place and then calls notifyDataSetChanged.
 */
package com.norbemex.xuri.wisdom.teaching;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.jxt.work.AppUIShowTaskForWork;
import com.norbemex.wisdom.teaching.message.info.HonorListInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.HonorDeleteRequest;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.StringUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.wisdom.teaching.widget.DragView;
import com.norbemex.wisdom.teaching.widget.NorbemexRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HonorListActivity extends NorbemexActivity implements View.OnClickListener, NorbemexRefreshListView.OnRefreshListener {

    /**
     * Built in the adapter's constructor, so it stays null until initView has run; the rows and
     * the detail popup both use it. It caches in memory and on disk, decodes to RGB_565 and waits
     * 100 ms before loading.
     */
    private DisplayImageOptions options;
    /**
     * Set by DeleteHonorTask.onPreExecute, then dismissed and set back to null in its
     * onPostExecute; only one delete dialog is tracked at a time.
     */
    private ProgressDialog pd;

    private RelativeLayout rl_layout;

    /**
     * @Fields btnBack : 返回按钮
     */
    private ImageButton btnBack;
    private ImageButton btnAdd;
    private TextView tv_title;
    private NorbemexRefreshListView listView;
    /**
     * Wraps honorListInfos by reference, so the list must be cleared and refilled, never
     * reassigned.
     */
    private HonorListAdapter adapter;
    private GetHonorListInfoTask getHonorListInfoTask;
    /**
     * Kept as a field so onFootRefreshing can check whether a footer load is still running.
     */
    private GetHonorListInfoNewTask getHonorListInfoNewTask;
    private UIShowRequest request;
    /**
     * The list the adapter shows; load tasks and deletes change it in place.
     */
    private ArrayList<HonorListInfo> honorListInfos = new ArrayList<HonorListInfo>();
    /**
     * Scratch list for one footer batch; it is cleared at the start of each footer load and then
     * copied to the front of honorListInfos.
     */
    private ArrayList<HonorListInfo> honorListInfosBefore = new ArrayList<HonorListInfo>();

    /**
     * @Fields sBeforeCmd : 之前的cmd
     */
    private String sBeforeCmd = "";

    /**
     * @Fields sBeforeAction : 之前的Action
     */
    private String sBeforeAction = "";

    /**
     * @Fields sBeforeParameter : 之前的参数
     */
    private String sBeforeParameter = "";

    /**
     * @Fields isRefreshAll : 模版返回的refresh_all值
     */
    private String isRefreshAll = "";

    /**
     * @Fields title : 标题
     */
    private String title = "";
    /**
     * Set to true before a header or footer load starts, and set back to false only after a footer
     * load delivers data.
     */
    private boolean bLoadBefore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_honor_list);
        // initView must run before initRequest, because the task callbacks write to adapter,
        // listView and tv_title.
        initView();
        initRequest();
        initData();
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnAdd = (ImageButton) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.txtTitle);
        listView = (NorbemexRefreshListView) findViewById(R.id.listview);
        // The constructor also builds the shared image options.
        adapter = new HonorListAdapter(this, honorListInfos);
        listView.setAdapter(adapter);
        listView.setHeadRefreshEnable(true);//设置listview是否开启头部刷新数据模式true为开启
        listView.setFootRefreshEnable(true);//设置listview是否开启底部加载数据模式true为开启
        listView.setOnRefreshListener(this);//设置监听器给ListView进行监听实现
    }

    /**
     * Seeds sBeforeCmd, sBeforeAction and sBeforeParameter with the default list request, so a
     * footer pull made before any template attributes arrive sends that same request, and starts
     * the first full load.
     */
    private void initRequest() {
        request = new UIShowRequest();
        sBeforeCmd = "ui_show";
        sBeforeAction = "jxt_honor_get_list";
        sBeforeParameter = "";
        request.setCommand(sBeforeCmd);
        request.setAction(sBeforeAction);
        request.setParameter(sBeforeParameter);
        getHonorListInfoTask = new GetHonorListInfoTask(this, request);
        getHonorListInfoTask.execute();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnAdd:
                Intent intent = new Intent(HonorListActivity.this, HonorAddActivity.class);
                // Every extra is an empty string here, while the edit path in the adapter fills
                // them from the chosen record; both paths use request code 10.
                intent.putExtra("uid", "");
                intent.putExtra("name", "");
                intent.putExtra("honortitle", "");
                intent.putExtra("num", "");
                intent.putExtra("imgurl", "");
                intent.putExtra("honortype", "");
                intent.putExtra("honor_gainer_uid", "");
                intent.putExtra("honortype_id", "");
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK reloads; a cancelled or other result leaves the list
        // as it is.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onHeadRefreshing(NorbemexRefreshListView listView) {
        bLoadBefore = true;
        refresh();
    }

    /**
     * Resets the sBefore fields to the default request, dropping any values a template set, until
     * the new response's template attributes set them again. It starts a new task without checking
     * whether an earlier one is still running.
     */
    private void refresh() {
        request = new UIShowRequest();
        sBeforeCmd = "ui_show";
        sBeforeAction = "jxt_honor_get_list";
        sBeforeParameter = "";
        request.setCommand(sBeforeCmd);
        request.setAction(sBeforeAction);
        request.setParameter(sBeforeParameter);
        getHonorListInfoTask = new GetHonorListInfoTask(HonorListActivity.this, request);
        getHonorListInfoTask.execute();
    }

    @Override
    public void onFootRefreshing(NorbemexRefreshListView listView) {

        // Allows one footer load at a time; a pull made while one is RUNNING starts nothing.
        if (getHonorListInfoNewTask == null
                || getHonorListInfoNewTask.getStatus() != AsyncTask.Status.RUNNING) {
            bLoadBefore = true;
            // A fresh request built from the sBefore fields as the last template left them, for
            // example the value of drag_before_action.
            UIShowRequest refreshrequest = new UIShowRequest();
            refreshrequest.setCommand(sBeforeCmd);
            refreshrequest.setAction(sBeforeAction);
            refreshrequest.setParameter(sBeforeParameter);
            getHonorListInfoNewTask = new GetHonorListInfoNewTask(HonorListActivity.this, refreshrequest);
            getHonorListInfoNewTask.execute();
        }
    }

    private class HonorListAdapter extends BaseAdapter {

        /**
         * Gets one DragView for each row view that is inflated, not one for each position, so it
         * grows only when a new row view is created; close() walks all of them.
         */
        List<DragView> views = new ArrayList<DragView>();
        private ArrayList<HonorListInfo> list;
        private LayoutInflater mInflater;


        public HonorListAdapter(Context context, ArrayList<HonorListInfo> list) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
            // Writes the activity's options field, which createPopupwindow also uses.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .delayBeforeLoading(100)
                    .build();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HonorListInfo info = list.get(position);
            ViewHolder viewHolder;
            // The drag listener is registered once per new row view. Because a recycled view is
            // rebound to other positions, the listener reads the position from the DragView tag
            // when it is clicked, not from the position argument.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.honor_list_item, null);
                viewHolder = new ViewHolder();

                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_win_icon);
                viewHolder.tv_win_name = (TextView) convertView.findViewById(R.id.tv_win_name);
                viewHolder.tv_win_project_name = (TextView) convertView.findViewById(R.id.tv_win_project_name);
                viewHolder.tv_win_prize = (TextView) convertView.findViewById(R.id.tv_win_prize);
                viewHolder.tv_win_time = (TextView) convertView.findViewById(R.id.tv_win_time);
                DragView view = (DragView) convertView.findViewById(R.id.drag_view);
                views.add(view);
                view.setOnDragStateListener(new DragView.DragStateListener() {
                    @Override
                    public void onOpened(DragView dragView) {
                    }

                    @Override
                    public void onForegroundViewClick(DragView dragView, View backgroundView) {
                        // This tag is set to the current position on every bind in getView, so a
                        // recycled row opens the record it shows now.
                        int pos = (int) dragView.getTag();
                        View popView = View.inflate(HonorListActivity.this, R.layout.honor_detail_dialog, null);
                        // 创建并显示popWindow
                        createPopupwindow(popView, rl_layout, list.get(pos));

                    }

                    @Override
                    public void onClosed(DragView dragView) {
                    }

                    @Override
                    public void onBackgroundViewClick(DragView dragView, View foregroundView) {
                        // 这里是点击左右滑动打开和关闭的background
                        final int pos = (int) dragView.getTag();
                        // These buttons are looked up and their listeners replaced on each
                        // background click, so they always act on the most recent pos.
                        Button btnDelete = (Button) dragView.findViewById(R.id.btn_del);
                        Button btnEdit = (Button) dragView.findViewById(R.id.btn_edit);
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 删除
                                new DeleteHonorTask(list.get(pos), pos).execute();
                                // Resolves to the adapter's close(), which animates shut every row
                                // view that is open.
                                close();
                            }
                        });
                        btnEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HonorListActivity.this, HonorAddActivity.class);
                                // The extras come from the record at the tagged position; request
                                // code 10 makes a RESULT_OK return reload the list.
                                intent.putExtra("uid", list.get(pos).getWin_record_uid());
                                intent.putExtra("name", list.get(pos).getHonor_gainer());
                                intent.putExtra("honortitle", list.get(pos).getHonor_title());
                                intent.putExtra("num", list.get(pos).getHonor_grade_num());
                                intent.putExtra("imgurl", list.get(pos).getHonor_photo_image());
                                intent.putExtra("honortype", list.get(pos).getHonor_type_name());
                                intent.putExtra("honor_gainer_uid", list.get(pos).getHonor_gainer_uid());
                                intent.putExtra("honortype_id", list.get(pos).getHonor_type_id());
                                Tools.printLog("首页等级:" + list.get(pos).getHonor_grade_num());
                                startActivityForResult(intent, 10);
                                close();

                            }
                        });
                    }
                });
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Found again on every bind, not stored when the holder is created, and then retagged.
            viewHolder.dragView = (DragView) convertView.findViewById(R.id.drag_view);
            // Recycled rows keep the tag of their last position, so it is overwritten here before
            // any click can read it.
            viewHolder.dragView.setTag(position);
            // Without this, a recycled row would show as slid open at its new position.
            viewHolder.dragView.close();

            viewHolder.tv_win_name.setText(info.getHonor_gainer());
            viewHolder.tv_win_project_name.setText(info.getHonor_title());
            viewHolder.tv_win_prize.setText(info.getHonor_type_name());
            viewHolder.tv_win_time.setText(StringUtil.getShowTimeForHonor(info.getWin_time(), false));
            // Expects a non-null icon string; an empty one means no picture.
            if (!info.getHonor_photo_icon().equals("")) {
                ImageLoader.getInstance().displayImage(info.getHonor_photo_icon(), viewHolder.iv_icon, options);
            } else {
                // An empty URI cancels a pending load and clears the picture a recycled row shows.
                ImageLoader.getInstance().displayImage("", viewHolder.iv_icon, options);
                // The placeholder is set as the background, not the image.
                viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_empty_page));
            }
            return convertView;
        }


        private class ViewHolder {
            private TextView tv_win_name;
            private TextView tv_win_project_name;
            private TextView tv_win_prize;
            private TextView tv_win_time;
            private ImageView iv_icon;
            private DragView dragView;
        }

        /**
         * Checks each tracked DragView and runs closeAnim only on the ones whose isOpen is true.
         */
        public void close() {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).isOpen()) {
                    views.get(i).closeAnim();
                }
            }
        }
    }

    /**
     * Deletes one honor record on the server by its win record uid. On success it removes that
     * record's row.
     */
    private class DeleteHonorTask extends AsyncTask<ArrayList<String>, Object, BaseResponse> {

        /**
         * The record object itself is what onPostExecute removes, so the remove still works if the
         * list is reordered meanwhile.
         */
        private HonorListInfo info;
        private int pos;

        public DeleteHonorTask(HonorListInfo info, int pos) {
            this.info = info;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {

            // Passes a null title, an indeterminate style and false for cancelable, so the dialog
            // blocks the screen until onPostExecute dismisses it.
            pd = ProgressDialog.show(HonorListActivity.this, null, "正在删除中.....", true, false);
        }

        @Override
        protected BaseResponse doInBackground(ArrayList<String>... params) {

            HonorDeleteRequest deleteRequest = new HonorDeleteRequest();

            deleteRequest.setTransCode("jxt_honor_delete");

            // The URL is looked up by the transaction code jxt_honor_delete with an empty extra
            // key.
            String sServiceUrl = NetworkUtil.getServiceUrl(HonorListActivity.this, deleteRequest.getTransCode(), "");

            deleteRequest.setWin_record_uid(info.getWin_record_uid());
            String sResponse = NetworkUtil.getPostResponse(
                    HonorListActivity.this,
                    sServiceUrl,
                    deleteRequest.toXMLString(HonorListActivity.this));

            BaseResponse response = XMLHandlerUtil.getBaseResponse(sResponse);
            // If the first response carries a non-empty redirect URL, that URL is saved as the
            // service URL for this transaction code, so later calls go straight to it, and the
            // request is posted once more; at most one redirect is followed.
            if (response != null && !response.getRedirectUrl().equals("")) {
                sServiceUrl = response.getRedirectUrl();
                NetworkUtil.setServiceUrl(HonorListActivity.this.context, deleteRequest.getTransCode(), "", sServiceUrl);
                sResponse = NetworkUtil.getPostResponse(
                        HonorListActivity.this.context,
                        sServiceUrl,
                        deleteRequest.toXMLString(HonorListActivity.this.context));
            }

            // Parses either the first response or the redirected one; onPostExecute treats a null
            // result as a failed delete.
            return XMLHandlerUtil.getBaseResponse(sResponse);
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            if (isCancelled()) {
                return;
            }
            pd.dismiss();
            pd = null;
            if (result != null) {
                // An empty error code means success; any other code shows the server's error
                // string and keeps the row.
                if (result.getErrorCode().equals("")) {
                    Toast.makeText(HonorListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Removes the record itself, not the index captured when delete was tapped,
                    // since a footer load may have inserted rows above it in the meantime.
                    honorListInfos.remove(info);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(HonorListActivity.this, result.getErrorString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(HonorListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Footer load: fetches using the request built from the sBefore fields and puts the results at
     * the head of the list; onFinish always ends the footer refresh indicator.
     */
    private class GetHonorListInfoNewTask extends AppUIShowTaskForWork {

        public GetHonorListInfoNewTask(Activity context, UIShowRequest request) {
            super(context, request);
        }

        @Override
        protected List<?> readDataInfoCsv(String infoFilePath, int index) {
            // The index argument is ignored, so every data file is parsed as honor records.
            return AppCSVFileReader.readHonorListInfo(infoFilePath);
        }

        @Override
        protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
            if (dataInfoMap != null) {
                honorListInfosBefore.clear();
                // Only the data set under key 0 is read.
                List<HonorListInfo> lst = (ArrayList<HonorListInfo>) dataInfoMap.get(0);
                for (HonorListInfo item : lst) {
                    honorListInfosBefore.add(item);
                }
                // An empty batch turns the footer pull off, so no further footer loads can start;
                // any non-empty batch turns it back on.
                if (honorListInfosBefore.size() == 0) {
                    listView.setFootRefreshEnable(false);// 没有数据设置为false
                } else {
                    listView.setFootRefreshEnable(true);
                }
                // Walking backward and inserting each item at index 0 keeps the batch in its own
                // order. For example, list [C] with batch [A,B]: i=1 inserts B to give [B,C], then
                // i=0 inserts A to give [A,B,C].
                for (int i = honorListInfosBefore.size() - 1; i >= 0; i--) {
                    honorListInfos.add(0, honorListInfosBefore.get(i));
                }
                adapter.notifyDataSetChanged();
                bLoadBefore = false;
            }

        }

        @Override
        protected void onFinish() {
            // Also after a failed load, so the footer can be pulled again.
            listView.footRefreshFinish();
        }

        @Override
        public void loadTemplateAttrInfo(TemplateAttrCsvInfo templateAttrCsvInfo) {
            // Handles the same keys as the full-load task: the title key sets the header text, and
            // the drag_before keys set what the next footer pull sends. Unknown keys are ignored.
            if (templateAttrCsvInfo.getKey().equals("标题")) {
                title = templateAttrCsvInfo.getValue();
                tv_title.setText(title);
            } else if (templateAttrCsvInfo.getKey().equals("refresh_all")) {
                isRefreshAll = templateAttrCsvInfo.getValue();
            } else if (templateAttrCsvInfo.getKey().equals("drag_before_cmd")) {
                sBeforeCmd = templateAttrCsvInfo.getValue();
            } else if (templateAttrCsvInfo.getKey().equals("drag_before_action")) {
                sBeforeAction = templateAttrCsvInfo.getValue();
            } else if (templateAttrCsvInfo.getKey().equals("drag_before_action_parameter")) {
                sBeforeParameter = templateAttrCsvInfo.getValue();
            }
        }
    }

    /**
     * Full load: replaces the list with the data set under key 0; onFinish always ends the header
     * refresh indicator.
     */
    private class GetHonorListInfoTask extends AppUIShowTaskForWork {

        public GetHonorListInfoTask(Activity context, UIShowRequest request) {
            super(context, request);
        }

        @Override
        protected List<?> readDataInfoCsv(String infoFilePath, int index) {
            return AppCSVFileReader.readHonorListInfo(infoFilePath);
        }

        @Override
        protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
            if (dataInfoMap != null) {
                // Cleared and refilled rather than replaced, because the adapter keeps this exact
                // list object.
                honorListInfos.clear();
                List<HonorListInfo> lst = (ArrayList<HonorListInfo>) dataInfoMap.get(0);
                for (HonorListInfo item : lst) {
                    honorListInfos.add(item);
                }
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        protected void onFinish() {
            // Also after a failed load, so the header can be pulled again.
            listView.headRefreshFinish();
        }

        @Override
        public void loadTemplateAttrInfo(TemplateAttrCsvInfo templateAttrCsvInfo) {
            if (templateAttrCsvInfo.getKey().equals("标题")) {
                title = templateAttrCsvInfo.getValue();
                tv_title.setText(title);
            } else if (templateAttrCsvInfo.getKey().equals("refresh_all")) {
                isRefreshAll = templateAttrCsvInfo.getValue();
            } else if (templateAttrCsvInfo.getKey().equals("drag_before_cmd")) {
                sBeforeCmd = templateAttrCsvInfo.getValue();
            } else if (templateAttrCsvInfo.getKey().equals("drag_before_action")) {
                sBeforeAction = templateAttrCsvInfo.getValue();
            } else if (templateAttrCsvInfo.getKey().equals("drag_before_action_parameter")) {
                sBeforeParameter = templateAttrCsvInfo.getValue();
            }
        }
    }

    /**
     * 创建并显示荣誉详情popupwindow
     */
    private void createPopupwindow(View popView, View parent, HonorListInfo info) {
        // The popup is sized to its content. The parent argument plays no part in where it
        // appears; it is shown in the center of the decor view.
        PopupWindow pw = new PopupWindow(
                popView,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Dims the whole activity window to half opacity; the dismiss listener below sets it back
        // to 1.
        setBackgroundAlpha(0.5f);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // Giving the popup a background, even an empty bitmap, lets a touch outside it or the back
        // key dismiss it on older platform versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.mypopwindow_anim_style);
        pw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        ImageView iv_img = (ImageView) popView.findViewById(R.id.iv_win_img);
        TextView tv_win_name = (TextView) popView.findViewById(R.id.tv_win_name);
        TextView tv_win_project = (TextView) popView.findViewById(R.id.tv_win_project);
        TextView tv_grade_name = (TextView) popView.findViewById(R.id.tv_grade_name);
        TextView tv_win_time = (TextView) popView.findViewById(R.id.tv_win_time);
        TextView tv_win_pulish_person = (TextView) popView.findViewById(R.id.tv_win_pulish_person);
        RatingBar rb_star = (RatingBar) popView.findViewById(R.id.rb_grade_star);
        // Returning true consumes every touch, so the rating bar only shows the grade and cannot
        // be changed.
        rb_star.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv_win_name.setText(info.getHonor_gainer());
        tv_win_project.setText(info.getHonor_title());
        tv_grade_name.setText(info.getHonor_type_name());
        // The raw win_time string is shown here, while list rows format it with
        // StringUtil.getShowTimeForHonor.
        tv_win_time.setText(info.getWin_time());
        tv_win_pulish_person.setText("发布者:" + info.getUpload_user_name());
        // An empty grade shows 0 progress; any other value must parse as an integer, or parseInt
        // throws NumberFormatException.
        if (info.getHonor_grade_num().equals("")) {
            rb_star.setProgress(0);
        } else {
            rb_star.setProgress(Integer.parseInt(info.getHonor_grade_num()));
        }
        //显示图片
        if (!info.getHonor_photo_image().equals("")) {
            ImageLoader.getInstance().displayImage(info.getHonor_photo_image(), iv_img, options);
        } else {
            iv_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_empty_page));
        }
    }

    //设置popupwindow的可视度
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
