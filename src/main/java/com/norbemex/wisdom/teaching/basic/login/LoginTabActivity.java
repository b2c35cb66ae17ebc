/*
 * Collects an account and password, posts them as a LoginRequest on a background LoginTask and,
 * when the reply has an empty error code, writes the user's profile into the shared preferences
 * before closing with RESULT_OK. The account field starts with the USER_LOGIN_ACCOUNT value that
 * the last successful login stored. Only one LoginTask runs at a time. The loading dialog is shown
 * in onPreExecute and dismissed either when the task completes or in onDestroy, which also cancels
 * the task.
 */
package com.norbemex.wisdom.teaching.basic.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.message.request.LoginRequest;
import com.norbemex.wisdom.teaching.message.response.LoginResponse;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DialogUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.xuri.wisdom.teaching.R;

/**
 * 登录界面: account and password, sent as user_login. A successful login stores the user's data
 * in the preferences the other screens read and returns RESULT_OK; otherwise the reason is shown
 * and the screen stays.
 */
public class LoginTabActivity extends Activity implements View.OnClickListener {

	private EditText edtAccount;
	private EditText edtPassword;
	private DialogUtil.LoadingDialog loadingDialog;
	private LoginTask loginTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_tab_activity);
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.login_activity_title);
		findViewById(R.id.btnRefresh).setVisibility(View.GONE);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		edtAccount = (EditText) findViewById(R.id.edtAccount);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		// The field is empty until a login has succeeded once, because "" is the default.
		edtAccount.setText(getSharedPreferences(ConstantUtil.getSharedPreferencesName(this), MODE_PRIVATE)
				.getString("USER_LOGIN_ACCOUNT", ""));
		loadingDialog = new DialogUtil.LoadingDialog(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.btnLogin) {
			// The account is trimmed but the password is kept as typed, so spaces inside a
			// password are kept and a password of only spaces passes the empty check.
			String account = edtAccount.getText().toString().trim();
			String password = edtPassword.getText().toString();
			if (account.equals("")) {
				Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			} else if (password.equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (loginTask == null || loginTask.getStatus() == AsyncTask.Status.FINISHED) {
				loginTask = new LoginTask(account, password);
				loginTask.execute();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (loginTask != null) {
			// A cancelled AsyncTask never runs onPostExecute, so a destroyed screen gets no toast,
			// preference write or second finish.
			loginTask.cancel(true);
		}
		loadingDialog.dismiss();
		super.onDestroy();
	}

	private class LoginTask extends AsyncTask<Void, Void, LoginResponse> {
		private final LoginRequest request = new LoginRequest();

		LoginTask(String account, String password) {
			request.setUserAccount(account);
			request.setUserPassword(password);
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		protected LoginResponse doInBackground(Void... params) {
			String sServiceUrl = NetworkUtil.getServiceUrl(LoginTabActivity.this, request.getTransCode(), "");
			// When no service URL can be resolved, the task returns null and onPostExecute reports
			// it as a network failure.
			if (sServiceUrl.equals("")) {
				return null;
			}
			return AppCSVFileReader.getLoginResponse(NetworkUtil.postRequest(LoginTabActivity.this, request));
		}

		@Override
		protected void onPostExecute(LoginResponse response) {
			loadingDialog.dismiss();
			if (response == null) {
				Toast.makeText(LoginTabActivity.this, "登录失败：网络连接异常", Toast.LENGTH_SHORT).show();
			} else if (!response.getErrorCode().equals("")) {
				Toast.makeText(LoginTabActivity.this, "登录失败：" + response.getErrorString(), Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferences.Editor editor = getSharedPreferences(
						ConstantUtil.getSharedPreferencesName(LoginTabActivity.this), MODE_PRIVATE).edit();
				// The stored account is the trimmed one typed here, not a value from the reply,
				// and it fills the field on the next visit.
				editor.putString("USER_LOGIN_ACCOUNT", request.getUserAccount());
				editor.putString("USER_LOGIN_ACCOUNT_UID", response.getUserAccountUid());
				editor.putString("USER_LOGIN_NAME", response.getUserName());
				editor.putString("USER_LOGIN_HEAD_RAW_URL", response.getUserHeadRawUrl());
				editor.putString("USER_LOGIN_HEAD_ICON_URL", response.getUserHeadIconUrl());
				editor.putString("USER_LOGIN_SCHOOL_ID", response.getSchoolId());
				editor.putString("USER_LOGIN_SCHOOL_NAME", response.getSchoolName());
				editor.putString("USER_LOGIN_DEPT_ID", response.getDeptId());
				editor.putString("USER_LOGIN_DEPT_NAME", response.getDeptName());
				editor.putString("USER_LOGIN_TEACH_COURSE_ID", response.getTeachCourseId());
				editor.putString("USER_LOGIN_TEACH_COURSE_NAME", response.getTeachCourseName());
				editor.putString("USER_CONTACT_PHONE", response.getUserContactPhone());
				// The flags go into the same edit as the profile, so they are written together.
				// commit() is synchronous, so the values are on disk before setResult and finish.
				editor.putBoolean("USER_HAS_LOGIN", true);
				editor.putBoolean("USER_IS_FRIST_ENTER", false);
				editor.commit();
				// popMsg is optional, and an empty string means there is nothing extra to show.
				if (!response.getPopMsg().equals("")) {
					Toast.makeText(LoginTabActivity.this, response.getPopMsg(), Toast.LENGTH_SHORT).show();
				}
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
