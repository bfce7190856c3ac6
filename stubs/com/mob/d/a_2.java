// Stand-in for an obfuscated MobSDK type (no registry serves it): location info whose a() gives the country code, for CountryFilter.
package com.mob.d;

public interface a_2 {
	String a();
}
