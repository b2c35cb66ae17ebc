/*
 * Checks AppCSVFileReader against a small CSV and against inline XML login replies. setUp writes
 * the CSV to a temp file before each test and keeps its path in csv, which the first test reads
 * back. Storage is marked mounted first; the test later switches it to removed to show the reader
 * then returns nothing. The second test covers a full login reply, a truncated one and null.
 */
package com.norbemex.wisdom.teaching.score.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.norbemex.wisdom.teaching.message.info.HonorListInfo;
import com.norbemex.wisdom.teaching.message.response.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppCSVFileReaderTest {

	private String csv;

	@Before
	public void setUp() throws Exception {
		// Set again before every test, because the CSV test ends by setting the state to removed,
		// and the reader then returns an empty list.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = File.createTempFile("honors", ".csv");
		FileOutputStream out = new FileOutputStream(file);
		// Columns in another order than the reader asks for, a quoted comma, a short row.
		out.write(("honor_title,win_record_uid,honor_grade_num\r\n"
				+ "\"三好学生,校级\",H1,3\r\n"
				+ "朗读比赛,H2\r\n").getBytes("UTF-8"));
		out.close();
		// Only the path is kept, because readHonorListInfo opens the file itself.
		csv = file.getPath();
	}

	@Test
	public void readersFindColumnsByHeaderAndKeepTheirContract() {
		ArrayList<HonorListInfo> honors = AppCSVFileReader.readHonorListInfo(csv);
		// Two rows: the header line is not counted, and the quoted comma inside the first title
		// does not split it into an extra cell.
		assertEquals(2, honors.size());
		assertEquals("三好学生,校级", honors.get(0).getHonor_title());
		assertEquals("H1", honors.get(0).getWin_record_uid());
		assertEquals("3", honors.get(0).getHonor_grade_num());
		// A missing cell and a missing column read as "".
		assertEquals("", honors.get(1).getHonor_grade_num());
		assertEquals("", honors.get(1).getHonor_type_name());

		// A null path, a path with no file behind it and unmounted storage each give an empty list
		// rather than null.
		assertTrue(AppCSVFileReader.readHonorListInfo(null).isEmpty());
		assertTrue(AppCSVFileReader.readHonorListInfo(csv + ".missing").isEmpty());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertTrue(AppCSVFileReader.readHonorListInfo(csv).isEmpty());
	}

	@Test
	public void loginResponseReadsTheUserOrNothing() {
		LoginResponse response = AppCSVFileReader.getLoginResponse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<infobus><error_code></error_code><user_account_uid>U1</user_account_uid>"
				+ "<user_name>张老师</user_name><dept_name>三年级一班</dept_name></infobus>");
		assertEquals("U1", response.getUserAccountUid());
		assertEquals("张老师", response.getUserName());
		assertEquals("三年级一班", response.getDeptName());
		// The reply has no school_name tag, so the field reads as an empty string, not null.
		assertEquals("", response.getSchoolName());
		// An unclosed tag makes the whole result null instead of a half-filled response.
		assertNull(AppCSVFileReader.getLoginResponse("<infobus><user_name>"));
		assertNull(AppCSVFileReader.getLoginResponse(null));
	}
}
