/*
 * Holds one feedback record as plain strings. Only the feedback text, creation time and login name
 * can be read back; the id, site id and contact have setters alone.
 */
package com.eldero.android.product.application.model.entity;

/**
 * 意见反馈列表中的一条反馈
 */
public class OpinionEntity {
	private String i_id;
	private String i_siteid;
	private String vc_feedback;//反馈内容
	private String c_contact;//联系方式
	/**
	 * Kept as a string, so callers must parse it to a number before formatting it as a date.
	 */
	private String vc_createtime;//反馈时间（毫秒）
	private String vc_userloginname;//反馈人登录名

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public void setI_siteid(String i_siteid) {
		this.i_siteid = i_siteid;
	}

	public String getVc_feedback() {
		return vc_feedback;
	}

	public void setVc_feedback(String vc_feedback) {
		this.vc_feedback = vc_feedback;
	}

	public void setC_contact(String c_contact) {
		this.c_contact = c_contact;
	}

	public String getVc_createtime() {
		return vc_createtime;
	}

	public void setVc_createtime(String vc_createtime) {
		this.vc_createtime = vc_createtime;
	}

	public String getVc_userloginname() {
		return vc_userloginname;
	}

	public void setVc_userloginname(String vc_userloginname) {
		this.vc_userloginname = vc_userloginname;
	}
}
