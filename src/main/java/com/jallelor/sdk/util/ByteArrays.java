/*
 * Byte array helpers. prepend puts start in a list ahead of rest and hands it to concat, which
 * sums the lengths, allocates once and copies each array in order. reverse builds a reversed copy.
 */
package com.jallelor.sdk.util;

import java.util.ArrayList;
import java.util.List;

public class ByteArrays {

    // returns start followed by every array in rest
    public static byte[] prepend(byte[] start, List<byte[]> rest) {
        List<byte[]> bytes = new ArrayList<>();
        bytes.add(start);
        bytes.addAll(rest);
        return ByteArrays.concat(bytes.toArray(new byte[bytes.size()][]));
    }

    public static byte[] concat(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] array : arrays) {
            totalLength += array.length;
        }
        byte[] result = new byte[totalLength];
        int currentIndex = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, currentIndex, array.length);
            currentIndex += array.length;
        }
        return result;
    }

    public static byte[] reverse(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            // Index i goes to the mirrored slot; with length 3, in[0] lands in out[2] and in[1]
            // stays at out[1].
            out[in.length - i - 1] = in[i];
        }
        return out;
    }
}
