/*
 * Robolectric test of the admin gate list and the configuration screen it opens. Saving reports
 * through toasts and writes config_type to the shared preferences. A blank address is refused, a
 * "testing" choice stores its address for NetworkUtil to use once the service URL map is rebuilt,
 * and "using" can be chosen again afterwards.
 */
package com.norbemex.wisdom.teaching.basic.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.basic.main.NorbemexApplication;
import com.norbemex.wisdom.teaching.jxt.notice.NoticeList;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminConfigActivityTest {

	/**
	 * Builds the row view from the adapter, clicks it with its position also used as the id, and
	 * returns the intent the gate started next (null if it started none).
	 */
	private Intent tapRow(Activity gate, int position) {
		ListView list = (ListView) gate.findViewById(R.id.lvAdminGate);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(gate).getNextStartedActivity();
	}

	@Test
	public void theGateOpensNoticesAndTheConfigurationWhichSavesATestingAddress() {
		Activity gate = Robolectric.buildActivity(AdminGateActivity.class).setup().get();
		ListView list = (ListView) gate.findViewById(R.id.lvAdminGate);
		// Row 0 opens NoticeList and row 1, labelled 配置, opens AdminConfigActivity.
		assertEquals("配置", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtItemName)).getText().toString());
		assertEquals(NoticeList.class.getName(), tapRow(gate, 0).getComponent().getClassName());
		Intent config = tapRow(gate, 1);
		assertEquals(AdminConfigActivity.class.getName(), config.getComponent().getClassName());

		Activity activity = Robolectric.buildActivity(AdminConfigActivity.class, config).setup().get();
		// The screen opens with the "using" option selected.
		assertTrue(((RadioButton) activity.findViewById(R.id.rbUsing)).isChecked());
		((RadioButton) activity.findViewById(R.id.rbTest)).setChecked(true);
		EditText edtDnsUrl = (EditText) activity.findViewById(R.id.edtDnsUrl);
		// An address of only spaces counts as empty: the save shows a toast and leaves config_type
		// unset.
		edtDnsUrl.setText("  ");
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("请输入DNS地址", ShadowToast.getTextOfLatestToast());
		assertEquals("", TestSupport.prefs().getString("config_type", ""));

		edtDnsUrl.setText("http://127.0.0.1:9/infobus.do");
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("您已修改了系统配置，重启软件生效", ShadowToast.getTextOfLatestToast());
		assertEquals("testing", TestSupport.prefs().getString("config_type", ""));
		// After a restart (a fresh URL map) the requests go to the saved address.
		((NorbemexApplication) RuntimeEnvironment.getApplication()).getServiceUrl().clear();
		// With the map cleared, the lookup for the "user_login" action returns the saved testing
		// address.
		assertEquals("http://127.0.0.1:9/infobus.do", NetworkUtil.getServiceUrl(activity, "user_login", ""));

		((RadioButton) activity.findViewById(R.id.rbUsing)).setChecked(true);
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("using", TestSupport.prefs().getString("config_type", ""));
	}
}
