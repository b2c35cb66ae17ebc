/*
 * Drives HonorAddActivity in edit mode for record HR001 through the photo flow. The picture button
 * opens a popup sheet, the gallery entry starts a pick intent, and the picked image goes on to a
 * crop intent. The test plays the crop app by writing a PNG where the activity asked. The activity
 * then uploads and saves and finishes with RESULT_OK, and the backend record is checked.
 */
package com.norbemex.xuri.wisdom.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

/** The add screen's photo: picked from the gallery, cropped, uploaded and saved with its receipt. */
@RunWith(RobolectricTestRunner.class)
public class HonorAddActivityTest extends BackendCase {


	@Test
	public void aPhotoFromTheGalleryIsUploadedAndSavedWithTheHonor() throws Exception {
		// The extras the list's edit button gives for HR001.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HonorAddActivity.class)
				.putExtra("uid", "HR001").putExtra("name", "李明").putExtra("honortitle", "开学第一课小标兵")
				.putExtra("num", "3").putExtra("imgurl", "").putExtra("honortype", "班级荣誉")
				.putExtra("honor_gainer_uid", "ST30101").putExtra("honortype_id", "HT01");
		final Activity add = Robolectric.buildActivity(HonorAddActivity.class, intent).setup().get();
		add.findViewById(R.id.iv_win_image_add).performClick();
		// The sheet is the latest popup window, and its third child is the gallery entry.
		ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("从相册选择", ((TextView) sheet.getChildAt(2)).getText().toString());
		sheet.getChildAt(2).performClick();

		// The gallery gives a picture, the crop writes it where the screen asked.
		Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The returned URI stands for a gallery image; what the test checks next is the crop
		// intent this result starts.
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop output is a file URI chosen by the activity, and writing a real 40×30 PNG there
		// does the crop app's part.
		FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result carries no data intent, so the activity must read the image from the file it
		// named.
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);

		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertTrue(ShadowToast.showedToast("图片保存成功"));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		Map<String, String> record = backend.getState().find("honor_records", "win_record_uid", "HR001");
		// The upload replaced the empty imgurl with a path under uploads/.
		assertTrue(record.get("photo").startsWith("uploads/"));
		// The grade keeps the value of the num extra, so only the photo was changed.
		assertEquals("3", record.get("honor_grade_num"));
	}
}
