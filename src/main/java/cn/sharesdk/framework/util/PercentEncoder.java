/*
 * Encodes text byte by byte after converting it to UTF-8, so a non-ASCII character becomes several
 * %XX groups.
 */
package cn.sharesdk.framework.util;

import java.nio.charset.Charset;

/**
 * 百分号编码：字母、数字和safeChars中的字符原样保留，其余按UTF-8字节编码为%XX
 */
public class PercentEncoder {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private final String safeChars;
	private final boolean plusForSpace;

	/**
	 * @param safeChars 不编码的字符
	 * @param plusForSpace 为true时空格编码为'+'，否则为%20
	 */
	public PercentEncoder(String safeChars, boolean plusForSpace) {
		this.safeChars = safeChars;
		this.plusForSpace = plusForSpace;
	}

	public String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (byte b : text.getBytes(Charset.forName("utf-8"))) {
			// Masks the signed byte to 0–255; without it a byte such as 0xE4 would be negative and
			// index HEX out of range.
			int c = b & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| (c < 0x80 && safeChars.indexOf(c) >= 0)) {
				out.append((char) c);
			} else if (c == ' ' && plusForSpace) {
				out.append('+');
			} else {
				// High nibble, then low nibble: a space without plusForSpace is 0x20 and gives
				// %20.
				out.append('%').append(HEX[c >> 4]).append(HEX[c & 0xf]);
			}
		}
		return out.toString();
	}
}
