/*
 * Turns CSV data into lists of typed row objects for many screens of the app, such as scores,
 * news, honors, roll call and the timetable, and parses one XML login or registration reply into a
 * LoginResponse. All CSV methods take the same path. Each starts with an empty list and returns it
 * untouched when the argument is null or external storage is not mounted. Otherwise it builds an
 * IBXCsvFileReader over the argument, walks the records by index and copies named columns into one
 * setter per field. Every method is static and builds its own reader and list, so calls share no
 * state and need no order. Any exception ends the walk, and the method returns whatever rows it
 * had already added.
 */
package com.norbemex.wisdom.teaching.score.tools;

import android.os.Environment;

import com.norbemex.wisdom.teaching.message.csv.IBXCsvFileReader;
import com.norbemex.wisdom.teaching.message.handler.LoginHandler;
import com.norbemex.wisdom.teaching.message.info.HonorListInfo;
import com.norbemex.wisdom.teaching.message.info.HonorTypeInfo;
import com.norbemex.wisdom.teaching.message.info.RedPointCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RollcCommentCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RollcPersonDetailCsvInfo;
import com.norbemex.wisdom.teaching.message.info.ScheduleListInfo;
import com.norbemex.wisdom.teaching.message.info.TrainAnswerDetailCsvInfo;
import com.norbemex.wisdom.teaching.message.info.UserAccountSwitchInfo;
import com.norbemex.wisdom.teaching.message.info.WeiKeRankListCsvInfo;
import com.norbemex.wisdom.teaching.message.info.WeiKeRegionCsvInfo;
import com.norbemex.wisdom.teaching.message.info.WeiKeSubjectCsvInfo;
import com.norbemex.wisdom.teaching.message.info.YKTBillDetailCsvInfo;
import com.norbemex.wisdom.teaching.message.info.YKTBillTrendCsvInfo;
import com.norbemex.wisdom.teaching.message.response.LoginResponse;
import com.norbemex.wisdom.teaching.score.info.IDFScoreQuesListInfo;
import com.norbemex.wisdom.teaching.score.info.KnowledgePointInfo;
import com.norbemex.wisdom.teaching.score.info.LearningMainInfo;
import com.norbemex.wisdom.teaching.score.info.NewsDetailsInfo;
import com.norbemex.wisdom.teaching.score.info.NewsInfo;
import com.norbemex.wisdom.teaching.score.info.NewsReadedListInfo;
import com.norbemex.wisdom.teaching.score.info.NewsVideoInfo;
import com.norbemex.wisdom.teaching.score.info.NewsVideoScreenInfo;
import com.norbemex.wisdom.teaching.score.info.PaperDetailsInfo;
import com.norbemex.wisdom.teaching.score.info.ScoreChartInfo;
import com.norbemex.wisdom.teaching.score.info.ScoreDetailInfo;
import com.norbemex.wisdom.teaching.score.info.ScoreDisCsvInfo;
import com.norbemex.wisdom.teaching.score.info.ScoreErrorInfo;
import com.norbemex.wisdom.teaching.score.info.ScoreListInfo;
import com.norbemex.wisdom.teaching.score.info.ScoreQuesListInfo;
import com.norbemex.wisdom.teaching.score.info.ScoreRankStarInfo;
import com.norbemex.wisdom.teaching.score.info.ScoringTrendInfo;
import com.norbemex.wisdom.teaching.score.info.TQVStudentInfo;
import com.norbemex.wisdom.teaching.score.info.TestPaperInfo;
import com.norbemex.wisdom.teaching.score.info.VideoClassInfo;
import com.norbemex.wisdom.teaching.score.info.WeiKeVoteAreaCsvInfo;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A holder of static methods with no fields, so callers need no instance and no setup step.
 * Nothing is cached between calls, so reading the same input twice builds a new reader and parses
 * it again. Adding a reader means copying the guard, loop and catch pattern used below.
 */
public class AppCSVFileReader {
	
	//读取成绩页面主行内容信息
	public static ArrayList<LearningMainInfo> readLearningMainInfoCsv(String fileCsv) {

		// The list is created before any check so that every exit hands back a non-null list,
		// whether the input is null, storage is unmounted or the parse fails. Callers can iterate
		// the result without a null test, but an empty list alone does not tell them which of
		// these cases happened.
		ArrayList<LearningMainInfo> learningMainInfoList = new ArrayList<LearningMainInfo>();
		// The state is read even when the argument turns out to be null. Only an exact match with
		// MEDIA_MOUNTED lets parsing go on, so a MEDIA_MOUNTED_READ_ONLY state also yields an
		// empty list, even though reading would be possible there.
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return learningMainInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return learningMainInfoList;
		}
		try {
			// The reader is built from the raw argument. Anything its constructor throws lands in
			// the catch below, and because no row has been added yet the caller gets an empty
			// list.
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			// Records are numbered from 0 to RecordCount()-1 as the reader counts them.
			// RecordCount() is called again on every pass. A count of 0 leaves the list empty
			// without an error.
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				LearningMainInfo learningMainInfo = new LearningMainInfo();
				// Columns are looked up by header text, so the input must carry these exact header
				// strings for each lookup to hit. A field gets whatever GetValue returns for the
				// header. This class does no parsing, trimming or number conversion, so scores and
				// counts stay text.
				learningMainInfo.setSubject(csvFileReader.GetValue(iIndex, "科目"));
				learningMainInfo.setTitle(csvFileReader.GetValue(iIndex, "名称"));
				learningMainInfo.setFullScore(csvFileReader.GetValue(iIndex, "满分"));
				learningMainInfo.setAvgScore(csvFileReader.GetValue(iIndex, "平均分"));
				learningMainInfo.setpNumber(csvFileReader.GetValue(iIndex, "考试人数"));
				learningMainInfo.setDate(csvFileReader.GetValue(iIndex, "日期"));
				
				//paper_uid
				learningMainInfo.setPaper_uid(csvFileReader.GetValue(iIndex, "paper_uid"));
				//exam_type
				learningMainInfo.setExam_type(csvFileReader.GetValue(iIndex, "exam_type"));
				// A row is appended only after all its setters have run, so a failure partway
				// through a record drops that record but keeps the earlier ones.
				learningMainInfoList.add(learningMainInfo);
			}
		} catch (Exception e) {
			// The error itself is discarded and the partial list is returned. For example, if
			// reading record index 2 throws, the caller gets the two rows from indices 0 and 1,
			// with no sign that rows were lost.
			return learningMainInfoList;
		}
		return learningMainInfoList;
	}

	//读取成绩页面知识点掌握情况信息
	public static ArrayList<KnowledgePointInfo> readRadarInfoCsv(String fileCsv) {

		// Builds one KnowledgePointInfo per record, with class-wide figures (平均分, 平均掌握率) and
		// personal figures (个人得分, 个人掌握率) side by side in the same object.
		ArrayList<KnowledgePointInfo> radarInfoList = new ArrayList<KnowledgePointInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return radarInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return radarInfoList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				KnowledgePointInfo knowledgePointInfo = new KnowledgePointInfo();
				// The 分数 column feeds the full-score setter here. No mastery rate is computed from
				// score and full score; both rates are taken ready-made from their own columns.
				knowledgePointInfo.setKnowledgePointCode(csvFileReader.GetValue(iIndex, "知识点代码"));
				knowledgePointInfo.setKnowledgePointName(csvFileReader.GetValue(iIndex, "知识点名称"));
				knowledgePointInfo.setKnowledgePointFullScore(csvFileReader.GetValue(iIndex, "分数"));
				knowledgePointInfo.setKnowledgePointAverScore(csvFileReader.GetValue(iIndex, "平均分"));
				knowledgePointInfo.setKnowledgePointClassPercent(csvFileReader.GetValue(iIndex, "平均掌握率"));
				knowledgePointInfo.setKnowledgePointPersonScore(csvFileReader.GetValue(iIndex, "个人得分"));
				knowledgePointInfo.setKnowledgePointPersonPercent(csvFileReader.GetValue(iIndex, "个人掌握率"));
				radarInfoList.add(knowledgePointInfo);
			}
		} catch (Exception e) {
			// Same partial-result rule as the other readers: rows read before the failure are
			// returned, and the failing record and all later records are lost.
			return radarInfoList;
		}
		return radarInfoList;

	}

	//读取成绩页面试卷情况信息
	public static ArrayList<TestPaperInfo> readTestPaperInfoCsv(String fileCsv) {

		// One TestPaperInfo per question of a paper. Besides the display figures it carries a cmd,
		// action and action_parameter triple that is copied verbatim for whatever code acts on a
		// tapped row.
		ArrayList<TestPaperInfo> testPaperInfoList = new ArrayList<TestPaperInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return testPaperInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return testPaperInfoList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				TestPaperInfo testPaperInfo = new TestPaperInfo();
				testPaperInfo.setQuesNo(csvFileReader.GetValue(iIndex, "题号"));
				testPaperInfo.setTitle(csvFileReader.GetValue(iIndex, "标题"));
				testPaperInfo.setFullScore(csvFileReader.GetValue(iIndex, "满分"));
				testPaperInfo.setAvgScore(csvFileReader.GetValue(iIndex, "平均分"));
				testPaperInfo.setRatio(csvFileReader.GetValue(iIndex, "得分率"));
				testPaperInfo.setPeopleNum(csvFileReader.GetValue(iIndex, "人数"));
				// The outer-ring share comes from the 颜色占比 column. readScoreQuesListCsvInfo and
				// readIDFScoreQuesListCsvInfo fill the same kind of field from 外环占比, so input
				// meant for one reader will not fill this field in the other.
				testPaperInfo.setOutRoundArea(csvFileReader.GetValue(iIndex, "颜色占比"));
				testPaperInfo.setInRoundColor(csvFileReader.GetValue(iIndex, "内环颜色"));
				// 精讲视频 is kept as raw text. Any yes/no meaning is left to the code that reads the
				// hasVideo field.
				testPaperInfo.setHasVideo(csvFileReader.GetValue(iIndex, "精讲视频"));
				testPaperInfo.setQuesUid(csvFileReader.GetValue(iIndex, "ques_uid"));
				// The three action columns use English headers in the same header row as the
				// Chinese display columns. Both kinds are matched by the same exact-text lookup.
				testPaperInfo.setCmd(csvFileReader.GetValue(iIndex, "cmd"));
				testPaperInfo.setAction(csvFileReader.GetValue(iIndex, "action"));
				testPaperInfo.setActionParameter(csvFileReader.GetValue(iIndex, "action_parameter"));
				testPaperInfoList.add(testPaperInfo);
			}
		} catch (Exception e) {
			return testPaperInfoList;
		}
		return testPaperInfoList;

	}
	
	//读取TQV消息学生总体情况信息
	public static ArrayList<TQVStudentInfo> readTQVStudentCSVInfo(String fileCsv) {

		// One TQVStudentInfo per student row, mixing identity (stu_uid, 姓名, 学号, 头像), results (名次,
		// 分数, 已阅) and an action triple.
		ArrayList<TQVStudentInfo> tqvStudentInfoList = new ArrayList<TQVStudentInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return tqvStudentInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return tqvStudentInfoList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				TQVStudentInfo tqvStudentInfo = new TQVStudentInfo();
				// stu_uid and fillin_uid are identifiers that are only stored here. No check that
				// they are present or unique is made, so duplicate students in the input give
				// duplicate entries.
				tqvStudentInfo.setStuUid(csvFileReader.GetValue(iIndex, "stu_uid"));
				tqvStudentInfo.setName(csvFileReader.GetValue(iIndex, "姓名"));
				tqvStudentInfo.setHead(csvFileReader.GetValue(iIndex, "头像"));
				tqvStudentInfo.setStuNo(csvFileReader.GetValue(iIndex, "学号"));
				tqvStudentInfo.setRank(csvFileReader.GetValue(iIndex, "名次"));
				tqvStudentInfo.setScore(csvFileReader.GetValue(iIndex, "分数"));
				// 已阅 is stored as delivered, with no boolean conversion.
				tqvStudentInfo.setIsRead(csvFileReader.GetValue(iIndex, "已阅"));
				tqvStudentInfo.setFillinUid(csvFileReader.GetValue(iIndex, "fillin_uid"));
				tqvStudentInfo.setCmd(csvFileReader.GetValue(iIndex, "cmd"));
				tqvStudentInfo.setAction(csvFileReader.GetValue(iIndex, "action"));
				tqvStudentInfo.setActionParameter(csvFileReader.GetValue(iIndex, "action_parameter"));
				tqvStudentInfoList.add(tqvStudentInfo);
			}
		} catch (Exception e) {
			return tqvStudentInfoList;
		}
		return tqvStudentInfoList;

	}


	//读取微课榜单Csv的信息
	public static ArrayList<WeiKeRankListCsvInfo> readWeiKeRankCsvInfo(String fileCsv) {

		// The widest mapping in this class: each record gets nineteen setter calls, and one
		// WeiKeRankListCsvInfo is added per record.
		ArrayList<WeiKeRankListCsvInfo> weiKeRankCsvList = new ArrayList<WeiKeRankListCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return weiKeRankCsvList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return weiKeRankCsvList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				WeiKeRankListCsvInfo weiKeRankListCsvInfo = new WeiKeRankListCsvInfo();
				// 图标, 图像 and 教师头像 feed three separate image fields. They are plain column values,
				// and nothing here loads or checks them.
				weiKeRankListCsvInfo.setIcon(csvFileReader.GetValue(iIndex, "图标"));
				weiKeRankListCsvInfo.setWeiKeCity(csvFileReader.GetValue(iIndex, "区县"));
				weiKeRankListCsvInfo.setWeiKeGrade(csvFileReader.GetValue(iIndex, "学段"));
				weiKeRankListCsvInfo.setWeiKeDesc(csvFileReader.GetValue(iIndex, "描述"));
				// 我已投票 and 能否投票 are kept as text flags. Whether the current user can vote is
				// therefore decided by the consumer of these fields, not here.
				weiKeRankListCsvInfo.setWeiKeHadVoted(csvFileReader.GetValue(iIndex, "我已投票"));
				weiKeRankListCsvInfo.setWeiKeImg(csvFileReader.GetValue(iIndex, "图像"));
				weiKeRankListCsvInfo.setWeiKeCanVoteAble(csvFileReader.GetValue(iIndex, "能否投票"));
				weiKeRankListCsvInfo.setWeiKeLessonUid(csvFileReader.GetValue(iIndex, "lesson_uid"));
				weiKeRankListCsvInfo.setWeiKeMyVoted(csvFileReader.GetValue(iIndex, "我的票数"));
				weiKeRankListCsvInfo.setWeiKeName(csvFileReader.GetValue(iIndex, "微课名称"));
				weiKeRankListCsvInfo.setWeiKeSchool(csvFileReader.GetValue(iIndex, "学校"));
				weiKeRankListCsvInfo.setWeiKeSubject(csvFileReader.GetValue(iIndex, "科目"));
				weiKeRankListCsvInfo.setWeiKeTeacherName(csvFileReader.GetValue(iIndex, "教师"));
				weiKeRankListCsvInfo.setWeiKeTeacherDesc(csvFileReader.GetValue(iIndex, "教师简介"));
				// The teacher rank is taken from the 排名 column.
				weiKeRankListCsvInfo.setWeiKeTeacherRank(csvFileReader.GetValue(iIndex, "排名"));
				weiKeRankListCsvInfo.setWeiKeTeacherIcon(csvFileReader.GetValue(iIndex, "教师头像"));
				weiKeRankListCsvInfo.setWeiKeVideoUrl(csvFileReader.GetValue(iIndex, "视频地址"));
				weiKeRankListCsvInfo.setWeiKeVoteTotal(csvFileReader.GetValue(iIndex, "总得票数"));
				// This reads 排名 a second time, so setWeiKeRankInfo and setWeiKeTeacherRank always
				// receive the same value for a given row.
				weiKeRankListCsvInfo.setWeiKeRankInfo(csvFileReader.GetValue(iIndex, "排名"));
				weiKeRankCsvList.add(weiKeRankListCsvInfo);
			}
		} catch (Exception e) {
			return weiKeRankCsvList;
		}
		return weiKeRankCsvList;

	}
	
	//读取微课榜单包含区域选项Csv的信息
	public static ArrayList<WeiKeRegionCsvInfo> readWeiKeRegionCsvInfo(String fileCsv) {

		// Each record gives a name from 区县 and an id from 赛区ID. The id header matches the one used
		// by readWeiKeVoteAreaCsvInfo, while the name header differs.
		ArrayList<WeiKeRegionCsvInfo> weiKeRegionCsvList = new ArrayList<WeiKeRegionCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return weiKeRegionCsvList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return weiKeRegionCsvList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				WeiKeRegionCsvInfo weiKeRegionCsvInfo = new WeiKeRegionCsvInfo();
				weiKeRegionCsvInfo.setRegionRang(csvFileReader.GetValue(iIndex, "区县"));
				// Region name and id are set from the same record, so list position keeps each
				// pair together. Reordering rows in the input reorders the pairs but never
				// mismatches them.
				weiKeRegionCsvInfo.setRegionRangId(csvFileReader.GetValue(iIndex, "赛区ID"));	
				weiKeRegionCsvList.add(weiKeRegionCsvInfo);
			}
		} catch (Exception e) {
			return weiKeRegionCsvList;
		}
		return weiKeRegionCsvList;
	}
	
	//读取微课榜单包含科目Csv的信息
	public static ArrayList<WeiKeSubjectCsvInfo> readWeiKeSubjectCsvInfo(String fileCsv) {

		// One object per record with the single 科目 column. Duplicate subjects in the input are not
		// merged, so two rows with the same text give two entries.
		ArrayList<WeiKeSubjectCsvInfo> weiKeSubjectCsvList = new ArrayList<WeiKeSubjectCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return weiKeSubjectCsvList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return weiKeSubjectCsvList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				WeiKeSubjectCsvInfo weiKeSubjectCsvInfo = new WeiKeSubjectCsvInfo();
				weiKeSubjectCsvInfo.setSubjectRang(csvFileReader.GetValue(iIndex, "科目"));	
				weiKeSubjectCsvList.add(weiKeSubjectCsvInfo);
			}
		} catch (Exception e) {
			return weiKeSubjectCsvList;
		}
		return weiKeSubjectCsvList;
	}
	
	//读取微课投票包含排行区域选项Csv的信息
	public static ArrayList<WeiKeVoteAreaCsvInfo> readWeiKeVoteAreaCsvInfo(String fileCsv) {

		// Same two-column shape as the region reader, but the name comes from 赛区名称. An input that
		// uses 区县 instead would leave the name field holding whatever GetValue returns for an
		// unmatched header.
		ArrayList<WeiKeVoteAreaCsvInfo> weiKeVoteAreaCsvList = new ArrayList<WeiKeVoteAreaCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return weiKeVoteAreaCsvList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return weiKeVoteAreaCsvList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				WeiKeVoteAreaCsvInfo weiKeVoteAreaCsvInfo = new WeiKeVoteAreaCsvInfo();
				weiKeVoteAreaCsvInfo.setVoteArea(csvFileReader.GetValue(iIndex, "赛区名称"));
				weiKeVoteAreaCsvInfo.setVoteAreaId(csvFileReader.GetValue(iIndex, "赛区ID"));	
				weiKeVoteAreaCsvList.add(weiKeVoteAreaCsvInfo);
			}
		} catch (Exception e) {
			return weiKeVoteAreaCsvList;
		}
		return weiKeVoteAreaCsvList;
	}
	

	//读取试卷内容具体信息
	public static ArrayList<PaperDetailsInfo> readPaperDetailsInfoCsv(String fileCsv){

		// This reader and the five after it nest the parse inside a positive mounted check instead
		// of returning early. The outcome is the same: when storage is not mounted, control skips
		// to the final return and the list is empty.
		ArrayList<PaperDetailsInfo> paperDetailsInfoList = new ArrayList<PaperDetailsInfo>();
		String sSdCard = android.os.Environment.getExternalStorageState();
		if (fileCsv == null) {
			return paperDetailsInfoList;
		}
		// Only reached with a non-null argument, because the null case returned just above.
		if (sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
				for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
					PaperDetailsInfo paperDetailsInfo = new PaperDetailsInfo();
					// Four English-header columns per record, with ques_content_key keyed first.
					// Nothing here enforces unique keys, so duplicates stay in input order.
					paperDetailsInfo.setQues_content_key(csvFileReader.GetValue(iIndex, "ques_content_key"));
					paperDetailsInfo.setTitle(csvFileReader.GetValue(iIndex, "title"));
					paperDetailsInfo.setContent_text(csvFileReader.GetValue(iIndex, "content_text"));
					paperDetailsInfo.setVisit_url(csvFileReader.GetValue(iIndex, "visit_url"));
					paperDetailsInfoList.add(paperDetailsInfo);
				}
			} catch (Exception e) {
				// The partial list is returned on failure, matching the early-return readers.
				return paperDetailsInfoList;
			}
		}
		
		// Reached both after a full parse and when storage is not mounted. In the second case the
		// list is still empty.
		return paperDetailsInfoList;
		
	}
	
	//读取新闻信息
	public static ArrayList<NewsInfo> readNewsInfoCsv(String fileCsv){

		// Builds one NewsInfo per record from seventeen columns, including display_mode, which the
		// consumer can use to choose a row layout.
		ArrayList<NewsInfo> newsInfoList = new ArrayList<NewsInfo>();
		String sSdCard = android.os.Environment.getExternalStorageState();
		if (fileCsv == null) {
			return newsInfoList;
		}
		if (sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
				for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
					NewsInfo newsInfo = new NewsInfo();
					newsInfo.setDisplayMode(csvFileReader.GetValue(iIndex, "display_mode"));
					newsInfo.setPuctaType(csvFileReader.GetValue(iIndex, "pucta_type"));
					newsInfo.setTitle(csvFileReader.GetValue(iIndex, "title"));
					newsInfo.setSubTitle(csvFileReader.GetValue(iIndex, "sub_title"));
					newsInfo.setDescText(csvFileReader.GetValue(iIndex, "desc_text"));
					newsInfo.setMarks(csvFileReader.GetValue(iIndex, "marks"));
					// The three picture slots are fixed, each with a small and an icon variant.
					// All six setters run for every record whether or not that record uses all
					// three pictures.
					newsInfo.setPicture_01_small(csvFileReader.GetValue(iIndex, "picture_01_small"));
					newsInfo.setPicture_01_icon(csvFileReader.GetValue(iIndex, "picture_01_icon"));
					newsInfo.setPicture_02_small(csvFileReader.GetValue(iIndex, "picture_02_small"));
					newsInfo.setPicture_02_icon(csvFileReader.GetValue(iIndex, "picture_02_icon"));
					newsInfo.setPicture_03_small(csvFileReader.GetValue(iIndex, "picture_03_small"));
					newsInfo.setPicture_03_icon(csvFileReader.GetValue(iIndex, "picture_03_icon"));
					// pucta_uid and pucta_c_time are stored as text. No date parsing or ordering
					// happens here, so the list keeps the input's row order.
					newsInfo.setPuctaUid(csvFileReader.GetValue(iIndex, "pucta_uid"));
					newsInfo.setPuctaCTime(csvFileReader.GetValue(iIndex, "pucta_c_time"));
					newsInfo.setCmd(csvFileReader.GetValue(iIndex, "cmd"));
					newsInfo.setAction(csvFileReader.GetValue(iIndex, "action"));
					newsInfo.setActionParameter(csvFileReader.GetValue(iIndex, "action_parameter"));
					newsInfoList.add(newsInfo);
				}
			} catch (Exception e) {
				return newsInfoList;
			}
		}
		
		return newsInfoList;
		
	}
	
	//读取具体的新闻信息
	public static ArrayList<NewsDetailsInfo> readNewsDetailsInfoCsv(String fileCsv){

		// Usually read for a single article, but every record is still turned into a
		// NewsDetailsInfo, so an input with several rows gives several entries.
		ArrayList<NewsDetailsInfo> newsDetailsInfoList = new ArrayList<NewsDetailsInfo>();
		String sSdCard = android.os.Environment.getExternalStorageState();
		if (fileCsv == null) {
			return newsDetailsInfoList;
		}
		if (sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
				for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
					NewsDetailsInfo newsDetailsInfo = new NewsDetailsInfo();
					newsDetailsInfo.setTitle(csvFileReader.GetValue(iIndex, "标题"));
					newsDetailsInfo.setAuthor(csvFileReader.GetValue(iIndex, "发布者"));
					newsDetailsInfo.setAuthorIcon(csvFileReader.GetValue(iIndex, "发布者头像"));
					newsDetailsInfo.setTime(csvFileReader.GetValue(iIndex, "发布时间"));
					newsDetailsInfo.setContent(csvFileReader.GetValue(iIndex, "正文"));
					newsDetailsInfo.setReaded(csvFileReader.GetValue(iIndex, "已读数"));
					// The read-list action triple comes from columns prefixed 已读列表_, so it can sit
					// in the same row as the article without clashing with any plain cmd/action
					// headers.
					newsDetailsInfo.setReadedListCmd(csvFileReader.GetValue(iIndex, "已读列表_cmd"));
					newsDetailsInfo.setReadedListAction(csvFileReader.GetValue(iIndex, "已读列表_action"));
					newsDetailsInfo.setReadedListActionParameter(csvFileReader.GetValue(iIndex, "已读列表_action_parameter"));
					newsDetailsInfoList.add(newsDetailsInfo);
				}
			} catch (Exception e) {
				return newsDetailsInfoList;
			}
		}
		
		return newsDetailsInfoList;
		
	}
	
	//添加读取新闻明细中包含的视频内容
		public static ArrayList<NewsVideoInfo> readNewsVideoInfoCsv(String fileCsv){

			// Builds the video list for an article. pucta_video_uid is the same header that
			// readNewsVideoScreenInfoCsv reads, so the two lists can be matched on that value.
			ArrayList<NewsVideoInfo> newsVideoInfoList = new ArrayList<NewsVideoInfo>();
			String sSdCard = android.os.Environment.getExternalStorageState();
			if (fileCsv == null) {
				return newsVideoInfoList;
			}
			if (sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
				try {
					IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
					for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
						NewsVideoInfo newsVideoInfo = new NewsVideoInfo();
						// The pucta_video_uid value goes into setPuctaVideo; the setter's name is
						// shorter than the column's.
						newsVideoInfo.setPuctaVideo(csvFileReader.GetValue(iIndex, "pucta_video_uid"));
						newsVideoInfo.setVideoFile(csvFileReader.GetValue(iIndex, "video_file"));
						// Size and duration stay as the raw column text, and no units are applied
						// here.
						newsVideoInfo.setVideoFileSize(csvFileReader.GetValue(iIndex, "video_file_size"));
						newsVideoInfo.setVideoDuration(csvFileReader.GetValue(iIndex, "video_duration"));
						newsVideoInfo.setVideoDesc(csvFileReader.GetValue(iIndex, "video_desc"));
						newsVideoInfoList.add(newsVideoInfo);
					}
				} catch (Exception e) {
					return newsVideoInfoList;
				}
			}
			
			return newsVideoInfoList;
			
		}
	
	//添加读取新闻明细中视频封面信息内容
	  public static ArrayList<NewsVideoScreenInfo> readNewsVideoScreenInfoCsv(String fileCsv){
		
		  // Uses the short Environment reference but makes the same mounted-only test as the other
		  // readers.
		  ArrayList<NewsVideoScreenInfo> newsVideoScreenInfoList = new ArrayList<NewsVideoScreenInfo>();
		  String sSdCard = Environment.getExternalStorageState();
		  if (fileCsv == null){
			  return newsVideoScreenInfoList;
		  }
		  if (sSdCard.equals(Environment.MEDIA_MOUNTED)) {
			  try {
				IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
				for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
					NewsVideoScreenInfo newsVideoScreenInfo = new NewsVideoScreenInfo();
					// One NewsVideoScreenInfo per record carries three sizes of one cover (big,
					// small, icon) keyed by pucta_video_uid. Nothing here checks that a matching
					// video row exists.
					newsVideoScreenInfo.setPuctaVideoUid(csvFileReader.GetValue(iIndex, "pucta_video_uid"));
					newsVideoScreenInfo.setScreenBig(csvFileReader.GetValue(iIndex, "screen_big"));
					newsVideoScreenInfo.setScreenSmall(csvFileReader.GetValue(iIndex, "screen_small"));
					newsVideoScreenInfo.setScreenIcon(csvFileReader.GetValue(iIndex, "screen_icon"));
					newsVideoScreenInfoList.add(newsVideoScreenInfo);
				}
			} catch (Exception e) {
				return newsVideoScreenInfoList;
			}
		  }
		  return newsVideoScreenInfoList;
	  }
	
	//读取已读列表
	public static ArrayList<NewsReadedListInfo> readNewsReadedListInfoCsv(String fileCsv){

		// Builds the read-list entries. The header row mixes English keys (icon, title, sub_title)
		// with Chinese ones (播放次数, 播放时长), and all are looked up the same way.
		ArrayList<NewsReadedListInfo> newsReadedListInfoList = new ArrayList<NewsReadedListInfo>();
		String sSdCard = android.os.Environment.getExternalStorageState();
		if (fileCsv == null) {
			return newsReadedListInfoList;
		}
		if (sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
				for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
					NewsReadedListInfo newsReadedListInfo = new NewsReadedListInfo();
					newsReadedListInfo.setIcon(csvFileReader.GetValue(iIndex, "icon"));
					newsReadedListInfo.setTitle(csvFileReader.GetValue(iIndex, "title"));
					newsReadedListInfo.setSubTitle(csvFileReader.GetValue(iIndex, "sub_title"));
					// The play count and play time land in setNum and setTime as text, with no
					// numeric parsing.
					newsReadedListInfo.setNum(csvFileReader.GetValue(iIndex, "播放次数"));
					newsReadedListInfo.setTime(csvFileReader.GetValue(iIndex, "播放时长"));
					newsReadedListInfoList.add(newsReadedListInfo);
				}
			} catch (Exception e) {
				return newsReadedListInfoList;
			}
		}
		
		return newsReadedListInfoList;
		
	}

	
	//读取考试记录的Csv信息
	public static ArrayList<ScoreListInfo> readScoreListCsvInfo(String fileCsv) {

		// One ScoreListInfo per exam record. Most setters carry an e prefix, and each still maps
		// one column.
		ArrayList<ScoreListInfo> scoreListInfoList = new ArrayList<ScoreListInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoreListInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoreListInfoList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreListInfo scoreListInfo = new ScoreListInfo();
				// The action triple is set before the exam fields. The order has no effect,
				// because each setter writes its own field from the same record.
				scoreListInfo.setAction(csvFileReader.GetValue(iIndex, "action"));
				scoreListInfo.setActionParameter(csvFileReader
						.GetValue(iIndex, "action_parameter"));
				scoreListInfo.setCmd(csvFileReader.GetValue(iIndex, "cmd"));
				scoreListInfo.seteAveScore(csvFileReader.GetValue(iIndex, "平均分"));
				scoreListInfo.seteDate(csvFileReader.GetValue(iIndex, "日期"));
				scoreListInfo
						.seteFillinUid(csvFileReader.GetValue(iIndex, "fillin_uid"));
				scoreListInfo.seteHasRead(csvFileReader.GetValue(iIndex, "已阅"));
				scoreListInfo.seteLevel(csvFileReader.GetValue(iIndex, "级次"));
				scoreListInfo.seteName(csvFileReader.GetValue(iIndex, "名称"));
				// paper_uid and fillin_uid are the identifiers a later detail lookup can use. They
				// are copied exactly as given.
				scoreListInfo.setePaperUid(csvFileReader.GetValue(iIndex, "paper_uid"));
				scoreListInfo.seteRanking(csvFileReader.GetValue(iIndex, "名次"));
				scoreListInfo.seteScore(csvFileReader.GetValue(iIndex, "分数"));
				scoreListInfo.seteSubject(csvFileReader.GetValue(iIndex, "科目"));
				// 升降 is stored as raw text. Any sign or arrow meaning is interpreted by the
				// consumer.
				scoreListInfo.seteUpDown(csvFileReader.GetValue(iIndex, "升降"));
				scoreListInfo.setHasVideo(csvFileReader.GetValue(iIndex, "精讲视频"));
				scoreListInfoList.add(scoreListInfo);
			}
		} catch (Exception e) {
			return scoreListInfoList;
		}
		return scoreListInfoList;
	}

	// 解析注册或者登录的响应报文获取响应的头相应
	public static LoginResponse getLoginResponse(String sXmlString) {
		// Starts as null and stays null if anything in the try fails. This includes a null
		// argument, because the getBytes call then throws inside the try. Callers must therefore
		// null-check the result. Unlike the CSV readers, there is no storage check, since the
		// input is an in-memory string.
		LoginResponse loginResponse = null;
		try {
			// The string is encoded to UTF-8 bytes and wrapped in a byte stream. No encoding is
			// set on the InputSource, so the parser works out the encoding from the bytes and any
			// XML declaration in them.
			InputStream inputStream = new BufferedInputStream(
					new ByteArrayInputStream(sXmlString.getBytes("UTF-8")));
			// The handler receives the SAX callbacks and builds the response. Its result is read
			// only after parse returns.
			LoginHandler loginHandler = new LoginHandler();
			// A new factory, parser and reader are made on every call, so no parser state is kept
			// between calls.
			SAXParserFactory saxFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			xmlReader.setContentHandler(loginHandler);
			// 不加载外部实体
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// Parsing runs synchronously on the calling thread, and all handler callbacks finish
			// before this returns. Malformed XML throws here, and the catch below turns that into
			// a null result.
			xmlReader.parse(new InputSource(inputStream));
			// Whatever the handler built is returned as is. This line is skipped when parsing
			// throws, so a half-filled handler result is never handed out.
			loginResponse = loginHandler.getLoginResponse();
		} catch (Exception e) {
			// The exception is dropped, and loginResponse is still null at this point.
			return loginResponse;
		}
		return loginResponse;
	}

	// 读取考试成绩明细的CSV数据
	public static ArrayList<ScoreDetailInfo> readScoreDetailCsvInfo(
			String fileCsv) {

		// One ScoreDetailInfo per record with a generic row layout (row_id, display_mode, icon,
		// titles, desc text, one extra info column, action triple). readIDFScoreDetailCsvInfo
		// fills the same type from the same columns.
		ArrayList<ScoreDetailInfo> scoreDetailInfoList = new ArrayList<ScoreDetailInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoreDetailInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoreDetailInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreDetailInfo scoreDetailInfo = new ScoreDetailInfo();
				// row_id is stored but not used to sort or deduplicate, so list order is the
				// input's record order.
				scoreDetailInfo.setRowId(csvFileReader.GetValue(iIndex, "row_id"));
				scoreDetailInfo.setDisplayMode(csvFileReader.GetValue(iIndex,
						"display_mode"));
				scoreDetailInfo.setIcon(csvFileReader.GetValue(iIndex, "icon"));
				scoreDetailInfo.setTitle(csvFileReader.GetValue(iIndex, "title"));
				scoreDetailInfo.setSubTitle(csvFileReader
						.GetValue(iIndex, "sub_title"));
				scoreDetailInfo.setDescText(csvFileReader
						.GetValue(iIndex, "desc_text"));
				// desc_text_indent_mode is kept as text, and applying the indent is left to the
				// view code.
				scoreDetailInfo.setDescTextIndentMode(csvFileReader.GetValue(iIndex,
						"desc_text_indent_mode"));
				scoreDetailInfo
						.setExInfo01(csvFileReader.GetValue(iIndex, "ex_info_01"));
				scoreDetailInfo.setCmd(csvFileReader.GetValue(iIndex, "cmd"));
				scoreDetailInfo.setAction(csvFileReader.GetValue(iIndex, "action"));
				scoreDetailInfo.setActionParameter(csvFileReader.GetValue(iIndex,
						"action_parameter"));
				scoreDetailInfoList.add(scoreDetailInfo);
			}

		} catch (Exception e) {
			return scoreDetailInfoList;
		}
		return scoreDetailInfoList;

	}

	// 读取考试试卷明细的CSV数据
	public static ArrayList<ScoreQuesListInfo> readScoreQuesListCsvInfo(
			String fileCsv) {

		// One ScoreQuesListInfo per question, with the student's own 分数 and 对错 beside the full
		// score and average. readIDFScoreQuesListCsvInfo reads the same headers into a different
		// type.
		ArrayList<ScoreQuesListInfo> scoreQuesListInfoList = new ArrayList<ScoreQuesListInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoreQuesListInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoreQuesListInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreQuesListInfo scoreQuesListInfo = new ScoreQuesListInfo();
				scoreQuesListInfo.setQuesNo(csvFileReader.GetValue(iIndex, "题号"));
				scoreQuesListInfo.setTitle(csvFileReader.GetValue(iIndex, "标题"));
				scoreQuesListInfo.setFullScore(csvFileReader.GetValue(iIndex, "满分"));
				scoreQuesListInfo.setScore(csvFileReader.GetValue(iIndex, "分数"));
				scoreQuesListInfo.setAvgScore(csvFileReader.GetValue(iIndex, "平均分"));
				// The outer-ring share comes from 外环占比 here, the header the IDF question reader
				// also uses.
				scoreQuesListInfo.setOutRoundArea(csvFileReader.GetValue(iIndex,
						"外环占比"));
				scoreQuesListInfo.setInRoundColor(csvFileReader.GetValue(iIndex,
						"内环颜色"));
				scoreQuesListInfo.setIsRight(csvFileReader.GetValue(iIndex, "对错"));
				scoreQuesListInfo
						.setHasVideo(csvFileReader.GetValue(iIndex, "精讲视频"));
				scoreQuesListInfo.setCmd(csvFileReader.GetValue(iIndex, "cmd"));
				scoreQuesListInfo.setAction(csvFileReader.GetValue(iIndex, "action"));
				scoreQuesListInfo.setActionParameter(csvFileReader.GetValue(iIndex,
						"action_parameter"));
				scoreQuesListInfoList.add(scoreQuesListInfo);
			}

		} catch (Exception e) {
			return scoreQuesListInfoList;
		}
		return scoreQuesListInfoList;

	}

	// 读取考试分数统计表的CSV数据
	public static ArrayList<ScoreDisCsvInfo> readScoreDisCsv(String fileCsv) {

		// One ScoreDisCsvInfo per score band, with its head count, share, colour and a self
		// marker.
		ArrayList<ScoreDisCsvInfo> scoreDistributeList = new ArrayList<ScoreDisCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoreDistributeList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoreDistributeList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreDisCsvInfo scoreDistribute = new ScoreDisCsvInfo();
				scoreDistribute.setScoreSection(csvFileReader.GetValue(iIndex,
						"分数段"));
				scoreDistribute.setpNumber(csvFileReader.GetValue(iIndex, "人数"));
				scoreDistribute.setRatio(csvFileReader.GetValue(iIndex, "占比"));
				scoreDistribute.setColor(csvFileReader.GetValue(iIndex, "颜色"));
				// The self column is kept as raw text. Which band holds the current student is
				// decided by whoever reads it.
				scoreDistribute.setSelf(csvFileReader.GetValue(iIndex, "self"));
				scoreDistributeList.add(scoreDistribute);
			}

		} catch (Exception e) {
			return scoreDistributeList;
		}
		return scoreDistributeList;

	}

	// 读取考试分数走势图的CSV数据
	public static ArrayList<ScoringTrendInfo> readScoringTrendCsv(String fileCsv) {

		// One ScoringTrendInfo per exam in the trend, stored in input order; no date sorting
		// happens here.
		ArrayList<ScoringTrendInfo> scoringTrendList = new ArrayList<ScoringTrendInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoringTrendList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoringTrendList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoringTrendInfo scoringTrend = new ScoringTrendInfo();
				scoringTrend.setDate(csvFileReader.GetValue(iIndex, "日期"));
				scoringTrend.setName(csvFileReader.GetValue(iIndex, "名称"));
				scoringTrend.setCourse(csvFileReader.GetValue(iIndex, "科目"));
				scoringTrend.setScore(csvFileReader.GetValue(iIndex, "分数"));
				scoringTrend.setAvgScore(csvFileReader.GetValue(iIndex, "平均分"));
				scoringTrend.setRank(csvFileReader.GetValue(iIndex, "名次"));
				// 升降 goes into setDeflection and 击败 into setRatio. A change to either header must
				// be mirrored here.
				scoringTrend.setDeflection(csvFileReader.GetValue(iIndex, "升降"));
				scoringTrend.setRatio(csvFileReader.GetValue(iIndex, "击败"));
				scoringTrend.setGrade(csvFileReader.GetValue(iIndex, "级次"));
				scoringTrendList.add(scoringTrend);
			}

		} catch (Exception e) {
			return scoringTrendList;
		}
		return scoringTrendList;

	}
	
	// 读取学情分析总体情况（星星榜）的CSV数据
	public static ArrayList<ScoreRankStarInfo> readScoreRankStarInfoCsvInfo(String fileCsv) {

		// One ScoreRankStarInfo per listed student, with rank, avatar, name, score, student number
		// and movement.
		ArrayList<ScoreRankStarInfo> scoreRankStarInfoList = new ArrayList<ScoreRankStarInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoreRankStarInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoreRankStarInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreRankStarInfo scoreRankStarInfo = new ScoreRankStarInfo();
				scoreRankStarInfo.setRank(csvFileReader.GetValue(iIndex, "名次"));
				scoreRankStarInfo.setHeadIcon(csvFileReader.GetValue(iIndex, "头像"));
				scoreRankStarInfo.setName(csvFileReader.GetValue(iIndex, "姓名"));
				scoreRankStarInfo.setScore(csvFileReader.GetValue(iIndex, "分数"));
				scoreRankStarInfo.setStuNo(csvFileReader.GetValue(iIndex, "学号"));
				// 升降 goes into setUpdown as text, the same raw form readScoreListCsvInfo keeps for
				// its own movement field.
				scoreRankStarInfo.setUpdown(csvFileReader.GetValue(iIndex, "升降"));
				scoreRankStarInfoList.add(scoreRankStarInfo);
			}

		} catch (Exception e) {
			return scoreRankStarInfoList;
		}
		return scoreRankStarInfoList;

	}
	
	
	// 读取学情分析易错题解析（学情分析）的CSV数据
	public static ArrayList<ScoreErrorInfo> readScoreErrorInfoCsvInfo(String fileCsv) {

		// One ScoreErrorInfo per student for a question. The score here comes from 得分, not the 分数
		// header most other score readers use.
		ArrayList<ScoreErrorInfo> scoreErrorInfoList = new ArrayList<ScoreErrorInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoreErrorInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoreErrorInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreErrorInfo scoreErrorInfo = new ScoreErrorInfo();
				scoreErrorInfo.setHeadIcon(csvFileReader.GetValue(iIndex, "头像"));
				scoreErrorInfo.setName(csvFileReader.GetValue(iIndex, "姓名"));
				scoreErrorInfo.setScore(csvFileReader.GetValue(iIndex, "得分"));
				// Video time and view count stay as text. Totals or averages, if needed, must be
				// computed elsewhere.
				scoreErrorInfo.setVideoTime(csvFileReader.GetValue(iIndex, "查看视频时长"));
				scoreErrorInfo.setViewCount(csvFileReader.GetValue(iIndex, "观看次数"));
				scoreErrorInfoList.add(scoreErrorInfo);
			}

		} catch (Exception e) {
			return scoreErrorInfoList;
		}
		return scoreErrorInfoList;

	}
	
	// 读取学情分析分数统计表CSV数据
	public static ArrayList<ScoreChartInfo> readScoreColumnGraphCsvInfo(String fileCsv) {

		// Produces chart points rather than table rows. Every record becomes one column-graph
		// point whose x value is the score band and whose y value is the head count.
		ArrayList<ScoreChartInfo> scoreColumnGraphList = new ArrayList<ScoreChartInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoreColumnGraphList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoreColumnGraphList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreChartInfo scoreColumnGraph = new ScoreChartInfo();
				// Chart type and axis names are the same constant on every point, so each point is
				// self-describing. A consumer can take axis labels from any element, but an empty
				// list gives it none.
				scoreColumnGraph.setChartType(NorbemexEnumUtil.ChartType.ColumnGraph);
				scoreColumnGraph.setxData(csvFileReader.GetValue(iIndex, "分数段"));
				scoreColumnGraph.setyData(csvFileReader.GetValue(iIndex, "人数"));
				// The axis names reuse the header literals, so the labels shown match the columns
				// read. Changing a header means changing both the GetValue call and this name.
				scoreColumnGraph.setxName("分数段");
				scoreColumnGraph.setyName("人数");
				
				scoreColumnGraphList.add(scoreColumnGraph);
			}

		} catch (Exception e) {
			return scoreColumnGraphList;
		}
		return scoreColumnGraphList;

	}
	
	// 读取学情分析分数走势图CSV数据
	public static ArrayList<ScoreChartInfo> readScoreLineGraphCsvInfo(String fileCsv) {

		// The same chart-point pattern as the column graph, but as a line: the x value is the
		// date, the y value is the 击败 figure.
		ArrayList<ScoreChartInfo> scoreLineGraphList = new ArrayList<ScoreChartInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scoreLineGraphList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scoreLineGraphList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreChartInfo scoreLineGraph = new ScoreChartInfo();
				// The chart type is fixed per point to LineGraph. Both graph readers return
				// ScoreChartInfo, so callers must read the type to tell the two lists apart.
				scoreLineGraph.setChartType(NorbemexEnumUtil.ChartType.LineGraph);
				scoreLineGraph.setxData(csvFileReader.GetValue(iIndex, "日期"));
				scoreLineGraph.setyData(csvFileReader.GetValue(iIndex, "击败"));
				// As in the column graph, the axis names mirror the header literals read just
				// above.
				scoreLineGraph.setxName("日期");
				scoreLineGraph.setyName("击败");
				scoreLineGraphList.add(scoreLineGraph);
			}

		} catch (Exception e) {
			return scoreLineGraphList;
		}
		return scoreLineGraphList;

	}

	// 读取试卷相关CSV数据
	public static ArrayList<ScoreDetailInfo> readIDFScoreDetailCsvInfo(
			String fileCsv) {

		// Uses the same columns and setters as readScoreDetailCsvInfo into the same
		// ScoreDetailInfo type. The two bodies are separate copies, so a change to one is not
		// carried into the other.
		ArrayList<ScoreDetailInfo> idfScoreDetailInfoList = new ArrayList<ScoreDetailInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return idfScoreDetailInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return idfScoreDetailInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScoreDetailInfo idfScoreDetailInfo = new ScoreDetailInfo();
				// row_id is stored as given, with no check or reordering.
				idfScoreDetailInfo.setRowId(csvFileReader.GetValue(iIndex, "row_id"));
				idfScoreDetailInfo.setDisplayMode(csvFileReader.GetValue(iIndex,
						"display_mode"));
				idfScoreDetailInfo.setIcon(csvFileReader.GetValue(iIndex, "icon"));
				idfScoreDetailInfo.setTitle(csvFileReader.GetValue(iIndex, "title"));
				idfScoreDetailInfo.setSubTitle(csvFileReader
						.GetValue(iIndex, "sub_title"));
				idfScoreDetailInfo.setDescText(csvFileReader
						.GetValue(iIndex, "desc_text"));
				idfScoreDetailInfo.setDescTextIndentMode(csvFileReader.GetValue(
						iIndex, "desc_text_indent_mode"));
				idfScoreDetailInfo.setExInfo01(csvFileReader.GetValue(iIndex,
						"ex_info_01"));
				idfScoreDetailInfo.setCmd(csvFileReader.GetValue(iIndex, "cmd"));
				idfScoreDetailInfo.setAction(csvFileReader
						.GetValue(iIndex, "action"));
				idfScoreDetailInfo.setActionParameter(csvFileReader.GetValue(iIndex,
						"action_parameter"));
				idfScoreDetailInfoList.add(idfScoreDetailInfo);
			}

		} catch (Exception e) {
			return idfScoreDetailInfoList;
		}
		return idfScoreDetailInfoList;

	}

	// 读取考试试卷明细的CSV数据
	public static ArrayList<IDFScoreQuesListInfo> readIDFScoreQuesListCsvInfo(
			String fileCsv) {

		// Same headers as readScoreQuesListCsvInfo but fills IDFScoreQuesListInfo. Callers pick
		// the reader by the type they need.
		ArrayList<IDFScoreQuesListInfo> idfScoreQuesListInfoList = new ArrayList<IDFScoreQuesListInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return idfScoreQuesListInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return idfScoreQuesListInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				IDFScoreQuesListInfo idfScoreQuesListInfo = new IDFScoreQuesListInfo();
				idfScoreQuesListInfo.setQuesNo(csvFileReader.GetValue(iIndex, "题号"));
				idfScoreQuesListInfo.setTitle(csvFileReader.GetValue(iIndex, "标题"));
				idfScoreQuesListInfo.setFullScore(csvFileReader.GetValue(iIndex, "满分"));
				idfScoreQuesListInfo.setScore(csvFileReader.GetValue(iIndex, "分数"));
				idfScoreQuesListInfo.setAvgScore(csvFileReader
						.GetValue(iIndex, "平均分"));
				idfScoreQuesListInfo.setOutRoundArea(csvFileReader.GetValue(iIndex,
						"外环占比"));
				idfScoreQuesListInfo.setInRoundColor(csvFileReader.GetValue(iIndex,
						"内环颜色"));
				// 对错 is kept as raw text, so right or wrong is interpreted by the consumer.
				idfScoreQuesListInfo.setIsRight(csvFileReader.GetValue(iIndex, "对错"));
				idfScoreQuesListInfo
						.setHasVideo(csvFileReader.GetValue(iIndex, "精讲视频"));
				idfScoreQuesListInfo.setCmd(csvFileReader.GetValue(iIndex, "cmd"));
				idfScoreQuesListInfo.setAction(csvFileReader
						.GetValue(iIndex, "action"));
				idfScoreQuesListInfo.setActionParameter(csvFileReader.GetValue(
						iIndex, "action_parameter"));
				idfScoreQuesListInfoList.add(idfScoreQuesListInfo);
			}

		} catch (Exception e) {
			return idfScoreQuesListInfoList;
		}
		return idfScoreQuesListInfoList;

	}
	// 读取训练相关的答案详情列表
	public static ArrayList<TrainAnswerDetailCsvInfo> readTrainAnswerDetailCsvInfo(String fileCsv){
		
		// One TrainAnswerDetailCsvInfo per record, with bar colour, bar text, font colour and
		// optional image and video links, all from English headers.
		ArrayList<TrainAnswerDetailCsvInfo> trainAnswerDetailCsvInfoList = new ArrayList<TrainAnswerDetailCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return trainAnswerDetailCsvInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return trainAnswerDetailCsvInfoList;
		}
		try {
			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				TrainAnswerDetailCsvInfo trainAnswerDetailCsvInfo = new TrainAnswerDetailCsvInfo();
				trainAnswerDetailCsvInfo.setBarColor(csvFileReader.GetValue(iIndex, "bar_color"));
				trainAnswerDetailCsvInfo.setBarText(csvFileReader.GetValue(iIndex, "bar_text"));
				trainAnswerDetailCsvInfo.setFontColor(csvFileReader.GetValue(iIndex, "font_color"));
				// The image_url column goes to setImgUrl; the setter name is shortened from the
				// header.
				trainAnswerDetailCsvInfo.setImgUrl(csvFileReader.GetValue(iIndex, "image_url"));
				trainAnswerDetailCsvInfo.setVideoUrl(csvFileReader.GetValue(iIndex, "video_url"));
				trainAnswerDetailCsvInfoList.add(trainAnswerDetailCsvInfo);
			}
		} catch (Exception e) {
			return trainAnswerDetailCsvInfoList;
		}
	
		return trainAnswerDetailCsvInfoList;
		
	}

	// 读取视频课程相关的CSV数据
	public static ArrayList<VideoClassInfo> readVideoClassCsvInfo(String fileCsv) {

		// One VideoClassInfo per record, pairing a dept and a course with a teacher_uid.
		ArrayList<VideoClassInfo> videoClassList = new ArrayList<VideoClassInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return videoClassList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return videoClassList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				VideoClassInfo videoClass = new VideoClassInfo();
				// selected is copied as text. If several rows are marked, all keep their mark,
				// because nothing here enforces a single selection.
				videoClass.setSelected(csvFileReader.GetValue(iIndex, "selected"));
				videoClass.setDeptId(csvFileReader.GetValue(iIndex, "dept_id"));
				videoClass.setDeptName(csvFileReader.GetValue(iIndex, "dept_name"));
				videoClass.setCourseId(csvFileReader.GetValue(iIndex, "course_id"));
				videoClass.setCourseName(csvFileReader.GetValue(iIndex, "course_name"));
				videoClass.setTeacherUid(csvFileReader.GetValue(iIndex, "teacher_uid"));
				videoClassList.add(videoClass);
			}

		} catch (Exception e) {
			return videoClassList;
		}
		return videoClassList;

	}
	
	// 读取用户账号 切换的CSV数据
	public static ArrayList<UserAccountSwitchInfo> readUserAccountSwitchInfo(String fileCsv) {

		// One UserAccountSwitchInfo per account with its selection mark, account, id, name, phone
		// and school fields.
		ArrayList<UserAccountSwitchInfo> switchInfoList = new ArrayList<UserAccountSwitchInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return switchInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return switchInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				UserAccountSwitchInfo switchInfo = new UserAccountSwitchInfo();
				// 选择 is stored as text, as with the selected column in readVideoClassCsvInfo. No
				// single-choice rule is applied here.
				switchInfo.setSelected(csvFileReader.GetValue(iIndex, "选择"));
				switchInfo.setUserAccount(csvFileReader.GetValue(iIndex, "用户账号"));
				switchInfo.setUserId(csvFileReader.GetValue(iIndex, "用户id"));
				switchInfo.setUserName(csvFileReader.GetValue(iIndex, "用户姓名"));
				switchInfo.setUserPhoneNumber(csvFileReader.GetValue(iIndex, "手机号码"));
				switchInfo.setUserSchoolId(csvFileReader.GetValue(iIndex, "学校编号"));
				switchInfo.setUserSchoolName(csvFileReader.GetValue(iIndex, "学校名称"));
				switchInfoList.add(switchInfo);
			}

		} catch (Exception e) {
			return switchInfoList;
		}
		return switchInfoList;

	}
	
	// 读取点名详情点评的CSV数据
	public static ArrayList<RollcCommentCsvInfo> readRollcCommentCsv(String fileCsv) {

		// One RollcCommentCsvInfo per comment, carrying the detail and statistic uids alongside
		// author and text.
		ArrayList<RollcCommentCsvInfo> rollcCommentList = new ArrayList<RollcCommentCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return rollcCommentList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return rollcCommentList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				RollcCommentCsvInfo rollcCommentInfo = new RollcCommentCsvInfo();
				// can_be_del is stored as text. Whether a delete option is offered is decided
				// where the field is read.
				rollcCommentInfo.setCan_be_del(csvFileReader.GetValue(iIndex, "can_be_del"));
				rollcCommentInfo.setComment_text(csvFileReader.GetValue(iIndex, "comment_text"));
				rollcCommentInfo.setComment_time(csvFileReader.GetValue(iIndex, "comment_time"));
				rollcCommentInfo.setComment_type(csvFileReader.GetValue(iIndex, "comment_type"));
				rollcCommentInfo.setKq_detail_uid(csvFileReader.GetValue(iIndex, "kq_detail_uid"));
				rollcCommentInfo.setKq_statis_uid(csvFileReader.GetValue(iIndex, "kq_statis_uid"));
				rollcCommentInfo.setUser_head_icon(csvFileReader.GetValue(iIndex, "user_head_icon"));
				rollcCommentInfo.setUser_name(csvFileReader.GetValue(iIndex, "user_name"));
				rollcCommentList.add(rollcCommentInfo);
			}

		} catch (Exception e) {
			return rollcCommentList;
		}
		return rollcCommentList;

	}
	
	// 读取点名个人详情的CSV数据
	public static ArrayList<RollcPersonDetailCsvInfo> readRollcPersonDetailCsvInfo(String fileCsv) {

		// One RollcPersonDetailCsvInfo per touch record: time, image link, direction and
		// description.
		ArrayList<RollcPersonDetailCsvInfo> rollcPersonDetailCsvInfoList = new ArrayList<RollcPersonDetailCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return rollcPersonDetailCsvInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return rollcPersonDetailCsvInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				RollcPersonDetailCsvInfo rollcPersonDetailCsvInfo = new RollcPersonDetailCsvInfo();
				rollcPersonDetailCsvInfo.setTouch_time(csvFileReader.GetValue(iIndex, "touch_time"));
				rollcPersonDetailCsvInfo.setTouch_img_url(csvFileReader.GetValue(iIndex, "touch_img_url"));
				rollcPersonDetailCsvInfo.setTouch_direction(csvFileReader.GetValue(iIndex, "touch_direction"));
				rollcPersonDetailCsvInfo.setTouch_desc(csvFileReader.GetValue(iIndex, "touch_desc"));
				rollcPersonDetailCsvInfoList.add(rollcPersonDetailCsvInfo);
			}

		} catch (Exception e) {
			return rollcPersonDetailCsvInfoList;
		}
		return rollcPersonDetailCsvInfoList;

	}
	
	// 读取一卡通账单明细的CSV数据
	public static ArrayList<YKTBillDetailCsvInfo> readYKTBillDetailCsvInfo(String fileCsv) {

		// One YKTBillDetailCsvInfo per transaction.
		ArrayList<YKTBillDetailCsvInfo> yktBillDetailCsvInfoList = new ArrayList<YKTBillDetailCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return yktBillDetailCsvInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return yktBillDetailCsvInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				YKTBillDetailCsvInfo yktBillDetailCsvInfo = new YKTBillDetailCsvInfo();
				yktBillDetailCsvInfo.setAddress(csvFileReader.GetValue(iIndex, "address"));
				yktBillDetailCsvInfo.setIcon(csvFileReader.GetValue(iIndex, "icon"));
				yktBillDetailCsvInfo.setTerm_name(csvFileReader.GetValue(iIndex, "term_name"));
				yktBillDetailCsvInfo.setTrade_time(csvFileReader.GetValue(iIndex, "trade_time"));
				yktBillDetailCsvInfo.setTrade_type(csvFileReader.GetValue(iIndex, "trade_type"));
				// amount and cur_balance are kept as text. No sum or balance check is made, so a
				// running total has to be computed by the consumer.
				yktBillDetailCsvInfo.setAmount(csvFileReader.GetValue(iIndex, "amount"));
				yktBillDetailCsvInfo.setCur_balance(csvFileReader.GetValue(iIndex, "cur_balance"));
				yktBillDetailCsvInfoList.add(yktBillDetailCsvInfo);
			}

		} catch (Exception e) {
			return yktBillDetailCsvInfoList;
		}
		return yktBillDetailCsvInfoList;

	}
	
	// 读取一卡通账单 走势图CSV数据
	public static ArrayList<YKTBillTrendCsvInfo> readYKTBillTrendCsvInfo(String fileCsv) {

		// One YKTBillTrendCsvInfo per point, with just amount and date, kept in input order for
		// plotting.
		ArrayList<YKTBillTrendCsvInfo> yktBillTrendCsvInfoList = new ArrayList<YKTBillTrendCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return yktBillTrendCsvInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return yktBillTrendCsvInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				YKTBillTrendCsvInfo yktBillTrendCsvInfo = new YKTBillTrendCsvInfo();
				yktBillTrendCsvInfo.setAmount(csvFileReader.GetValue(iIndex, "amount"));
				yktBillTrendCsvInfo.setDate(csvFileReader.GetValue(iIndex, "date"));
				yktBillTrendCsvInfoList.add(yktBillTrendCsvInfo);
			}

		} catch (Exception e) {
			return yktBillTrendCsvInfoList;
		}
		return yktBillTrendCsvInfoList;

	}
	
	// 读取红点信息CSV数据
	public static ArrayList<RedPointCsvInfo> readRedPointCsvInfo(String fileCsv) {

		// One RedPointCsvInfo per section, pairing pred_section with its pred_inc_count. Counts
		// stay as text.
		ArrayList<RedPointCsvInfo> redPointCsvInfoList = new ArrayList<RedPointCsvInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return redPointCsvInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return redPointCsvInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				RedPointCsvInfo redPointCsvInfo = new RedPointCsvInfo();
				redPointCsvInfo.setPred_inc_count(csvFileReader.GetValue(iIndex, "pred_inc_count"));
				redPointCsvInfo.setPred_section(csvFileReader.GetValue(iIndex, "pred_section"));
				redPointCsvInfoList.add(redPointCsvInfo);
			}

		} catch (Exception e) {
			return redPointCsvInfoList;
		}
		return redPointCsvInfoList;

	}
	
	// 读取汇总学生荣誉列表
	public static ArrayList<HonorListInfo> readHonorListInfo(String fileCsv) {

		// One HonorListInfo per honor record, with eleven columns covering the record uid, type,
		// grade, title, time, photos, gainer and uploader.
		ArrayList<HonorListInfo> honorListInfoList = new ArrayList<HonorListInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return honorListInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return honorListInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				HonorListInfo honorListInfo = new HonorListInfo();
				// win_record_uid and honor_type_id are stored as given. honor_type_id uses the
				// same header that readHonorTypeInfo reads, so entries can be matched to a type
				// list by that value.
				honorListInfo.setWin_record_uid(csvFileReader.GetValue(iIndex, "win_record_uid"));
				honorListInfo.setHonor_type_name(csvFileReader.GetValue(iIndex, "honor_type_name"));
				honorListInfo.setHonor_grade_num(csvFileReader.GetValue(iIndex, "honor_grade_num"));
				honorListInfo.setHonor_title(csvFileReader.GetValue(iIndex, "honor_title"));
				honorListInfo.setWin_time(csvFileReader.GetValue(iIndex, "win_time"));
				honorListInfo.setHonor_photo_image(csvFileReader.GetValue(iIndex, "honor_photo_image"));
				honorListInfo.setHonor_photo_icon(csvFileReader.GetValue(iIndex, "honor_photo_icon"));
				honorListInfo.setHonor_gainer(csvFileReader.GetValue(iIndex, "honor_gainer"));
				honorListInfo.setUpload_user_name(csvFileReader.GetValue(iIndex, "upload_user_name"));
				honorListInfo.setHonor_gainer_uid(csvFileReader.GetValue(iIndex, "honor_gainer_uid"));
				honorListInfo.setHonor_type_id(csvFileReader.GetValue(iIndex, "honor_type_id"));
				honorListInfoList.add(honorListInfo);
			}

		} catch (Exception e) {
			return honorListInfoList;
		}
		return honorListInfoList;

	}
	
	// 读取荣誉类别列表
	public static ArrayList<HonorTypeInfo> readHonorTypeInfo(String fileCsv) {

		// One HonorTypeInfo per type, an id and name pair. Duplicate ids in the input are not
		// merged.
		ArrayList<HonorTypeInfo> honorTypeInfoList = new ArrayList<HonorTypeInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return honorTypeInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return honorTypeInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				HonorTypeInfo honorTypeInfo = new HonorTypeInfo();
				honorTypeInfo.setHonor_type_id(csvFileReader.GetValue(iIndex, "honor_type_id"));
				honorTypeInfo.setHonor_type_name(csvFileReader.GetValue(iIndex, "honor_type_name"));
				honorTypeInfoList.add(honorTypeInfo);
			}

		} catch (Exception e) {
			return honorTypeInfoList;
		}
		return honorTypeInfoList;

	}
	
	// 读取课表列表
	public static ArrayList<ScheduleListInfo> readScheduleListInfo(String fileCsv) {

		// One ScheduleListInfo per class period. Each period holds its number, start and end time
		// and one course per weekday column.
		ArrayList<ScheduleListInfo> scheduleListInfoList = new ArrayList<ScheduleListInfo>();
		String sSdCard = Environment.getExternalStorageState();
		if (fileCsv == null) {
			return scheduleListInfoList;
		}
		if (!sSdCard.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return scheduleListInfoList;
		}
		try {

			IBXCsvFileReader csvFileReader = new IBXCsvFileReader(fileCsv);
			for (int iIndex = 0; iIndex < csvFileReader.RecordCount(); iIndex++) {
				ScheduleListInfo scheduleListInfo = new ScheduleListInfo();
				scheduleListInfo.setClass_no(csvFileReader.GetValue(iIndex, "class_no"));
				scheduleListInfo.setStart_time(csvFileReader.GetValue(iIndex, "start_time"));
				scheduleListInfo.setEnd_time(csvFileReader.GetValue(iIndex, "end_time"));
				// The seven w_N_course columns fill seven separate setters. A period with no
				// course on some day still gets that setter called with whatever GetValue returns
				// for the cell.
				scheduleListInfo.setW_1_course(csvFileReader.GetValue(iIndex, "w_1_course"));
				scheduleListInfo.setW_2_course(csvFileReader.GetValue(iIndex, "w_2_course"));
				scheduleListInfo.setW_3_course(csvFileReader.GetValue(iIndex, "w_3_course"));
				scheduleListInfo.setW_4_course(csvFileReader.GetValue(iIndex, "w_4_course"));
				scheduleListInfo.setW_5_course(csvFileReader.GetValue(iIndex, "w_5_course"));
				scheduleListInfo.setW_6_course(csvFileReader.GetValue(iIndex, "w_6_course"));
				scheduleListInfo.setW_7_course(csvFileReader.GetValue(iIndex, "w_7_course"));
				scheduleListInfoList.add(scheduleListInfo);
			}

		} catch (Exception e) {
			return scheduleListInfoList;
		}
		return scheduleListInfoList;

	}
	
}
