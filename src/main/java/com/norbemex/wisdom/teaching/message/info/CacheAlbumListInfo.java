/*
 * A record with public mutable text fields and no methods; code reads and writes the fields
 * directly, and none is ever null unless set so.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One album post of an album list (the reply's first data CSV, or the list cache). Every field is
 * text and starts empty.
 */
public class CacheAlbumListInfo {
	public String photoalbumUid = ""; // 相册UID
	public String userName = ""; // 发布人姓名
	public String userHeadIcon = ""; // 发布人头像URL
	public String photoalbumDesc = ""; // 相册描述
	public String createTime = ""; // 发布时间 yyyy-MM-dd HH:mm:ss
	public String canBeDel = ""; // Y: 当前用户可以删除
}
