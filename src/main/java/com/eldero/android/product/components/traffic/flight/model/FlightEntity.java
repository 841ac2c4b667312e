/*
 * Plain holder for one home-screen item: a label with a getter, and an int icon that can be set
 * but not read back here.
 */
package com.eldero.android.product.components.traffic.flight.model;

/**
 * 航班首页的一项：名称和图标
 */
public class FlightEntity {

	private String classname;		//名称
	private int classimage;		//图标

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setClassimage(int classimage) {
		this.classimage = classimage;
	}
}
