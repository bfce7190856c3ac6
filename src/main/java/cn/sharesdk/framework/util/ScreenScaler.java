/*
 * Passes a stored Context with baseValue or scaleFactor to com.mob.tools.j.l_2.a; setAppContext
 * must run first since appContext is null until then, and the public fields affect every later
 * call.
 */
package cn.sharesdk.framework.util;

import android.content.Context;

public class ScreenScaler {
	public static float scaleFactor = 1.5f;
	public static int baseValue = 540;
    private static Context appContext;
	
	public static void setAppContext(Context context){
		if(appContext == null || appContext != context.getApplicationContext()){
			appContext = context;
		}
	}
	
	public static int scaleByBase(int dpi) {
        return com.mob.tools.j.l_2.a(appContext, baseValue, dpi);
	}
	
	public static int scaleByFactor(int dpi) {
        return com.mob.tools.j.l_2.a(appContext, scaleFactor, dpi);
	}
	
}
