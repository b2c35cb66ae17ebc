/*
 * Builds a four-tab main screen where every tab switch waits on a login flag in SharedPreferences,
 * and exits on a second back press within two seconds. onCreate fills activityList, and
 * loadTabItemView pairs each class with the icon, tag and label at the same index, sending
 * indicator taps to onClick. Without USER_HAS_LOGIN, a tap starts LoginTabActivity with a request
 * code that onActivityResult turns back into the tapped tab on RESULT_OK. Each time the me, class
 * or find tab opens, the static parameter takes one of the ContactConfigUtil HOMEPAGE_LAYOUT_ID
 * constants.
 */
package com.norbemex.wisdom.teaching.basic.main;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.basic.login.LoginTabActivity;
import com.norbemex.wisdom.teaching.basic.me.MeActivity;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.ContactConfigUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;

public class MainActivityForXuri extends TabActivity implements View.OnClickListener {

    /**
     * Static, so it keeps its last value across instances while the class stays loaded; onCreate
     * resets it to HOMEPAGE_LAYOUT_ID_1.
     */
    public static String parameter = ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1;
    private SharedPreferences setting;

    private ArrayList<Class> activityList = new ArrayList<Class>();
    private LayoutInflater layoutInflater;
    private TabHost tabHost;

    // 图片数组
    private int[] imageArray = {R.drawable.tag_me_selector,
            R.drawable.tag_class_selector,
            R.drawable.tag_find_selector,R.drawable.tag_set_selector};

    /**
     * Tab tags, used both as TabSpec tags and as indicator view tags; onClick and onActivityResult
     * match against these exact strings.
     */
    private String[] tagArray = {"me", "class",
            "find","set"};

    private String[] textArray = {"我的", "班级圈", "发现", "设置"};
    /**
     * True for the two seconds after a first back press; a second press while it is set finishes
     * the activity.
     */
    private boolean bBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Registers in ActivityUtil's list; finish removes it.
    	ActivityUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        //重置栏目ID
        parameter = ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1;

        setting = this.getSharedPreferences(ConstantUtil.getSharedPreferencesName(this), MODE_PRIVATE);

        // The me, class and find tabs all host HomePageXuriActivity, and the set tab hosts
        // MeActivity. The first three differ here only by tag, indicator and the parameter value
        // set when each opens.
        activityList.add(HomePageXuriActivity.class);
        activityList.add(HomePageXuriActivity.class);
        activityList.add(HomePageXuriActivity.class);
        activityList.add(MeActivity.class);

        layoutInflater = LayoutInflater.from(this);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        loadTabItemView();
    }

    private void loadTabItemView() {
        for (int i = 0; i < activityList.size(); i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tagArray[i]).setIndicator(
                    getTabItemView(i));
            Intent intent = new Intent(this, activityList.get(i));
            tabSpec.setContent(intent);
            tabHost.addTab(tabSpec);                        
            // Replaces the TabWidget's own click handler on this indicator, so the selected tab
            // changes only through onClick or setCurrentTab.
            tabHost.getTabWidget().getChildAt(i).setOnClickListener(this);
        }

        // The first tab, me, is shown without a login check.
        tabHost.setCurrentTab(0);
    }

    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tabbar_item, null);
        ImageView imgItem = (ImageView) view.findViewById(R.id.imgItem);
        imgItem.setImageResource(imageArray[index]);

        TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
        txtItem.setText(textArray[index]);
        txtItem.getPaint().setFakeBoldText(true);
        // Must match the TabSpec tag, since onClick compares it to getCurrentTabTag().
        view.setTag(tagArray[index]);
        return view;
    }
    
    /**
     * Public switch by tag, with no login check and no change to parameter.
     */
    public void setCurrentTab(String tag) {
    	tabHost.setCurrentTabByTag(tag);
    }

    @Override
    public void onClick(View v) {
        // Taps on the tab already shown are ignored. When not logged in, the request codes are me
        // 0, class 1, find 2 and set 3, and onActivityResult maps each back to its tab.
        if (!tabHost.getCurrentTabTag().equals(v.getTag().toString())) {
            if (v.getTag().equals("me")) {
                if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                    parameter = ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1;
                    tabHost.setCurrentTabByTag(v.getTag().toString());
                } else {
                    Intent login = new Intent(this, LoginTabActivity.class);
                    startActivityForResult(login, 0);
                }
            } else if (v.getTag().equals("class")) {
                if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                    parameter = ContactConfigUtil.HOMEPAGE_LAYOUT_ID_2;
                    tabHost.setCurrentTabByTag(v.getTag().toString());
                } else {
                    Intent login = new Intent(this, LoginTabActivity.class);
                    startActivityForResult(login, 1);
                }
            } else if (v.getTag().equals("find")) {
                if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                    parameter = ContactConfigUtil.HOMEPAGE_LAYOUT_ID_3;
                    tabHost.setCurrentTabByTag(v.getTag().toString());
                } else {
                    Intent login = new Intent(this, LoginTabActivity.class);
                    startActivityForResult(login, 2);
                }
            } else {
            	if (v.getTag().equals("set")) {
                    // The set tab keeps parameter unchanged, whether reached here or after login.
                    if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                        tabHost.setCurrentTabByTag(v.getTag().toString());
                    } else {
                        Intent login = new Intent(this, LoginTabActivity.class);
                        startActivityForResult(login, 3);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Switches to the tapped tab, with its page as onClick sets it, only when the login screen
    	// returned RESULT_OK.
    	if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                parameter = ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1;
                tabHost.setCurrentTabByTag("me");
            }
        }else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                parameter = ContactConfigUtil.HOMEPAGE_LAYOUT_ID_2;
                tabHost.setCurrentTabByTag("class");
            }
        }
    	// Kept as its own if; its codes never overlap with 0 and 1, so at most one branch runs.
    	if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                parameter = ContactConfigUtil.HOMEPAGE_LAYOUT_ID_3;
                tabHost.setCurrentTabByTag("find");
            }
        }else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                tabHost.setCurrentTabByTag("set");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void finish() {
    	ActivityUtil.getInstance().delActivity(this);
        super.finish();
    }

    /**
     * 应用程序退出处理-如快速点击两次BACK键，则直接退出.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both back presses return true, so the system never runs its own back handling for this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!bBack) {
                bBack = true;
                Tools.showToast("再次点击退出程序");
                // A background thread clears the flag after 2 * 1000 ms. A press 2.5 s after the
                // first therefore counts as a new first press and shows the toast again.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Also runs when the sleep was interrupted, which clears the flag early.
                        bBack = false;
                    }
                }.start();
            } else {
                // Finishing here also removes this instance from ActivityUtil through the
                // overridden finish().
                finish();
            }
        } else {
            // Other keys keep the default handling and its return value.
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }


}
