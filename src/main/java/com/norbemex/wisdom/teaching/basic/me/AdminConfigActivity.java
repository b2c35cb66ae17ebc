/*
 * Lets an administrator choose between the default Using configuration and a Testing configuration
 * with a custom DNS address. The choice is stored under "config_type" and "dns_url" through
 * SharedPreferencesUtil. onCreate restores the radio selection from the stored type and fills the
 * address field. onClick saves the choice, exits the whole application through ActivityUtil, or
 * closes the screen. The activity registers itself with ActivityUtil on creation and removes
 * itself in finish().
 */
package com.norbemex.wisdom.teaching.basic.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.SharedPreferencesUtil;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;
import com.norbemex.xuri.wisdom.teaching.R;

public class AdminConfigActivity extends Activity implements View.OnClickListener {
    private RadioButton rbUsing;
    private RadioButton rbTest;
    private EditText edtDnsUrl;

    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_config_activity);

        View btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        View btnExitApp = findViewById(R.id.btnExitApp);
        btnExitApp.setOnClickListener(this);
        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        edtDnsUrl = (EditText) findViewById(R.id.edtDnsUrl);
        rbUsing = (RadioButton) findViewById(R.id.rbUsing);
        rbTest = (RadioButton) findViewById(R.id.rbTest);
        // A missing value defaults to Using, so a fresh install shows the Using button checked. If
        // the parsed type is neither Using nor Testing, neither button is checked.
        String sConfigType = SharedPreferencesUtil.getString(this, "config_type", NorbemexEnumUtil.ConfigType.Using.toString());
        NorbemexEnumUtil.ConfigType configType = NorbemexEnumUtil.ConfigType.fromString(sConfigType);
        if (configType == NorbemexEnumUtil.ConfigType.Using) {
            rbUsing.setChecked(true);
        } else if (configType == NorbemexEnumUtil.ConfigType.Testing) {
            rbTest.setChecked(true);
        }
        // The field always starts with ConstantUtil.DNS_SERVICE_URL, not with the stored "dns_url"
        // value.
        edtDnsUrl.setText(ConstantUtil.DNS_SERVICE_URL);
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                if (rbUsing.isChecked()) {
                    SharedPreferencesUtil.putString(this, "config_type", NorbemexEnumUtil.ConfigType.Using.toString());
                    Toast.makeText(this, "您选择了正式使用，系统将使用默认配置，您修改的DNS地址将不生效。", Toast.LENGTH_LONG).show();
                    break;
                } else if (rbTest.isChecked()) {
                    String sDnsUrl = edtDnsUrl.getText().toString();
                    // Only this check trims; the untrimmed text is what gets saved, so "  " is
                    // rejected but " host " is stored with its spaces. A blank address leaves both
                    // stored keys untouched.
                    if (sDnsUrl.trim().equals("")) {
                        Toast.makeText(this, "请输入DNS地址", Toast.LENGTH_LONG).show();
                        break;
                    }
                    SharedPreferencesUtil.putString(this, "config_type", NorbemexEnumUtil.ConfigType.Testing.toString());
                    SharedPreferencesUtil.putString(this, "dns_url", sDnsUrl);
                    Toast.makeText(this, "您已修改了系统配置，重启软件生效", Toast.LENGTH_LONG).show();
                    break;
                }
                // 未选择任何配置类型时继续执行退出程序
            case R.id.btnExitApp:
                ActivityUtil.getInstance().exitApplication();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Unregistering from ActivityUtil happens before the real finish, and every close path in
        // this class goes through this override.
        ActivityUtil.getInstance().delActivity(this);
        super.finish();
    }
}
