package com.norbemex.wisdom.teaching.message.response;

/**
 * Reply to user_switch_teacher_class_course: the user's data on the new class.
 */
public class UserSwitchTeacherClassCourseResponse extends LoginResponse {

}
