/*
 * Lazily creates one shared Logger tagged "SHARESDK" and passes that tag with
 * ShareSdkConstants.version to com.mob.d.t.a_2; calling initLogger again replaces the logger.
 */
package cn.sharesdk.framework.util;

import cn.sharesdk.framework.ShareSdkConstants;
import com.mob.tools.log.Logger;

/**
 *SDK LOG 类
 */
public class ShareSdkLogs {
	private static Logger logger;
	
	public static Logger initLogger(){
		logger = Logger.getLogger("SHARESDK");
		com.mob.d.t.a_2.a().a("SHARESDK", ShareSdkConstants.version);
		return logger;
	}
	public static Logger getLogger(){
		if(logger == null){
			initLogger();
		}
		return logger;
	}
	
}
