/*
 * Holds a user's profile both as a row of the userinfo table and as a Serializable object that can
 * travel in a Bundle, as UserParserJson does after login. The stored columns are id, name, type,
 * head image URL, phone and email. password and code are marked transient and so never reach the
 * table.
 */
package com.eldero.android.product.components.base.user.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 登录用户信息：登录成功后存入本地数据库，按 type 读取
 * （0 账号，1 手机，2 QQ，3 新浪微博，6 设备匿名用户）。
 */
@Table(name = "userinfo")
public class UserInfoEntity implements Serializable {
	/**
	 * Declared explicitly so that serialized copies do not depend on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Row key with no accessor in this class; userId is a plain column, so two rows may hold the
	 * same userId.
	 */
	@Id(column = "tid")
	private int tid;
	@Column(column = "userid")
	private String userId = "";
	@Column(column = "username")
	private String userName = "";
	@Column(column = "type")
	private String type = "";
	@Column(column = "headurl")
	private String headUrl = "";
	@Column(column = "phone")
	private String phone = "";
	@Column(column = "email")
	private String email = "";
	/** 密码和短信验证码只随注册请求发送，不存库 */
	@Transient
	private String password = "";
	@Transient
	private String code = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
