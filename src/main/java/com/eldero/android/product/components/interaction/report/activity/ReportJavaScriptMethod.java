/*
 * Receives calls from JavaScript in the detail page's WebView, where it is registered as js1, and
 * turns each call into an activity launch. method opens the comment list for the stored ids with
 * ctype "2", and method1 and method2 open BaseConfig's video and audio URLs with a view intent.
 */
package com.eldero.android.product.components.interaction.report.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.eldero.android.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.product.config.BaseConfig;

public class ReportJavaScriptMethod {

	private Activity Cactivity;
	private String titleid;
	private String resourceid;

	/**
	 * The ids are fixed when the object is built.
	 */
	public ReportJavaScriptMethod(Activity activity, String tid, String resid) {
		this.Cactivity = activity;
		this.resourceid = resid;
		this.titleid = tid;
	}
	@JavascriptInterface
	public void method(){
		Intent intent = new Intent();
		intent.setClass(Cactivity, CommentListActivity.class);
		intent.putExtra("titleid", titleid);
		intent.putExtra("resourceid", resourceid);
		intent.putExtra("ctype", "2");
		Cactivity.startActivity(intent);
	}
	@JavascriptInterface
	public void method1() {
		final Intent intent = new Intent();
		// A view intent typed video/mp4 lets the system pick a player. Every video placeholder
		// opens the same BaseConfig.videourl.
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(BaseConfig.videourl);
		intent.setDataAndType(uri, "video/mp4");
		Cactivity.startActivity(intent);
	}
	@JavascriptInterface
	public void method2() {
		// Follows method1, using BaseConfig.autiourl typed as audio/MP3.
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.parse(BaseConfig.autiourl), "audio/MP3");
		Cactivity.startActivity(it);
	}
}
