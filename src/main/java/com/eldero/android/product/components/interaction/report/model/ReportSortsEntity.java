/*
 * Plain bean pairing a category id with its display name; neither field is checked, so either may
 * be null until its setter runs.
 */
package com.eldero.android.product.components.interaction.report.model;

import java.io.Serializable;

/**
 * 报料类别，随 Bundle 传到发报料页面，所以可序列化。
 */
public class ReportSortsEntity implements Serializable {
	private String classid;// 类别id
	private String classname;// 类别名称

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
}
