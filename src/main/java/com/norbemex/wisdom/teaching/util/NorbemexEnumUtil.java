/*
 * Groups the app's enums whose constants carry a string code, and each enum returns that code from
 * toString. Code that stores or compares these values therefore works with the string, not the
 * constant name. ConfigType and CacheListType turn a code back into a constant with fromString,
 * which falls back to a default instead of throwing. The other enums convert only one way, and
 * TransCode lists the transaction codes.
 */
package com.norbemex.wisdom.teaching.util;

public class NorbemexEnumUtil {
	public enum ConfigType {
		Using("using"), Testing("testing");

		/**
		 * The constructor always overwrites this initial value, so every constant has its own
		 * code.
		 */
		private String value = "";

		private ConfigType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}

		/**
		 * value must not be null, because equals is called on it. Matching is case-sensitive, so
		 * "Testing" and any unknown string such as "prod" give Using.
		 */
		public static ConfigType fromString(String value) {
			ConfigType type = ConfigType.Using;
			if (value.equals(ConfigType.Using.toString())) {
				type = ConfigType.Using;
			} else if (value.equals(ConfigType.Testing.toString())) {
				type = ConfigType.Testing;
			}
			return type;
		}
	}

	public enum UserRole {
		/**
		 * No fromString exists here, so a role code can be produced but not parsed back by this
		 * enum.
		 */
		None("none"), Parent("parent"), Teacher("teacher");

		private String value = "";

		private UserRole(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}

	public enum CacheListType {
		None("none"), Notice("notice"), EduSubject("edu_subject"), ClassAlbum(
				"class_album"), SchoolAlbum("school_album"), SelfAlbum(
				"self_album");

		private String value = "";

		private CacheListType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}

		/**
		 * Only "notice" and "edu_subject" map back. Any other string, including the three album
		 * codes, gives None, and a null value throws.
		 */
		public static CacheListType fromString(String value) {
			CacheListType type = CacheListType.None;
			if (value.equals(CacheListType.Notice.toString())) {
				type = CacheListType.Notice;
			} else if (value.equals(CacheListType.EduSubject.toString())) {
				type = CacheListType.EduSubject;
			}
			return type;
		}
	}

	public enum SpinnerUnit {
		/**
		 * None and Sizes both have empty text, so their toString results are equal and cannot tell
		 * them apart.
		 */
		None(""), Seconds("秒"), Hours("小时"), Times("次"), Counts("个"), Bytes(
				"字节"), DBm("dBm"), Sizes("") ,Days("天");

		private String value = "";

		private SpinnerUnit(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}

	public enum ChartType {
		/**
		 * The text of these constants is a display label in Chinese, not a lowercase code like the
		 * other enums.
		 */
		LineGraph("折线图"), ColumnGraph("柱状图"), CircleGraph("圆饼图");

		private String value = "";

		private ChartType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}

	public enum ListViewStyle {
		ListView("listview"), ImageText("imagetext"), Forum("forum");
		private String value = "";

		private ListViewStyle(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}

	public enum UpgradeStyle {

		/**
		 * The codes are none, force and prompt. This enum has no parser, so incoming strings must
		 * be compared with toString.
		 */
		None("none"), Force("force"), Prompt("prompt");

		private String value = "";

		private UpgradeStyle(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}

	/**
	 * 交易代码
	 */
	public enum TransCode {

		/**
		 * app启动
		 */
		AppStartup("app_startup"),
		/**
		 * app退出
		 */
		AppExit("app_exit"),

		/**
		 * ui显示
		 */
		UIShow("ui_show"),
		/**
		 * h5显示
		 */
		H5Show("h5_show"),
		/**
		 * 登录
		 */
		UserLogin("user_login"),
		/**
		 * 退出
		 */
		UserLogout("user_logout"),
		/**
		 * 获取用户信息
		 */
		UserInfoGet("user_info_get"),
		/**
		 * 设置用户信息
		 */
		UserInfoSet("user_info_set"),
		/**
		 * 账户查询
		 */
		UserAccountInfoGet("user_account_info_get"),
		/**
		 * 上报摇奖者
		 */
		ShakeEnter("shake_enter"),
		/**
		 * 兑奖
		 */
		ExchangeYpSubmit("exchange_yp_submit"),
		/**
		 * 电子卡消费
		 */
		EcardConsume("ecard_consume"),
		/**
		 * 问卷提交
		 */
		HdictFillInSubmit("hdict_fillin_submit"),
		/**
		 * 游戏服务可开启
		 */
		GamedServiceCanOpen("gamed_service_can_open"),
		/**
		 * 显示开始兑换
		 */
		ExchangeOpenDetail("exchange_open_detail"),
		/**
		 * 摇奖结束
		 */
		ShakeOver("shake_over"),
		/**
		 * 上报应用状态
		 */
		UploadAppdStatus("upload_appd_status"),

		/**
		 * 推送
		 */
		HasQpush("has_qpush"),
		/**
		 * 发布通知
		 */
		JxtNotifyPublish("jxt_notify_publish"),
		/**
		 * 讲座播放上报
		 */
		TxtLecturePlayReport("txt_lecture_play_report"),
		/**
		 * 留言回复
		 */
		JxtLeaspeechReply("jxt_leaspeech_reply"),
		/**
		 * 论坛新主题
		 */
		BBSNewSubject("bbs_new_subject"),
		
		/**
		 * 论坛回复
		 */
		BBSNewReply("bbs_new_reply"),
		
		/**
		 * 登录论坛
		 */
		BBSUserLogin("bbs_user_login"),
		
		/**
		 * 用户切换老师班级课程
		 */
		UserSwitchTeacherClassCourse("user_switch_teacher_class_course"),
		
		/**
		 * 云相册中心创建相册
		 */
		CPhotoAlbumCreate("jxt_cphoto_album_create"),
		/**
		 * 云相册中心 删除相册
		 */
		CPhotoAlbumDelete("jxt_cphoto_album_delete"),
		/**
		 * 云相册中心 删除照片
		 */
		CPhotoPictureDelete("jxt_cphoto_picture_delete"),
		/**
		 * 云相册中心 照片评论
		 */
		CPhotoAlbumCommentCreate("jxt_cphoto_album_comment_create"),
		/**
		 * 考试中心 下载试卷
		 */
		TxtExamDownloadPaper("txt_exam_download_paper"),
		
		/**
		 * 云相册中心 评论删除
		 */
		CPhotoAlbumCommentDelete("jxt_cphoto_album_comment_delete"),
		
		/**
		 * 考试中心 提交试卷
		 */
		TxtExamSubmitFillin("txt_exam_submit_fillin"),
		
		/**
		 * 点名签到
		 */
		RollCallSubmit("rollc_submit_rollc_result"),
		/**
		 * 考勤签到
		 */
		RollCallNewSubmit("atten_submit_atten_result"),
		
		/**
		 * 获取手机验证码
		 */
		GetMobileVerific("vcode_send_verification"),
		/**
		 *	手机验证码登陆
		 */
		VerificLogin("vcode_user_login"),
		/**
		 * 切换账户
		 */
		UserSwitchOneAccountLogin("vcode_user_switch_account"),
		/**
		 * 校服投票
		 */
		ClothesVoteSubumit("gdc_submit_vote"),
		/**
		 * 微课投票
		 */
		WeiKeSubMitVote("wkx_submit_vote"),
		/**
		 * 样品兑换等待
		 */
		ExchangeWaitProductStart("exchange_wait_product_start"),
		
		/**
		 *等待查询结果
		 */
		ExchangeWaitProductSubmit("exchange_wait_product_submit"),
		
		/**
		 * 进入摇一摇页面
		 */
		RollingEnter("rolling_enter"),
		
		/**
		 * 摇一摇摇动
		 */
		RollingStart("rolling_start"),
		
		/**
		 * 发送验证码
		 */
		SendVerificationCode("send_verification_code");
		/**
		 * The code is not always derived from the constant name; for example, RollCallSubmit
		 * carries "rollc_submit_rollc_result". Always send toString, never name().
		 */
		private String value = "";
		private TransCode(String value) {
			this.value = value;
		}
		@Override
		public String toString() {
			// There is no reverse lookup, so matching an incoming code needs a loop over values()
			// comparing toString.
			return this.value;
		}
	}
}
