// Stand-in for an obfuscated MobSDK class (no registry serves it): records the version of each SDK tag, for ShareSdkLogs.
package com.mob.d.t;

import java.util.HashMap;

public class a_2 {
	private static final a_2 INSTANCE = new a_2();
	private final HashMap<String, String> versions = new HashMap<String, String>();

	public static a_2 a() {
		return INSTANCE;
	}

	public synchronized void a(String tag, String version) {
		versions.put(tag, version);
	}
}
