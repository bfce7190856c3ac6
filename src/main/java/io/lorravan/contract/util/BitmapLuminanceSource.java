/*
 * Turns an Android bitmap, given directly or decoded from a file path, into one luminance byte per
 * pixel for ZXing decoders. The whole conversion runs once in the constructor, and getRow and
 * getMatrix then only read the stored array.
 */
package io.lorravan.contract.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

	/**
	 * Row-major greyscale values, width*height bytes; pixel (x, y) sits at index y*width + x.
	 */
	private final byte[] luminances;

	  public BitmapLuminanceSource(Bitmap bitmap) {
	    super(bitmap.getWidth(), bitmap.getHeight());

	    // Convert the entire image to a greyscale array up front.
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    int[] pixels = new int[width * height];
	    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	    luminances = new byte[width * height];
	    for (int y = 0; y < height; y++) {
	      int offset = y * width;
	      for (int x = 0; x < width; x++) {
	        int pixel = pixels[offset + x];
	        // Pulls the red, green and blue bytes out of the ARGB int and ignores alpha;
	        // 0xFF336699 gives r=0x33, g=0x66, b=0x99.
	        int r = (pixel >> 16) & 0xff;
	        int g = (pixel >> 8) & 0xff;
	        int b = pixel & 0xff;
	        // For r=51, g=102, b=153 the weighted average is (51+102+102+153)>>2 = 102; any result
	        // above 127 is stored as a negative signed byte.
	        if (r == g && g == b) {
	          // Image is already greyscale, so pick any channel.
	          luminances[offset + x] = (byte) r;
	        } else {
	          // Calculate luminance cheaply, favoring green.
	          luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
	        }
	      }
	    }
	  }

	  @Override
	  public byte[] getRow(int y, byte[] row) {
	    if (y < 0 || y >= getHeight()) {
	      throw new IllegalArgumentException("Requested row is outside the image: " + y);
	    }
	    int width = getWidth();
	    // Reuses the caller's buffer when it is big enough, otherwise allocates a new one, so
	    // callers must use the returned array.
	    if (row == null || row.length < width) {
	      row = new byte[width];
	    }
	    System.arraycopy(luminances, y * width, row, 0, width);
	    return row;
	  }

	  @Override
	  public byte[] getMatrix() {
	    // Hands out the internal array itself, so writes by the caller change this source's data.
	    return luminances;
	  }

	  private static Bitmap loadBitmap(String path) throws FileNotFoundException {
	    Bitmap bitmap = BitmapFactory.decodeFile(path);
	    // decodeFile returns null when the file cannot be decoded, and that case is reported as
	    // FileNotFoundException.
	    if (bitmap == null) {
	      throw new FileNotFoundException("Couldn't open " + path);
	    }
	    return bitmap;
	  }

	  public BitmapLuminanceSource(String path) throws FileNotFoundException {
	    this(loadBitmap(path));
	  }

}
