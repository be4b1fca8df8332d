package com.prirara.lib.plugin;

/**
 * 根据应用包名反馈的应用分类信息(category, tags), 年龄段信息(ages), 性别信息(sex) 
 *
 */
public class AppInfo {
	/**
	 * 包名
	 */
	public String pkgname;
	/**
	 * 类型
	 */
	public String category;
	/**
	 * 爱好偏好
	 */
	public String tags;
	/**
	 * 年龄段
	 */
	public String ages;
	/**
	 * 性别
	 */
	public String sex;

}
