/*
 * Builds a four-tab home screen and makes every tab switch depend on a login flag kept in
 * SharedPreferences. onCreate fills activityList, then loadTabItemView pairs each class with the
 * tag, icon and label at the same index and sends each tab indicator's taps to onClick. When
 * USER_HAS_LOGIN is true a tap switches tabs at once; otherwise it starts LoginTabActivity with a
 * request code, and onActivityResult maps that code back to the tapped tab. The static parameter
 * is set to a layout_id value on each such switch, so it holds the page asked for by the last
 * opened tab.
 */
package com.norbemex.wisdom.teaching.basic.main;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.basic.login.LoginTabActivity;
import com.norbemex.wisdom.teaching.basic.me.MeActivity;
import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;

public class MainActivity extends TabActivity implements View.OnClickListener {

    /**
     * Public and static, so its value outlives any one instance and other classes can read it.
     * onCreate resets it to the first page's value, and opening homepage, subhome or news rewrites
     * it.
     */
    public static String parameter = "layout_id=zxdx_page1";
    private SharedPreferences setting;

    /**
     * Tab content classes in tab order. Its size drives the loop in loadTabItemView, so
     * imageArray, tagArray and textArray need at least as many entries, or getTabItemView throws
     * ArrayIndexOutOfBoundsException.
     */
    private ArrayList<Class> activityList = new ArrayList<Class>();
    private LayoutInflater layoutInflater;
    private TabHost tabHost;

    // 图片数组
    private int[] imageArray = {R.drawable.tabbar_homepage_selector,
            R.drawable.tabbar_news_selector,
            R.drawable.tabbar_chat_selector,R.drawable.tabbar_me_selector};

    /**
     * Each tag names a tab in the TabHost and also sits on that tab's indicator view; onClick
     * compares and branches on these exact strings.
     */
    private String[] tagArray = {"homepage", "subhome",
            "news","setting"};

    private String[] textArray = {"首页","发现", "通讯", "我"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Registers this instance with ActivityUtil before the superclass runs; finish removes it
    	// again.
    	ActivityUtil.getInstance().setMainActivity(this);
    	ActivityUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        
        //重置栏目ID
        parameter = "layout_id=zxdx_page1";

        setting = this.getSharedPreferences(ConstantUtil.getSharedPreferencesName(this), MODE_PRIVATE);

        // The first three tabs all host HomePageNewActivity, so here they differ only by tag,
        // indicator and the parameter value set when each opens; the fourth tab hosts MeActivity.
        activityList.add(HomePageNewActivity.class);
        activityList.add(HomePageNewActivity.class);
        activityList.add(HomePageNewActivity.class);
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
            // Setting this listener replaces the TabWidget's own click handler on the indicator,
            // so a tap no longer switches tabs by itself; every switch goes through onClick and
            // its login check.
            tabHost.getTabWidget().getChildAt(i).setOnClickListener(this);
        }

        // Opens the first tab directly, without the login check that onClick applies.
        tabHost.setCurrentTab(0);
    }

    private View getTabItemView(int index) {
        // Inflating with a null parent means the item's root layout parameters are not resolved
        // against the tab widget.
        View view = layoutInflater.inflate(R.layout.tabbar_item, null);
        ImageView imgItem = (ImageView) view.findViewById(R.id.imgItem);
        imgItem.setImageResource(imageArray[index]);

        TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
        txtItem.setText(textArray[index]);
        txtItem.getPaint().setFakeBoldText(true);
        // This tag must equal the tab's TabSpec tag, because onClick compares it with
        // getCurrentTabTag() and passes it to setCurrentTabByTag().
        view.setTag(tagArray[index]);
        return view;
    }
    
    /**
     * Switches by tag with no login check and no change to parameter.
     */
    public void setCurrentTab(String tag) {
    	tabHost.setCurrentTabByTag(tag);
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab already shown does nothing. When not logged in, the request codes are
        // homepage 0, subhome 1, news 2 and setting 4, and onActivityResult completes the switch
        // for each.
        if (!tabHost.getCurrentTabTag().equals(v.getTag().toString())) {
            if (v.getTag().equals("news")) {


                if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                    parameter = "layout_id=zxdx_page3";
                    tabHost.setCurrentTabByTag(v.getTag().toString());
                } else {
                    Intent login = new Intent(this, LoginTabActivity.class);
                    startActivityForResult(login, 2);
                }

            } else if (v.getTag().equals("setting")) {
                // The setting tab leaves parameter as it was, both here and after login.
                if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                    tabHost.setCurrentTabByTag(v.getTag().toString());
                } else {
                    Intent login = new Intent(this, LoginTabActivity.class);
                    startActivityForResult(login, 4);
                }
            } else if (v.getTag().equals("subhome")) {
                if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                    parameter = "layout_id=zxdx_page2";
                    tabHost.setCurrentTabByTag(v.getTag().toString());
                } else {
                    Intent login = new Intent(this, LoginTabActivity.class);
                    startActivityForResult(login, 1);
                }
            }else{
            	if (v.getTag().equals("homepage")) {
                    if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                        parameter = "layout_id=zxdx_page1";
                        tabHost.setCurrentTabByTag(v.getTag().toString());
                    } else {
                        Intent login = new Intent(this, LoginTabActivity.class);
                        startActivityForResult(login, 0);
                    }
                }else if (v.getTag().equals("activity")) {
                    if (setting.getBoolean("USER_HAS_LOGIN", false)) {
                        parameter = "layout_id=zxdx_page4";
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
    	// After a login returns RESULT_OK, opens the tab that was tapped with its page, as onClick
    	// does. Any other result leaves the current tab in place.
    	if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                parameter = "layout_id=zxdx_page2";
                tabHost.setCurrentTabByTag("subhome");
            }
        }else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                parameter = "layout_id=zxdx_page1";
                tabHost.setCurrentTabByTag("homepage");
            }
        }
    	// This is a separate if rather than an else-if, but the request codes differ, so at most
    	// one branch here or above runs.
    	if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                parameter = "layout_id=zxdx_page3";
                tabHost.setCurrentTabByTag("news");
            }
        }else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                tabHost.setCurrentTabByTag("activity");
            }
        }else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                tabHost.setCurrentTabByTag("setting");
            }
        }
        // Superclass handling runs for every request code, after any tab switch above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void finish() {
    	// Removal from ActivityUtil happens only when finish() is called on this instance; the
    	// system destroying the activity does not pass through here.
    	ActivityUtil.getInstance().delActivity(this);
        super.finish();
    }

}
