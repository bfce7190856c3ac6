/*
 * Reports whether the code returned by info.a() is one of two map keys, "jp" or "us"; the lookup
 * is exact and case-sensitive, so "JP" or null gives false.
 */
package cn.sharesdk.framework.util;

import java.util.HashMap;

/**
 * 国家过滤器，判断国家代码是否在列表中
 *
 */
public class CountryFilter {
	private HashMap<String,String> countryNames;
	
	public CountryFilter(){
		countryNames = new HashMap<String,String>();
		countryNames.put("jp","Japan");
		countryNames.put("us","United States of America");
	}
	
	public boolean isSupported(com.mob.d.a_2 info) {		
		String country = info.a();
		if (countryNames.containsKey(country)) {
			return true;
		}
		return false;
	}	
}
