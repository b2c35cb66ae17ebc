package com.norbemex.wisdom.teaching.score.info;

import com.norbemex.wisdom.teaching.message.info.TeacherSwitchClassCourseInfo;

/**
 * One of the teacher's classes as the video class chooser lists it: the same columns as the class
 * switch's list.
 */
public class VideoClassInfo extends TeacherSwitchClassCourseInfo {
}
