/*
 * Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ): the QQ platform's name for
 * ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
