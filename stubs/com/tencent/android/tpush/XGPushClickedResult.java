/*
 * Stand-in for the Tencent XG push SDK (XGPushClickedResult): a clicked notification, action type 0
 * being a click, with the custom content (a JSON string) sent along.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final int actionType;
	private final String customContent;

	public XGPushClickedResult(int actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	public int getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}
}
