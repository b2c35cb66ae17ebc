/*
 * Builds a home screen at runtime from a flat list of MainUIDataCsvInfo records, one visual row
 * per row number. createView groups the records by row, then picks a builder from the first
 * record's layout_show_mode and areaId: title, bottom, ad carousel, class switcher,
 * flexible-height strip, tile row, or one of several inflated list rows. Tiles that show a
 * downloaded image are recorded in mapImage under their URL, so onDownloadComplete can later paint
 * every view waiting on that file. Taps go to the registered OnPageClickListener as command,
 * action and parameter strings. Badge rows also hide their badge and zero the stored count for
 * their area. loading, loadSuccess and loadFail switch between the spinner, error and content
 * panels.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.MainUIDataCsvInfo;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.util.NorbemexAppUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileDownloaderNew;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself with its own NorbemexFileDownloaderNew, so downloads that finish after the page
 * is built come back through onDownloadComplete on this same instance.
 */
public class HomePageView extends LinearLayout implements
        NorbemexFileDownloaderNew.OnDownloadCompleteListener {

    /**
     * 填充父节点
     */
    private static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    /**
     * 包裹子节点
     */
    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

    /**
     * vCommonLoad, vCommonError and svContent are the three panels that loading, loadSuccess and
     * loadFail switch between; after any of those calls exactly one of them is VISIBLE.
     */
    private View vCommonLoad;
    private View vCommonError;
    private Button btnReload;
    private NorbemexScrollView svContent;
    /**
     * Made anew by each createView and added as the only child of svContent. Every row builder
     * except the title, class and flexible-height ones appends here.
     */
    private LinearLayout lyContent;
    private LinearLayout lyTitleBar;
    private LinearLayout lyFlewHeight;
    /**
     * Shared by all tile builders for cached drawables. It calls back into onDownloadComplete when
     * a file finishes.
     */
    private NorbemexFileDownloaderNew imageDownloader;
    private LayoutInflater inflater;

    /**
     * Holds every ad pager built since the last createView, in the order its rows were created.
     * createView clears it.
     */
    private ArrayList<NorbemexViewPager> viewPageList = new ArrayList<NorbemexViewPager>();
    /**
     * Maps an image URL to every view that shows that image. Several tiles with the same URL share
     * one list, so one finished download updates all of them.
     */
    private Map<String, ArrayList<View>> mapImage = new HashMap<String, ArrayList<View>>();
    // 定义当前上下文
    private Context context;

    /**
     * May be null. Each forwarding site checks it, so taps and reloads with no listener set do
     * nothing beyond their local effects.
     */
    private OnPageClickListener onPageClickListener;

    /**
     * Only the adapter of the most recently built ad carousel. Each createADBar call overwrites
     * it.
     */
    private NorbemexPagerAdapter adapterPage;
    //切换班级
    private LinearLayout lyChooseClassBar;
    /**
     * The last CHOOSE_CLASS_BAR tile made by createChooseClassBar. It stays null until a page
     * containing that area has been built.
     */
    private NorbemexHPSImageTextView classImageView;
    /**
     * Remembers the latest text from setTextClass, so a class tile built later by
     * createChooseClassBar starts with it.
     */
    private String classText = "";
    /**
     * The private SharedPreferences file named by ConstantUtil. createListUserInfo reads the
     * logged-in user's name, school, class and head-icon URL from it.
     */
    private SharedPreferences setting;
    /**
     * Image options for the universal-image-loader calls in the list rows. Results are cached in
     * memory and on disk, and decoded as RGB_565, which uses two bytes per pixel instead of four.
     */
    DisplayImageOptions options;

    public HomePageView(Context context) {
        this(context, null);
        this.context = context;
    }

    public HomePageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
    }

    /**
     * The other two constructors chain into this one. It sets context before initView because
     * initView inflates and reads preferences through that field.
     */
    public HomePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 初始化控件
        initView();
    }

    /**
     * Inflates the layout into this view and looks up the fixed containers. It also wires the
     * reload button and makes the downloader and image options that the builders use later.
     */
    private void initView() {
        // 加载布局文件
        View view = inflate(context, R.layout.homepage_activity, this);
        // The preferences file is opened once here and kept. Values written to it later are still
        // read fresh each time createListUserInfo runs.
        setting = context.getSharedPreferences(
                ConstantUtil.getSharedPreferencesName(context), Context.MODE_PRIVATE);
        svContent = (NorbemexScrollView) view.findViewById(R.id.svContent);
        lyTitleBar = (LinearLayout) view.findViewById(R.id.lyTitleBar);
        lyChooseClassBar = (LinearLayout) view
                .findViewById(R.id.lyChooseClassBar);
        lyFlewHeight = (LinearLayout) view.findViewById(R.id.lyFlewHeight);
        vCommonLoad = view.findViewById(R.id.vCommonLoad);
        vCommonError = view.findViewById(R.id.vCommonError);
        btnReload = (Button) view.findViewById(R.id.btnReload);
        // The error panel's reload button just re-enters loading(), which shows the spinner and
        // asks the listener to fetch data again.
        btnReload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loading();
            }
        });
        imageDownloader = new NorbemexFileDownloaderNew(context);
        // Must be registered before any tile asks for a drawable, or downloads started for those
        // tiles would finish without updating mapImage's views.
        imageDownloader.setOnDownloadCompleteListener(this);
        inflater = LayoutInflater.from(context);
        // The 100 ms delay before each load and the in-sample integer scaling are passed straight
        // to the image loader's builder.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .delayBeforeLoading(100)
                .build();
    }

    /**
     * Entry point for drawing a page. A null list shows the error panel. Otherwise rows are built
     * in ascending row number, and each builder appends to its own container as it goes, so row
     * order on screen follows row numbers.
     */
    public void createView(ArrayList<MainUIDataCsvInfo> infoList) {

        // The containers are cleared and a fresh lyContent is made on every call, so rebuilding
        // replaces the previous page instead of stacking onto it. The old page's image views and
        // pagers are let go with it.
        vCommonLoad.setVisibility(View.VISIBLE);
        mapImage.clear();
        viewPageList.clear();
        svContent.removeAllViews();
        lyTitleBar.removeAllViews();
        lyChooseClassBar.removeAllViews();
        lyFlewHeight.removeAllViews();
        // lyContent must be replaced before loadFail runs, because loadFail calls removeAllViews
        // on it.
        lyContent = createContentView();
        svContent.addView(lyContent);

        // Only null counts as failure. An empty list takes the success path, shows an empty
        // content panel, and builds no rows because getMaxRow returns 0.
        if (infoList == null) {
            loadFail();
        } else {
            loadSuccess();
            // Rows run from 1 to the highest row number seen. Example: records in rows 1, 3 and 3
            // give nMaxRow 3. Row 2 then comes back empty and is skipped by the size check below.
            int nMaxRow = getMaxRow(infoList);
            for (int nRow = 1; nRow <= nMaxRow; nRow++) {
                ArrayList<MainUIDataCsvInfo> rowInfoList = getMainUIDataInfoList(
                        infoList, nRow);

                if (rowInfoList.size() > 0) {
                    // The first record of a row decides its layout. Within "layout_icon_list" the
                    // areaId checks run in a fixed order: TITLE_BAR, BOTTOM_BAR, AD_BAR, then the
                    // class bar test, which looks at the second record. The size guard keeps a
                    // one-record row from indexing past the end.
                    if (rowInfoList.get(0).getLayout_show_mode()
                            .equals("layout_icon_list")) {
                        if (rowInfoList.get(0).getAreaId()
                                .equals("TITLE_BAR")) {
                            createTitleBar(rowInfoList);
                        } else if (rowInfoList.get(0).getAreaId()
                                .equals("BOTTOM_BAR")) {
                            createBottomBar(rowInfoList);
                        } else if (rowInfoList.get(0).getAreaId()
                                .equals("AD_BAR")) {
                            createADBar(rowInfoList);
                        } else if (rowInfoList.size() > 1
                                && rowInfoList.get(1).getAreaId()
                                .equals("CHOOSE_CLASS_BAR")) {
                            createChooseClassBar(rowInfoList);
                        } else if (rowInfoList.get(0).getAreaId()
                                .equals("FLEXBLE_HEIGHT")) {
                            // FLEXBLE_HEIGHT is tested only after the class bar test. A row whose
                            // second record is CHOOSE_CLASS_BAR is treated as a class bar even
                            // when its first record is FLEXBLE_HEIGHT.
                            createFlexbleHeight(rowInfoList);
                        } else {
                            // Any other icon-list area, and any unknown layout_show_mode below,
                            // falls back to a plain horizontal tile row.
                            createTableBar(rowInfoList);
                        }
                    } else if (rowInfoList.get(0).getLayout_show_mode()
                            .equals("list_with_subtitle")) {
                        createListSubtitleTableBar(rowInfoList);
                    } else if (rowInfoList.get(0).getLayout_show_mode()
                            .equals("list_no_subtitle")) {
                        createListTableBar(rowInfoList);
                    } else if (rowInfoList.get(0).getLayout_show_mode()
                            .equals("layout_menu_list_no_subtitle")) {
                        createListUserInfo(rowInfoList);
                    } else if (rowInfoList.get(0).getLayout_show_mode()
                            .equals("list_gray_divide")) {
                        createListGrayDivide(rowInfoList);
                    } else {
                        createTableBar(rowInfoList);
                    }
                }
            }
        }
    }

    /**
     * Adds every record of the row to the lyFlewHeight container from the layout, not to the
     * scrolling content.
     */
    private void createFlexbleHeight(
            ArrayList<MainUIDataCsvInfo> infoList) {
        for (MainUIDataCsvInfo info : infoList) {
            lyFlewHeight.addView(createNorbemexFlexbleHeightImageView(info));
        }
    }

    // 切换班级
    private void createChooseClassBar(ArrayList<MainUIDataCsvInfo> infoList) {
        // Only the record whose areaId is CHOOSE_CLASS_BAR becomes the text tile kept in
        // classImageView. The rest of the row becomes ordinary image tiles, in the same order as
        // the records.
        for (MainUIDataCsvInfo info : infoList) {
            if (info.getAreaId().equals("CHOOSE_CLASS_BAR")) {
                // The cast holds because createHPSNorbemexImageTxtView always returns a
                // NorbemexHPSImageTextView. Its title is replaced right away by the remembered
                // classText.
                classImageView = (NorbemexHPSImageTextView) createHPSNorbemexImageTxtView(info);
                classImageView.setText(classText);
                lyChooseClassBar.addView(classImageView);
            } else {
                lyChooseClassBar.addView(createNorbemexImageView(info));
            }
        }

    }

    /**
     * The column grows with its rows (WRAP_CONTENT height) so the enclosing scroll view can scroll
     * it.
     */
    private LinearLayout createContentView() {
        LinearLayout lyContent = new LinearLayout(context);
        lyContent.setOrientation(LinearLayout.VERTICAL);
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT));
        return lyContent;
    }

    /**
     * Called by createView once non-null data arrives. It hides the spinner that createView showed
     * first.
     */
    public void loadSuccess() {
        vCommonLoad.setVisibility(View.GONE);
        vCommonError.setVisibility(View.GONE);
        svContent.setVisibility(View.VISIBLE);
    }

    /**
     * Also empties the freshly made content column, so nothing from a partial build stays behind
     * the error panel.
     */
    public void loadFail() {
        vCommonLoad.setVisibility(View.GONE);
        vCommonError.setVisibility(View.VISIBLE);
        svContent.setVisibility(View.GONE);
        lyContent.removeAllViews();
    }

    /**
     * Shows only the spinner and asks the listener to reload. The spinner stays up until the
     * listener's data reaches createView.
     */
    public void loading() {
        vCommonLoad.setVisibility(View.VISIBLE);
        vCommonError.setVisibility(View.GONE);
        svContent.setVisibility(View.GONE);

        if (onPageClickListener != null) {
            onPageClickListener.onReloadClick();
        }
    }

    /**
     * Variant that shows a fixed drawable resource instead of a downloaded image. Each tile is
     * sized by its width weight and forwards taps like the other tiles.
     */
    private void createTitleBar(ArrayList<MainUIDataCsvInfo> infoList,
                                int resId) {
        for (MainUIDataCsvInfo info : infoList) {
            NorbemexImageView imageView = new NorbemexImageView(context);
            LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
                    0, WRAP_CONTENT, info.getWidthWeight());
            imageView.setLayoutParams(lpImage);
            imageView.setBackgroundColor(getResources().getColor(
                    R.color.white_FFFFFF));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAutoSize(1);

            imageView.setAutoWidth(info.getImageWidth());
            imageView.setAutoHeight(info.getImageHeight());
            imageView.setOnClickListener(new TileClickListener(info.getCommand(),
                    info.getAction(), info.getParameter()));

            ArrayList<View> imgList = mapImage.get(info.getImageUrl());
            if (imgList == null || imgList.isEmpty()) {
                imgList = new ArrayList<View>();
            }
            imgList.add(imageView);
            imageView.setImageResource(resId);
            lyTitleBar.addView(imageView);
        }
    }

    /**
     * Title tiles go into the lyTitleBar container from the layout, not into the scrolling
     * content.
     */
    private void createTitleBar(ArrayList<MainUIDataCsvInfo> infoList) {
        for (MainUIDataCsvInfo info : infoList) {
            lyTitleBar.addView(createNorbemexImageView(info));
        }
    }

    /**
     * Each tile is added straight to the vertical content column, so each record becomes its own
     * stacked child rather than sharing a horizontal row.
     */
    private void createBottomBar(ArrayList<MainUIDataCsvInfo> infoList) {
        for (MainUIDataCsvInfo info : infoList) {
            lyContent.addView(createNorbemexImageView(info));
        }
    }

    /**
     * Builds a carousel row: a ViewPager with a strip of page dots laid over its bottom. The pager
     * is given a looping adapter and starts switching by itself when it has more than one item.
     */
    private View createADBar(ArrayList<MainUIDataCsvInfo> infoList) {
        RelativeLayout rlRow = new RelativeLayout(context);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        rlRow.setLayoutParams(lpRow);
        NorbemexViewPager viewPager = new NorbemexViewPager(context);
        // The pager height keeps the first record's image aspect ratio at full screen width.
        // Example: a 1080 px wide screen and a 640 x 200 image give 1080 * 200 / 640 = 337.5, cast
        // to 337 px.
        float fHeight = (float) DeviceUtil.getScreenWidth(context)
                * infoList.get(0).getImageHeight()
                / infoList.get(0).getImageWidth();
        RelativeLayout.LayoutParams lpViewPager = new RelativeLayout.LayoutParams(MATCH_PARENT, (int) fHeight);
        viewPager.setLayoutParams(lpViewPager);
        rlRow.addView(viewPager);
        lyContent.addView(rlRow);
        // Recorded so the page keeps a handle on every carousel it built. createView clears the
        // list on rebuild.
        viewPageList.add(viewPager);

        LinearLayout lyPage = new LinearLayout(context);
        RelativeLayout.LayoutParams lpPage = new RelativeLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        // Pins the dot strip to the bottom edge over the pager.
        lpPage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lyPage.setLayoutParams(lpPage);
        // 7 dp of bottom padding lifts the dots off the pager's lower edge.
        lyPage.setPadding(0, 0, 0, NorbemexAppUtil.dpTopx(context, 7));
        lyPage.setGravity(Gravity.CENTER);
        lyPage.setOrientation(LinearLayout.HORIZONTAL);
        rlRow.addView(lyPage);

        ArrayList<View> viewList = new ArrayList<View>();
        for (int i = 0; i < infoList.size(); i++) {
            MainUIDataCsvInfo info = infoList.get(i);

            NorbemexImageView imageView = createNorbemexImageView(info);
            viewList.add(imageView);
            // With exactly two ads the view list becomes A, B, A, B, four views, while only two
            // dots are made. Four is a multiple of two, so position % 2 in onPageSelected still
            // lights the matching dot.
            if(infoList.size()==2&&i==1){
                //两个广告时，再重复添加一遍两张图片。
                NorbemexImageView firstAdAgain = createNorbemexImageView(infoList.get(0));
                viewList.add(firstAdAgain);
                NorbemexImageView secondAdAgain = createNorbemexImageView(infoList.get(1));
                viewList.add(secondAdAgain);
            }

            // One dot per record, not per view, so the dot count always equals infoList.size().
            createPageImage(lyPage, i);

        }

        // The second argument turns on looping. The else branch below turns it off again for a
        // single item.
        adapterPage = new NorbemexPagerAdapter(viewList, true);
        viewPager.setOnPageChangeListener(new NorbemexOnPageChangeListener(
                lyPage));
        viewPager.setAdapter(adapterPage);
        // The count comes from the adapter, not from infoList. Dots, looping and sliding are
        // disabled only when the adapter reports one item or fewer.
        if (((NorbemexPagerAdapter) viewPager.getAdapter()).getItemCount() > 1) {
            // Starts far into the looping range so the user can swipe backward as well. Example:
            // three ads give item 3000, and 3000 % 3 = 0, so the first dot stays current.
            viewPager.setCurrentItem(viewList.size() * 1000);
            viewPager.startSwitchImage();
        } else {
            // A lone ad hides its dot and neither loops nor slides.
            lyPage.setVisibility(View.GONE);
            adapterPage.setLoopSwitch(false);
            viewPager.setCanSlide(false);
        }

        return rlRow;
    }

    /**
     * Tiles with an empty title are plain image tiles. Titled ones also draw their text. Both
     * share the row width by their weights.
     */
    private View createTableBar(ArrayList<MainUIDataCsvInfo> infoList) {
        LinearLayout lyRow = new LinearLayout(context);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        lyRow.setLayoutParams(lpRow);
        lyRow.setOrientation(LinearLayout.HORIZONTAL);
        lyContent.addView(lyRow);

        for (int i = 0; i < infoList.size(); i++) {
            MainUIDataCsvInfo info = infoList.get(i);
            if (info.getTitle().equals("")) {
                lyRow.addView(createNorbemexImageView(info));
            } else {
                lyRow.addView(createNorbemexImageTxtView(info));
            }
        }

        return lyRow;
    }

    /**
     * One inflated title-only list item per record, laid side by side in a horizontal row.
     */
    private View createListTableBar(ArrayList<MainUIDataCsvInfo> infoList) {
        LinearLayout lyRow = new LinearLayout(context);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        lyRow.setLayoutParams(lpRow);
        lyRow.setOrientation(LinearLayout.HORIZONTAL);
        lyContent.addView(lyRow);

        for (int i = 0; i < infoList.size(); i++) {
            MainUIDataCsvInfo info = infoList.get(i);
            lyRow.addView(createListNoSubTitle(info));
        }
        return lyRow;
    }

    /**
     * Same as createListTableBar, but each item also shows a subtitle.
     */
    private View createListSubtitleTableBar(
            ArrayList<MainUIDataCsvInfo> infoList) {
        LinearLayout lyRow = new LinearLayout(context);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        lyRow.setLayoutParams(lpRow);
        lyRow.setOrientation(LinearLayout.HORIZONTAL);
        lyContent.addView(lyRow);

        for (int i = 0; i < infoList.size(); i++) {
            MainUIDataCsvInfo info = infoList.get(i);
            lyRow.addView(createListHasSubTitle(info));
        }
        return lyRow;
    }

    /**
     * Fills a title, subtitle, optional icon and count badge from the record. Tapping it reports
     * the record's command and clears the badge through BadgeClickListener.
     */
    private View createListHasSubTitle(MainUIDataCsvInfo info) {
        View view = inflater.inflate(R.layout.home_page_has_subtitle_item,
                null);
        TextView title = (TextView) view.findViewById(R.id.home_page_title);
        TextView subtitle = (TextView) view
                .findViewById(R.id.home_page_subtitle);
        ImageView icon = (ImageView) view.findViewById(R.id.home_page_new_icon);
        TextView red_num = (TextView) view.findViewById(R.id.home_page_red_point_num);
        title.setText(info.getTitle());
        subtitle.setText(info.getSub_title());
        // An empty image URL leaves the icon as it is in the layout. Any other URL is loaded
        // asynchronously with the shared options.
        if (!"".equals(info.getImageUrl()))
            ImageLoader.getInstance().displayImage(info.getImageUrl(), icon,
                    options);

        // The non-short-circuit | evaluates both equals calls. The badge is hidden for "0" or an
        // empty string and shows any other text as given, such as "5".
        if (info.getRed_point_num().equals("0")
                | info.getRed_point_num().equals("")) {
            red_num.setVisibility(View.GONE);
        } else {
            red_num.setText(info.getRed_point_num());
            red_num.setVisibility(View.VISIBLE);
        }
        // The badge view is passed in, so a tap hides it at once without rebuilding the page.
        view.setOnClickListener(new BadgeClickListener(red_num, info.getAreaId(),
                info.getCommand(), info.getAction(), info.getParameter()));

        return view;
    }

    /**
     * Same fill and badge rules as createListHasSubTitle, but with no subtitle view.
     */
    private View createListNoSubTitle(MainUIDataCsvInfo info) {
        View view = inflater
                .inflate(R.layout.home_page_no_subtitle_item, null);
        TextView title = (TextView) view.findViewById(R.id.home_page_title);
        ImageView icon = (ImageView) view.findViewById(R.id.home_page_new_icon);
        TextView red_num = (TextView) view.findViewById(R.id.home_page_red_point_num);
        title.setText(info.getTitle());
        if (!"".equals(info.getImageUrl()))
            ImageLoader.getInstance().displayImage(info.getImageUrl(), icon,
                    options);
        if (info.getRed_point_num().equals("0")
                | info.getRed_point_num().equals("")) {
            red_num.setVisibility(View.GONE);
        } else {
            red_num.setText(info.getRed_point_num());
            red_num.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new BadgeClickListener(red_num, info.getAreaId(),
                info.getCommand(), info.getAction(), info.getParameter()));

        return view;
    }

    /**
     * Adds one gray divider item per record in the row.
     */
    private View createListGrayDivide(ArrayList<MainUIDataCsvInfo> infoList) {
        LinearLayout lyRow = new LinearLayout(context);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        lyRow.setLayoutParams(lpRow);
        lyRow.setOrientation(LinearLayout.HORIZONTAL);
        lyContent.addView(lyRow);

        for (int i = 0; i < infoList.size(); i++) {
            MainUIDataCsvInfo info = infoList.get(i);
            lyRow.addView(createListGrayDivide(info));
        }
        return lyRow;
    }

    /**
     * The record is not read. Every call inflates the same gray item.
     */
    private View createListGrayDivide(MainUIDataCsvInfo info) {
        View view = inflater.inflate(R.layout.home_page_gray_item, null);
        return view;
    }

    /**
     * One user-info block per record. Every block shows the same logged-in user from preferences.
     */
    private View createListUserInfo(ArrayList<MainUIDataCsvInfo> infoList) {
        LinearLayout lyRow = new LinearLayout(context);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        lyRow.setLayoutParams(lpRow);
        lyRow.setOrientation(LinearLayout.HORIZONTAL);
        lyContent.addView(lyRow);

        for (int i = 0; i < infoList.size(); i++) {
            MainUIDataCsvInfo info = infoList.get(i);
            lyRow.addView(createListUserInfo(info));
        }
        return lyRow;
    }

    /**
     * Name, school and class text fall back to an empty string when their preference keys are
     * missing.
     */
    private View createListUserInfo(MainUIDataCsvInfo info) {
        View view = inflater.inflate(R.layout.home_page_user_info, null);
        ImageView icon = (ImageView) view.findViewById(R.id.lySetHead);
        TextView tv_name = (TextView) view.findViewById(R.id.setting_username);
        TextView tv_school = (TextView) view
                .findViewById(R.id.setting_userSchool);
        TextView tv_className = (TextView) view
                .findViewById(R.id.setting_userclass);
        // 获取学校名称
        String school = setting.getString("USER_LOGIN_SCHOOL_NAME", "");
        tv_school.setText(school);
        // 班级
        String sDept = setting.getString("USER_LOGIN_DEPT_NAME", "");
        tv_className.setText(sDept);
        // 用户名称
        String sName = setting.getString("USER_LOGIN_NAME", "");
        tv_name.setText(sName);
        // 头像
        String icon_url = setting.getString("USER_LOGIN_HEAD_ICON_URL", "");
        // With no stored head-icon URL the bundled default head icon is shown instead of a network
        // load.
        if (icon_url.equals(""))
            icon.setImageDrawable(getResources().getDrawable(
                    R.drawable.default_head_icon));
        else {
            ImageLoader.getInstance().displayImage(icon_url, icon, options);
        }
        return view;
    }

    /**
     * Badge variant of createTableBar. Each record becomes an image or image-and-text tile with a
     * corner count badge, and tiles share the row width by their weights.
     */
    private View createTableBarforRedPoint(ArrayList<MainUIDataCsvInfo> infoList) {
        LinearLayout lyRow = new LinearLayout(context);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        lyRow.setLayoutParams(lpRow);
        lyContent.addView(lyRow);

        for (int i = 0; i < infoList.size(); i++) {
            MainUIDataCsvInfo info = infoList.get(i);
            if (info.getTitle().equals("")) {
                lyRow.addView(createNorbemexImageViewforRedPoint(info));
            } else {
                lyRow.addView(createNorbemexImageTxtViewforRedPoint(info));
            }
        }

        return lyRow;
    }

    /**
     * Wraps the image in a RelativeLayout so a badge can sit over its top-right corner. The
     * wrapper takes the row weight, and the image fills it.
     */
    private RelativeLayout createNorbemexImageViewforRedPoint(
            MainUIDataCsvInfo info) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, info.getWidthWeight()));

        NorbemexImageView imageView = new NorbemexImageView(context);
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT);
        imageView.setLayoutParams(lpImage);
        imageView.setBackgroundColor(getResources().getColor(
                R.color.white_FFFFFF));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAutoSize(1);
        imageView.setAutoWidth(info.getImageWidth());
        imageView.setAutoHeight(info.getImageHeight());
        ArrayList<View> imgList = mapImage.get(info.getImageUrl());
        if (imgList == null || imgList.isEmpty()) {
            imgList = new ArrayList<View>();
        }
        imgList.add(imageView);
        mapImage.put(info.getImageUrl(), imgList);

        // A drawable the downloader already holds is shown at once. Otherwise the view waits in
        // mapImage for onDownloadComplete with the same URL.
        Drawable drawable = imageDownloader.getDrawable(info.getImageUrl());
        if (drawable != null) {
            imageView.setBackgroundDrawable(drawable);
        }

        rl.addView(imageView);
        TextView textView = new TextView(context);
        // The badge is added only for a count other than "" or "0". The TextView is still made in
        // every case because the click listener needs a view to hide.
        if (!info.getRed_point_num().equals("")
                && !info.getRed_point_num().equals("0")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setLayoutParams(params);
            textView.setText(info.getRed_point_num());
            textView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.home_page_radio_text_bg));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            rl.addView(textView);
        }
        // The listener is set on the wrapper, not the image. Tapping the tile reports the record's
        // command, then hides the badge and zeroes the area's stored count.
        rl.setOnClickListener(new BadgeClickListener(textView, info.getAreaId(),
                info.getCommand(), info.getAction(), info.getParameter()));
        return rl;
    }

    /**
     * Same as createNorbemexImageViewforRedPoint, but the inner view also draws the record's
     * title.
     */
    private RelativeLayout createNorbemexImageTxtViewforRedPoint(
            MainUIDataCsvInfo info) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, info.getWidthWeight()));

        NorbemexImageTextView imageView = new NorbemexImageTextView(context);
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT);
        imageView.setLayoutParams(lpImage);
        imageView.setBackgroundColor(getResources().getColor(
                R.color.white_FFFFFF));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAutoSize(1);
        imageView.setAutoWidth(info.getImageWidth());
        imageView.setAutoHeight(info.getImageHeight());
        imageView.setText(info.getTitle());

        ArrayList<View> imgList = mapImage.get(info.getImageUrl());
        if (imgList == null || imgList.isEmpty()) {
            imgList = new ArrayList<View>();
        }
        imgList.add(imageView);
        mapImage.put(info.getImageUrl(), imgList);

        Drawable drawable = imageDownloader.getDrawable(info.getImageUrl());
        if (drawable != null) {
            imageView.setBackgroundDrawable(drawable);
        }

        rl.addView(imageView);
        TextView textView = new TextView(context);
        if (!info.getRed_point_num().equals("")
                && !info.getRed_point_num().equals("0")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setLayoutParams(params);
            textView.setText(info.getRed_point_num());
            textView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.home_page_radio_text_bg));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            rl.addView(textView);
        }
        rl.setOnClickListener(new BadgeClickListener(textView, info.getAreaId(),
                info.getCommand(), info.getAction(), info.getParameter()));
        return rl;
    }

    /**
     * Adds one 8 dp square dot with 3 dp margins on each side. The dot for index 0 starts as the
     * current page.
     */
    private void createPageImage(LinearLayout lyPage, int index) {
        ImageView imgDot = new ImageView(context);
        LinearLayout.LayoutParams lpDot = new LinearLayout.LayoutParams(
                NorbemexAppUtil.dpTopx(context, 8), NorbemexAppUtil.dpTopx(
                context, 8));
        lpDot.setMargins(NorbemexAppUtil.dpTopx(context, 3), 0,
                NorbemexAppUtil.dpTopx(context, 3), 0);
        imgDot.setLayoutParams(lpDot);
        if (index == 0) {
            imgDot.setImageResource(R.drawable.page_current);
        } else {
            imgDot.setImageResource(R.drawable.page_normal);
        }
        // The tag holds the dot's index. onPageSelected reads it back as a string and compares it
        // with the position modulo the dot count.
        imgDot.setTag(index);

        lyPage.addView(imgDot);
    }

    /**
     * The height is a share of screen height, with the width weight read as parts per 10000.
     * Example: weight 2500 on a 1920 px screen gives 2500 / 10000 * 1920 = 480 px.
     */
    private View createNorbemexFlexbleHeightImageView(MainUIDataCsvInfo info) {
        NorbemexImageView imageView = new NorbemexImageView(context);
        // The same weight is reused below as the layout weight along with zero width, so it also
        // sets the tile's share of the row width.
        int height= (int) (info.getWidthWeight()/10000f*DeviceUtil.getScreenHeight(context));
        Tools.printLog("height:"+height+"  ScreenHeight:"+DeviceUtil.getScreenHeight(context));
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
                0, height, info.getWidthWeight());
        imageView.setLayoutParams(lpImage);
        imageView.setBackgroundColor(getResources().getColor(
                R.color.white_FFFFFF));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Tools.printLog("Imageheight:"+info.getImageHeight()+"  ImageWidth:"+info.getImageWidth());

        ArrayList<View> imgList = mapImage.get(info.getImageUrl());
        if (imgList == null || imgList.isEmpty()) {
            imgList = new ArrayList<View>();
        }
        imgList.add(imageView);
        mapImage.put(info.getImageUrl(), imgList);

        Drawable drawable = imageDownloader.getDrawable(info.getImageUrl());
        if (drawable != null) {
            imageView.setBackgroundDrawable(drawable);
        }

        return imageView;
    }

    /**
     * The common image tile: zero width plus a weight, so a row divides its width by the records'
     * weights. A tap reports the record's command, action and parameter.
     */
    private NorbemexImageView createNorbemexImageView(MainUIDataCsvInfo info) {
        NorbemexImageView imageView = new NorbemexImageView(context);
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
                0, WRAP_CONTENT, info.getWidthWeight());
        imageView.setLayoutParams(lpImage);
        imageView.setBackgroundColor(getResources().getColor(
                R.color.white_FFFFFF));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAutoSize(1);
        imageView.setAutoWidth(info.getImageWidth());
        imageView.setAutoHeight(info.getImageHeight());
        imageView.setOnClickListener(new TileClickListener(info.getCommand(),
                info.getAction(), info.getParameter()));

        // Every tile is added to its URL's shared list, even when the cached drawable below is
        // found, so a later download for that URL still repaints it.
        ArrayList<View> imgList = mapImage.get(info.getImageUrl());
        if (imgList == null || imgList.isEmpty()) {
            imgList = new ArrayList<View>();
        }
        imgList.add(imageView);
        mapImage.put(info.getImageUrl(), imgList);

        Drawable drawable = imageDownloader.getDrawable(info.getImageUrl());
        if (drawable != null) {
            imageView.setBackgroundDrawable(drawable);
        }

        return imageView;
    }

    /**
     * Same as createNorbemexImageView, but a NorbemexImageTextView that also draws the record's
     * title.
     */
    private View createNorbemexImageTxtView(MainUIDataCsvInfo info) {
        NorbemexImageTextView imageView = new NorbemexImageTextView(context);
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
                0, WRAP_CONTENT, info.getWidthWeight());
        imageView.setLayoutParams(lpImage);
        imageView.setBackgroundColor(getResources().getColor(
                R.color.white_FFFFFF));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAutoSize(1);
        imageView.setAutoWidth(info.getImageWidth());
        imageView.setAutoHeight(info.getImageHeight());
        imageView.setText(info.getTitle());
        imageView.setOnClickListener(new TileClickListener(info.getCommand(),
                info.getAction(), info.getParameter()));

        ArrayList<View> imgList = mapImage.get(info.getImageUrl());
        if (imgList == null || imgList.isEmpty()) {
            imgList = new ArrayList<View>();
        }
        imgList.add(imageView);
        mapImage.put(info.getImageUrl(), imgList);

        Drawable drawable = imageDownloader.getDrawable(info.getImageUrl());
        if (drawable != null) {
            imageView.setBackgroundDrawable(drawable);
        }

        return imageView;
    }

    /**
     * Same as createNorbemexImageTxtView, but builds a NorbemexHPSImageTextView, which
     * createChooseClassBar casts to and keeps.
     */
    private View createHPSNorbemexImageTxtView(MainUIDataCsvInfo info) {
        NorbemexHPSImageTextView imageView = new NorbemexHPSImageTextView(context);
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
                0, WRAP_CONTENT, info.getWidthWeight());
        imageView.setLayoutParams(lpImage);
        imageView.setBackgroundColor(getResources().getColor(
                R.color.white_FFFFFF));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAutoSize(1);
        imageView.setAutoWidth(info.getImageWidth());
        imageView.setAutoHeight(info.getImageHeight());
        imageView.setText(info.getTitle());
        imageView.setOnClickListener(new TileClickListener(info.getCommand(),
                info.getAction(), info.getParameter()));
        ArrayList<View> imgList = mapImage.get(info.getImageUrl());
        if (imgList == null || imgList.isEmpty()) {
            imgList = new ArrayList<View>();
        }
        imgList.add(imageView);
        mapImage.put(info.getImageUrl(), imgList);

        Drawable drawable = imageDownloader.getDrawable(info.getImageUrl());
        if (drawable != null) {
            imageView.setBackgroundDrawable(drawable);
        }

        return imageView;
    }

    /**
     * Returns 0 for a null list, an empty list, or one where all row numbers are 0 or below.
     * createView then builds no rows.
     */
    private int getMaxRow(ArrayList<MainUIDataCsvInfo> mainUIDataList) {
        int nMaxRow = 0;
        if (mainUIDataList != null) {
            for (int i = 0; i < mainUIDataList.size(); i++) {
                MainUIDataCsvInfo info = mainUIDataList.get(i);
                if (info.getRowNumber() > nMaxRow) {
                    nMaxRow = info.getRowNumber();
                }
            }
        }
        return nMaxRow;
    }

    /**
     * A linear scan for each row, so createView does about records × max row comparisons. Records
     * keep their input order within a row, and that order sets tile order.
     */
    private ArrayList<MainUIDataCsvInfo> getMainUIDataInfoList(
            ArrayList<MainUIDataCsvInfo> mainUIDataList, int nRow) {
        ArrayList<MainUIDataCsvInfo> infoList = new ArrayList<MainUIDataCsvInfo>();
        for (int i = 0; i < mainUIDataList.size(); i++) {
            MainUIDataCsvInfo info = mainUIDataList.get(i);
            if (info.getRowNumber() == nRow) {
                infoList.add(info);
            }
        }

        return infoList;
    }

    public OnPageClickListener getOnPageClickListener() {
        return onPageClickListener;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    /**
     * Implemented by the host. onClick gets the tapped record's three strings, and onReloadClick
     * is called whenever loading() runs.
     */
    public interface OnPageClickListener {
        public void onClick(String command, String action, String actionParam);

        public void onReloadClick();
    }

    /**
     * An URL with no registered views is ignored. Otherwise each view waiting on it gets the
     * file's drawable as its background.
     */
    @Override
    public void onDownloadComplete(String imageUrl, String localPath) {
        ArrayList<View> imgList = mapImage.get(imageUrl);
        if (imgList == null || imgList.isEmpty()) {
            return;
        }

        for (View imageView : imgList) {
            // The drawable is fetched inside the loop, once for each view that shares the URL.
            Drawable drawable = imageDownloader.getDrawableByPath(imageUrl, localPath);
            if (drawable != null) {
                imageView.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Keeps the dot strip in step with the pager, using the dots' index tags.
     */
    private class NorbemexOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private LinearLayout lyPage = null;

        public NorbemexOnPageChangeListener(LinearLayout lyPage) {
            this.lyPage = lyPage;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (lyPage != null) {
                for (int i = 0; i < lyPage.getChildCount(); i++) {
                    ImageView imgPage = (ImageView) lyPage.getChildAt(i);
                    // The position is reduced modulo the dot count because the looping pager
                    // reports large positions. Example: three dots and position 3001 light dot 1.
                    if (Integer.valueOf(imgPage.getTag().toString()) == (position % lyPage
                            .getChildCount())) {
                        imgPage.setImageResource(R.drawable.page_current);
                    } else {
                        imgPage.setImageResource(R.drawable.page_normal);
                    }
                }
            }
        }
    }

    /**
     * Keeps the record's three strings from build time and hands them to the page listener on a
     * tap.
     */
    private class TileClickListener implements OnClickListener {
        String command;
        String action;
        String actionParameter;

        public TileClickListener(String command, String action,
                                String actionParameter) {
            this.command = command;
            this.action = action;
            this.actionParameter = actionParameter;
        }

        @Override
        public void onClick(View v) {
            if (onPageClickListener != null) {
                onPageClickListener.onClick(command, action, actionParameter);
            }
        }
    }

    /**
     * Like TileClickListener, but it also hides the given badge and clears the stored count for
     * the area.
     */
    private class BadgeClickListener implements OnClickListener {
        String command;
        String action;
        String actionParameter;
        View badge;
        String areaId = "";

        public BadgeClickListener(View badge, String areaId, String command, String action,
                                  String actionParameter) {
            this.command = command;
            this.action = action;
            this.actionParameter = actionParameter;
            this.badge = badge;
            this.areaId = areaId;
        }

        @Override
        public void onClick(View v) {
            if (onPageClickListener != null) {
                onPageClickListener.onClick(command, action, actionParameter);
            }
            // The badge is hidden even when no page listener is set. The stored count is cleared
            // only when the area id is not empty.
            badge.setVisibility(GONE);
            if (!areaId.equals("")) {
                SQLiteDBUtil.getInstance(context).updateRedPointCntInZero(areaId);
            }
        }
    }

    /**
     * A null text is still stored in classText, though the existing class tile is updated only
     * with non-null text.
     */
    public void setTextClass(String text) {
        if (classImageView != null && text != null) {
            classImageView.setText(text);
        }
        this.classText = text;

    }

    /**
     * Refreshes only the adapter of the last carousel built, the one held in adapterPage. It does
     * nothing before any ad row exists.
     */
    public void setDataChangedNotifiet() {
        if (adapterPage != null) {
            adapterPage.notifyDataSetChanged();
        }
    }
}
