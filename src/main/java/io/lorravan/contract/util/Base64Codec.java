/*
 * Converts between bytes and standard Base64 text, and formats bytes as uppercase hex. encode
 * packs each three bytes into four alphabet characters, adds a space after every 15 groups and
 * pads a short tail with '='. decode passes the text to decodeInto, which skips whitespace, turns
 * each four-character group into bytes via decodeSextet and stops at padding.
 */
package io.lorravan.contract.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();
	private static byte[] KEY_BYTES = { 1, 2, 3, 4, 5, 6, 7, 8 };

	public static String encode(byte[] data) {
		int c;
		int len = data.length;
		StringBuffer ret = new StringBuffer((data.length * 3) / 2);
		int i = 0;
		int lineno = 0;
		// Each pass packs three bytes into a 24-bit value and emits its four 6-bit slices, high
		// first; for example bytes 0x4D 0x61 0x6E give 0x4D616E, slices 19, 22, 5, 46, text
		// "TWFu".
		for (i = 0; i <= len - 3; i += 3) {
			int tmp = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8) | (data[i + 2] & 0xFF);

			c = (tmp >> 18) & 0x3F;
			ret.append(ALPHABET[c]);
			c = (tmp >> 12) & 0x3F;
			ret.append(ALPHABET[c]);
			c = (tmp >> 6) & 0x3F;
			ret.append(ALPHABET[c]);
			c = (tmp) & 0x3F;
			ret.append(ALPHABET[c]);
			lineno++;
			// A space follows every 60 output characters; decodeInto skips it again.
			if (lineno >= 15) {
				ret.append(" ");
				lineno = 0;
			}
		}

		i += 0;

		// After the loop i is the first unread byte, so one or two bytes may remain: two bytes
		// give three characters plus one '=', one byte gives two characters plus "==".
		if (i == len - 2) {
			int tmp = ((data[i] & 0xFF) << 16) | (((data[i + 1] & 0xFF)) << 8);

			c = (tmp >> 18) & 0x3F;
			ret.append(ALPHABET[c]);
			c = (tmp >> 12) & 0x3F;
			ret.append(ALPHABET[c]);
			c = (tmp >> 6) & 0x3F;
			ret.append(ALPHABET[c]);
			ret.append("=");
		} else if (i == len - 1) {

			int tmp = ((data[i] & 0xFF) << 16);
			c = (tmp >> 18) & 0x3F;
			ret.append(ALPHABET[c]);
			c = (tmp >> 12) & 0x3F;
			ret.append(ALPHABET[c]);

			ret.append("==");
		}
		return ret.toString();
	}

	public static String toHex(byte[] b) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			String h = Integer.toHexString(b[i] & 0xFF);
			if (h.length() == 1)
				h = "0" + h;
			ret.append(h.toUpperCase());
		}
		return ret.toString();
	}

	public static byte[] decode(String input) {
		ByteArrayOutputStream bais = new ByteArrayOutputStream();

		try {
			decodeInto(input, bais);
		} catch (IOException e) {
			throw new RuntimeException();
		}

		byte[] ret = bais.toByteArray();
		try {
			bais.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return ret;
	}

	private static void decodeInto(String input, OutputStream os) throws IOException {
		int len = input.length();
		int i = 0;

		while (true) {
			while (i < len && input.charAt(i) <= ' ')
				i++;

			if (i == len)
				break;

			// Reads four characters from i, so once whitespace is skipped the text must come in
			// complete groups of four.
			int tri = (decodeSextet(input.charAt(i)) << 18)
					+ (decodeSextet(input.charAt(i + 1)) << 12)
					+ (decodeSextet(input.charAt(i + 2)) << 6)
					+ (decodeSextet(input.charAt(i + 3)));

			os.write((tri >> 16) & 255);
			if (input.charAt(i + 2) == '=')
				break;
			os.write((tri >> 8) & 255);
			if (input.charAt(i + 3) == '=')
				break;
			os.write((tri) & 255);

			i += 4;
		}
	}

	private static int decodeSextet(char code) {
		if (code >= 'A' && code <= 'Z')
			return code - 'A';
		if (code >= 'a' && code <= 'z')
			return 26 + code - 'a';
		if (code >= '0' && code <= '9')
			return 52 + code - '0';
		if (code == '+')
			return 62;
		if (code == '/')
			return 63;
		if (code == '=')
			return 0;
		throw new RuntimeException("unexpected code: " + code);
	}
}
