package cn.sharesdk.framework.util;

import cn.sharesdk.framework.ShareSdkConstants;

/**
 *SDK LOG 类
 */
public class ShareSdkLogs {
	private static com.mob.tools.g.c logger;
	
	public static com.mob.tools.g.c initLogger(){
		logger = com.mob.tools.g.c.b("SHARESDK");
		com.mob.d.t.a_2.a().a("SHARESDK", ShareSdkConstants.version);
		return logger;
	}
	public static com.mob.tools.g.c getLogger(){
		// Initializes on first use, and later calls return the same logger.
		if(logger == null){
			initLogger();
		}
		return logger;
	}
	
}
