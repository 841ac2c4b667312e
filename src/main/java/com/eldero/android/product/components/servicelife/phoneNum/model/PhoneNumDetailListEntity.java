/*
 * Carries one directory entry's detail: organisation name, picture URL, phone number and
 * description. Each is a String with a matching getter and setter and no checks, so any field may
 * be null until set.
 */
package com.eldero.android.product.components.servicelife.phoneNum.model;

/**
 * 便民电话详情：单位名称、图片、号码和简介
 */
public class PhoneNumDetailListEntity {

	private String name;		//单位名称
	private String imgurl;		//单位图片
	private String num;		//电话号码
	private String detail;		//简介

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
