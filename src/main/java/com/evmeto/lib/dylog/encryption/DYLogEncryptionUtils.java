/*
 * Static signing settings that SignInterceptor reads: an app id, which stays android1 until
 * setAppId is called, and a server code, 0 for release and 1 for anything else.
 */
package com.evmeto.lib.dylog.encryption;

public class DYLogEncryptionUtils {
	private static String appId = "android1";
	public static String clientSys = "android";
	private static int serverCode = 0;

	public static void setAppId(String id) {
		appId = id;
	}

	public static int getServerCode() {
		return serverCode;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setServerType(ServerType serverType) {
		if(ServerType.SERVERTYPE_RELEASE == serverType) {
			serverCode = 0;
		}else{
			serverCode = 1;
		}
	}

	public enum ServerType {
		SERVERTYPE_RELEASE,
		SSERVERTYPE_TEST
	}
}
