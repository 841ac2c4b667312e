/*
 * Stand-in for the Tencent XG push SDK (XGPushRegisterResult): a token registration result; the app
 * reads nothing from it.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
