/*
 * Holds one video's file, size, duration and description as strings, stored and returned without
 * checks.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class NewsVideoInfo {
	/**
	 * Setters accept null and store it as is.
	 */
	private String puctaVideo = "";
	private String videoFile = "";
	/**
	 * Size and duration are text with no unit fixed here; a caller doing arithmetic must parse
	 * them and handle the empty default.
	 */
	private String videoFileSize = "";
	private String videoDuration = "";
	private String videoDesc = "";

	public String getPuctaVideo() {
		return puctaVideo;
	}

	public void setPuctaVideo(String puctaVideo) {
		this.puctaVideo = puctaVideo;
	}

	public String getVideoFile() {
		return videoFile;
	}

	public void setVideoFile(String videoFile) {
		this.videoFile = videoFile;
	}

	public String getVideoFileSize() {
		return videoFileSize;
	}

	public void setVideoFileSize(String videoFileSize) {
		this.videoFileSize = videoFileSize;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getVideoDesc() {
		return videoDesc;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}
}
