/*
 * Loads one page into a NorbemexWebView and adds the signed-in account to its URL. onCreate reads
 * the extras and shows the title if one is present. When USER_HAS_LOGIN is set, it passes the URL
 * and USER_LOGIN_ACCOUNT through NorbemexAppUtil.getMsisdnParamUrl before loading. The back
 * button, the refresh button and the back key all act on this one web view.
 */
package com.norbemex.wisdom.teaching.basic.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.NorbemexAppUtil;
import com.norbemex.wisdom.teaching.widget.NorbemexWebView;
import com.norbemex.xuri.wisdom.teaching.R;

/**
 * Shows one web page in a NorbemexWebView. The title and URL come from the PAGE_TITLE and PAGE_URL
 * intent extras.
 */
public class PageBrowser extends Activity implements View.OnClickListener {

    private SharedPreferences setting;

    private String sPageTitle;
    private String sPageUrl;

    private ImageButton btnBack;
    private ImageButton btnRefresh;
    private TextView txtTitle;
    	
    private NorbemexWebView wvPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	ActivityUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_browser);

        setting = this.getSharedPreferences(ConstantUtil.getSharedPreferencesName(this), MODE_PRIVATE);

        sPageTitle = getIntent().getStringExtra("PAGE_TITLE");
        sPageUrl = getIntent().getStringExtra("PAGE_URL");

        btnBack = (ImageButton)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnRefresh = (ImageButton)findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);
        
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        // A null or empty title leaves txtTitle with the text the layout gives it.
        if(sPageTitle != null && !sPageTitle.equals(""))
            txtTitle.setText(sPageTitle);

        wvPage = (NorbemexWebView)findViewById(R.id.wvPage);

        // The account defaults to an empty string when the key is absent.
        if(setting.getBoolean("USER_HAS_LOGIN", false))
            sPageUrl = NorbemexAppUtil.getMsisdnParamUrl(sPageUrl, setting.getString("USER_LOGIN_ACCOUNT", ""));

        wvPage.loadUrl(sPageUrl);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch(v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnRefresh:
                wvPage.reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Short-circuit order matters here. When the view reports an error, goBack() is not called
        // and the activity closes; otherwise it closes only when goBack() returns false.
        if(wvPage.isError() || !wvPage.goBack())
            finish();
    }
    
    @Override
    public void finish() {
    	// Both the back button and the back key end in finish(), so both paths unregister from
    	// ActivityUtil here.
    	ActivityUtil.getInstance().delActivity(this);
        super.finish();
    }
}
