// Stand-in for an obfuscated MobTools class (no registry serves MobTools): makes the Handler that CallbackHandler posts through.
package com.mob.tools;

import android.os.Handler;
import android.os.Looper;

public class b {
	public static Handler a(Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback);
	}
}
