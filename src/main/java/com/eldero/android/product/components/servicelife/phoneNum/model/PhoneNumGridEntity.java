/*
 * Carries one directory category as an id, a name and an icon URL; PhoneMainGridAdapter reads only
 * the name and the icon URL.
 */
package com.eldero.android.product.components.servicelife.phoneNum.model;

/**
 * 便民电话分类（首页宫格的一项）
 */
public class PhoneNumGridEntity {

	private String id;		//分类id
	private String name;		//分类名称
	private String imgurl;		//分类图标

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
}
