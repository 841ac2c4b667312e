/*
 * Carries one directory entry as an id, an organisation name, an icon URL and a number, all
 * Strings; PhoneNumListAdapter reads the last three, and the id has only a setter.
 */
package com.eldero.android.product.components.servicelife.phoneNum.model;

/**
 * 便民电话列表的一项：单位名称、图标和座机号码
 */
public class PhoneNumListEntity {

	private String id;		//电话id
	private String name;		//单位名称
	private String imgurl;		//单位图标
	private String num;		//座机号码

	public void setId(String id) {
		this.id = id;
	}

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
}
