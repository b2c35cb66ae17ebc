package com.norbemex.wisdom.teaching.message.info;

/**
 * One key and value of a ui_show reply's template-attribute CSV, such as 标题 (the screen's title).
 */
public class TemplateAttrCsvInfo extends GeneralCsvInfo {
}
