// Stand-in for an obfuscated MobTools class (no registry serves MobTools): scales design sizes to the device, for ScreenScaler.
package com.mob.tools.j;

import android.content.Context;

public class l_2 {
	/** Scales a size designed for a screen baseWidth pixels wide to the device's screen width. */
	public static int a(Context context, int baseWidth, int size) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		return (int) (((float) size) * screenWidth / baseWidth + 0.5f);
	}

	/** Scales a size designed for the given density to the device's density. */
	public static int a(Context context, float baseDensity, int size) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (size * density / baseDensity + 0.5f);
	}

	/** The device's screen width in pixels. */
	public static int k(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
