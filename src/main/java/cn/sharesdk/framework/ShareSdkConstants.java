/*
 * Holds one public static constant, version, fixed at compile time.
 */
package cn.sharesdk.framework;

/**
 * SDK constants; ShareSdkLogs registers version with the SHARESDK log tag.
 */
public class ShareSdkConstants {
	public static final String version = "";
}
