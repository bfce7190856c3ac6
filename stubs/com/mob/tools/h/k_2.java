// Stand-in for an obfuscated MobTools class (no registry serves MobTools): a name-value pair, for OAuthSigner.
package com.mob.tools.h;

public class k_2<T> {
	public final String a;
	public final T b;

	public k_2(String name, T value) {
		this.a = name;
		this.b = value;
	}
}
