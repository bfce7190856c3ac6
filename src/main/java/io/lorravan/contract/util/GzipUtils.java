/*
 * Compresses strings into gzip bytes and decompresses gzip or zlib data back into bytes or
 * strings. The methods do not call one another except for thin wrappers: compressToBytes delegates
 * to gzipBytes, and gunzipToUtf8String delegates to gunzipToString, each passing UTF-8. Each call
 * builds its own streams. The gzip methods return null for null or empty input.
 */
package io.lorravan.contract.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

public class GzipUtils {
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";

    /**
     * gzipped InputStream output buffer
     */
    public static ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream(10240);

    /**
     * gzipped InputStream read buffer
     */
    public static byte[] readBuffer = new byte[1024];

    public static byte[] compressToBytes(String str) {
        return gzipBytes(str, CHARSET_UTF8);
    }

    /**
     * Decompresses a gzip byte array into raw bytes; a bad header or corrupt data gives null
     * rather than an exception.
     */
    public static byte[] gunzip(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try {
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at the end of the gzip stream, which ends the loop.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    public static String gunzipToUtf8String(byte[] bytes) {
        return gunzipToString(bytes, CHARSET_UTF8);
    }

    static
    byte[] gzipBytes(String str, String encoding) {
        // A null or empty string gives null, not an empty gzip stream, so callers must check the
        // result before using it.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding));
            // close finishes the deflater and writes the gzip trailer (CRC and length); reading
            // out before this would give a truncated stream that gunzip rejects.
            gzip.close();
        } catch (IOException e) {

        }
        return out.toByteArray();
    }

    /**
     * unzip给定字节数组，返回字符串
     *
     * @param bytes    给定的字节数组
     * @param encoding 字节转换为字符串的编码
     */
    public static String gunzipToString(byte[] bytes, String encoding) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // These locals shadow the static fields of the same names, so concurrent calls do not
        // share buffers.
        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream(10240);
        byte[] readBuffer = new byte[1024];
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try {
            GZIPInputStream unzip_stream = new GZIPInputStream(in);
            int bytes_read;
            // Read the uncompressed bytes from the underlying stream
            while ((bytes_read = unzip_stream.read(readBuffer)) >= 0) {
                // Write uncompressed bytes to output stream
                outputBuffer.write(readBuffer, 0, bytes_read);
            }
            // The whole output is decoded at once, so multi-byte characters that span two
            // 1024-byte reads stay intact.
            return outputBuffer.toString(encoding);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Expects zlib-wrapped deflate data, not gzip; the output buffer starts at the input length
     * and grows as needed.
     */
    public static byte[] inflate(byte[] bs) {//用于zlib解压
        Inflater decompresser = new Inflater();
        decompresser.reset();

        decompresser.setInput(bs);
        ByteArrayOutputStream o = new ByteArrayOutputStream(bs.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // A zero return while the inflater still needs input or a dictionary means the
                // data ended early; without this check, finished() would never become true and the
                // loop would spin forever.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib data");
                }
                o.write(buf, 0, i);
            }
            bs = o.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Data that is not valid zlib gives null, as gunzip does, not the compressed bytes.
            bs = null;
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // end releases the inflater's native memory; it runs after both success and failure
        // because the catch does not rethrow.
        decompresser.end();
        return bs;
    }
}
