/*
 * Exposes one JavaScript-callable method to a WebView page, which only writes an info log entry.
 */
package com.evmeto.vehicle.h5;

import android.webkit.JavascriptInterface;

import com.evmeto.lib.dylog.DYLogManager;

public class HostJsInterface {
	//目前仅记录日志
	@JavascriptInterface
	public void logoutAndBack() {
		DYLogManager.logInfo("DYJavaScriptInterface", "logoutAndBack");
	}
}
