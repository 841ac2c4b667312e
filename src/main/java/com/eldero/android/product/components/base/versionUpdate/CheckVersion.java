/*
 * Asks the server whether a newer app build exists and acts on the JSON answer: a toast, an
 * upgrade dialog the user may decline, or a dialog without a decline button that tries to stay
 * open. On confirmation it hands the download URL to DownLoadApp. One shared instance serves all
 * callers. requestNewVersion starts the request, the success callback collects the reply into a
 * map of strings, and the prompt methods read the prompt text and download URL from that map. Only
 * the from value "about" produces toasts for errors, server notices and the already-latest case.
 */
package com.eldero.android.product.components.base.versionUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

public class CheckVersion {
	/**
	 * Passed as the request code on every request; neither callback reads the code it gets back.
	 */
	private static int REQUESTFLAG = 0;
	/**
	 * Created eagerly when the class loads; the private constructor makes getInstance the only way
	 * to reach it.
	 */
	private static CheckVersion checkVersion = new CheckVersion();

	private CheckVersion() {

	}

	public static CheckVersion getInstance() {
		return checkVersion;
	}

	/**
	 * pDialog may be null. When given, it is dismissed first in either callback, before any
	 * parsing. The call returns at once, and the result arrives through the listener.
	 */
	public void requestNewVersion(final String from, final Activity context, final ProgressDialog pDialog) {
		// 请求最新版本信息
		String requestUrl = BaseRequestUrl.getInstance().getUpdateUrl();
		NetRequestOnThread.getRequestOnThread(requestUrl, REQUESTFLAG, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				if (pDialog != null) {
					pDialog.dismiss();
				}
				String successJson = values.getString(Constant.JSON_BACK);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				try {
					// 解析返回的JSON数据
					JSONObject isHasNew = new JSONObject(successJson);
					// A reply carrying both modecode and message is treated as a server notice,
					// and handling ends here even if hasnew is also present.
					if ((!isHasNew.isNull("modecode")) && (!isHasNew.isNull("message"))) {
						if ("about".equals(from)) {
							MyToast.getInstance().showToast(isHasNew.getString("message"), context);
						}
						return;
					}

					// A reply without hasnew, or with any value other than "0", "1" or "2", falls
					// through with no visible effect.
					if (!isHasNew.isNull("hasnew")) {// 表示是否有新版本
						String newString = isHasNew.getString("hasnew");

						if ("0".equals(newString)) {// 未升级
							if ("about".equals(from)) {
								MyToast.getInstance().showToast(context.getString(R.string.check_version_mostnew_app), context);
							}
						} else if ("1".equals(newString)) {// 可更新版本
							// Missing keys are left out of the map, so the dialog later reads null
							// for a missing prompt or download URL.
							if (!isHasNew.isNull("updatemsg")) {
								JSONObject newVersionJson = isHasNew.getJSONObject("updatemsg");
								if (!newVersionJson.isNull("newversion")) {
									hashMap.put("newversion", newVersionJson.getString("newversion"));
								}
								if (!newVersionJson.isNull("prompt")) {
									hashMap.put("prompt", newVersionJson.getString("prompt"));
								}
							}
							if (!isHasNew.isNull("downloadurl")) {
								hashMap.put("downloadurl", isHasNew.getString("downloadurl"));
							}
							if (!isHasNew.isNull("html")) {
								hashMap.put("html", isHasNew.getString("html"));
							}						
							promptUser(context, hashMap);
						} else if ("2".equals(newString)) {// 强制升级版本
							if (!isHasNew.isNull("updatemsg")) {
								JSONObject newVersionJson = isHasNew.getJSONObject("updatemsg");
								if (!newVersionJson.isNull("newversion")) {
									hashMap.put("newversion", newVersionJson.getString("newversion"));
								}
								if (!newVersionJson.isNull("prompt")) {
									hashMap.put("prompt", newVersionJson.getString("prompt"));
								}
							}
							if (!isHasNew.isNull("downloadurl")) {
								hashMap.put("downloadurl", isHasNew.getString("downloadurl"));
							}
							if (!isHasNew.isNull("html")) {
								hashMap.put("html", isHasNew.getString("html"));
							}
						
							promptmust_User(context, hashMap);
						}

					}
				} catch (Exception e) {
					// Malformed JSON, or updatemsg not being an object, ends up here, and the user
					// sees nothing.
					e.printStackTrace();
				}

			}


			@Override
			public void onFail(Bundle values, int requestCode) {
				if (pDialog != null) {// 关闭正在加载进程对话框
					pDialog.dismiss();
				}
				// Error toasts appear only for the about screen; a JSON_BACK value matching
				// neither constant shows nothing.
				if ("about".equals(from)) {
					String failResult = values.getString(Constant.JSON_BACK);
					if (Constant.SERVER_ERROR.equals(failResult)) {
						Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
					} else if (Constant.BAD_NetWork.equals(failResult)) {
						Toast.makeText(context, R.string.bad_net, Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

	}

	// 提示用户是否升级
	private void promptUser(final Context context, final HashMap<String, String> hashMap) {
		// The dialog is built on BaseActivity.context, while the confirm action passes the context
		// argument on to the download. The cancel button has no listener, so it only closes the
		// dialog.
		new AlertDialog.Builder(BaseActivity.context).setTitle(R.string.check_version_prompt_update)
				.setMessage(hashMap.get("prompt"))
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// 升级应用
						updateApp(context, hashMap.get("downloadurl"));
					}
				}).setNegativeButton(R.string.cancle, null).show().setCanceledOnTouchOutside(false);
	}

	// 提示用户是否升级 不可取消
	private void promptmust_User(final Context context, final HashMap<String, String> hashMap) {
		// There is no negative button, and touching outside is disabled below, so confirming is
		// the only button action offered.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.check_version_prompt_update).setMessage(hashMap.get("prompt"))
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// 升级应用
						updateApp(context, hashMap.get("downloadurl"));
					}
				}).show();
		dialog.setCanceledOnTouchOutside(false);
		try { // 用java反射动态改变对话框的一个变量mShowing的值为false便可强制对话框不消失
			// getSuperclass assumes the concrete dialog class directly extends the class that
			// declares mShowing. If the lookup or the write fails, the stack trace is printed and
			// the dialog behaves like an ordinary one.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);// true 可以让弹出框自动关闭
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 下载新版本，并且安装
	private void updateApp(Context context, String downloadUrl) {
		// Each confirmation starts a new task. A null URL makes the task fail inside its own try
		// block and return null.
		DownLoadApp downLoadNewApp = new DownLoadApp(context, downloadUrl);
		downLoadNewApp.execute();
	}
}
