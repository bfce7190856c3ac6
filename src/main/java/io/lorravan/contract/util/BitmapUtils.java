package io.lorravan.contract.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import io.lorravan.contract.common.R;
import io.lorravan.contract.util.blank2.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helper class for dealing with Bitmaps.
 *
 */
public class BitmapUtils {

	/**
	 * Max size for typical image
	 */
	public static final int MAX_SIZE_KB = 200;
	public static final int MAX_WIDTH = 1200;
	public static final int MAX_HEIGHT = 1200;
	public static final int THUMBNAIL_SIZE = 320;

	private BitmapUtils() {
	}

	/**
	 * Makes a copy of a bitmap with a modified alpha.
	 *
	 * @param bitmap
	 *            the original bitmap.
	 * @param alpha
	 *            the alpha to be applied.
	 * @param recycle
	 *            true if the original bitmap should be recycle else false.
	 *
	 * @return a copy of the bitmap with the applied alpha.
	 */
	public static Bitmap copyWithAlpha(final Bitmap bitmap, final int alpha, final boolean recycle) {
		Bitmap copy = bitmap;
		if (copy != null) {
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setAlpha(alpha);
			// Always a new ARGB_8888 bitmap, so the alpha applies even when the source has no
			// alpha channel. A null input is returned unchanged.
			copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(copy);
			canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);

			// Recycling happens only after the draw, because the source must still be valid while
			// the canvas reads it.
			if (recycle) {
				recycleBitmap(bitmap);
			}
		}

		return copy;
	}

	/**
	 * Gets the allocated byte count for the bitmap.
	 *
	 * @param bitmap
	 *            the bitmap.
	 *
	 * @return the size in bytes of the bitmap.
	 */
	public static int getByteSize(final Bitmap bitmap) {
		int size;
		// Before API 12 getByteCount is unavailable, so the size is computed as row bytes *
		// height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			size = ByteCountHelper.getByteCount(bitmap);
		} else {
			size = bitmap.getRowBytes() * bitmap.getHeight();
		}
		// A negative size means the int product overflowed or the bitmap is invalid; the method
		// throws rather than return it.
		if (size < 0) {

			throw new IllegalStateException("Negative size: " + bitmap);
		}
		return size;
	}

	/**
	 * Holding the API 12 call in its own class keeps the newer method out of BitmapUtils itself on
	 * older platforms.
	 */
	@TargetApi(12)
	private static class ByteCountHelper {

		static int getByteCount(final Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	}

	/**
	 * Converts a bitmap into a jpeg byte array limited to MAX_SIZE_KB.
	 *
	 * Bitmaps above the limit are first scaled down so that the longer side
	 * is at most MAX_WIDTH / MAX_HEIGHT, then compressed using as many
	 * quality steps as necessary.
	 *
	 * @param bitmap
	 *           the bitmap to compress.
	 *
	 * @return the jpeg as a byte array.
	 */
	public static byte[] compressToLimit(final Bitmap bitmap) {

		Bitmap cbitmap = bitmap;
        
		final int size = getByteSize(cbitmap);
		final int nbBf = 1024;

		// Uses the in-memory pixel size, not the JPEG size. E.g. 300x300 ARGB_8888 = 360000 bytes
		// = 351 KB, so it goes on to scaling.
		if (size / nbBf <= MAX_SIZE_KB) {
			return compressJpegLimited(cbitmap);
		}
        int bmWidth = cbitmap.getWidth();
        int bmHeight = cbitmap.getHeight();
        float scale = 1;
        // Scaling applies when the longer side (either side for squares) exceeds 1200. E.g. 2400x1600
        // gives scale 0.5 -> 1200x800.
        if (bmWidth>=bmHeight && bmWidth>MAX_WIDTH) {
        	scale = MAX_WIDTH*((float)1.0)/bmWidth;
        } else if ( bmWidth < bmHeight && bmHeight>MAX_HEIGHT ) {
        	scale = MAX_HEIGHT*((float)1.0)/bmHeight;
        }
		if (scale == 0) {
			scale = 1;
		}
		// With scale 1 this still creates a new bitmap through createBitmap with a matrix.
		cbitmap = scaleBitmap(cbitmap, scale, scale);
		return compressJpegLimited(cbitmap);

	}

	/**
	 * Compress the image with jpeg down below 200k
	 *
	 * @param bitmap
	 * @return byte[]
	 */
	private static byte[] compressJpegLimited(final Bitmap bitmap) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		// Quality starts at 100. Each pass of the loop compresses again and then lowers quality by
		// 10 until the output is at or below MAX_SIZE_KB or quality 0 has been tried.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

		// Integer division means anything under 201 KB (205824 bytes) passes the check.
		while (out.toByteArray().length / 1024 > MAX_SIZE_KB && quality >= 0) {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		}

		return out.toByteArray();
	}

	/**
	 * Deallocate the bitmap explicitly from memory
	 *
	 * @param bitmap
	 */
	public static void recycleBitmap(final Bitmap bitmap) {
		// Already-recycled bitmaps are skipped, so calling this twice on the same bitmap is
		// harmless.
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (final Exception ex) {
			// log
			io.lorravan.contract.common.log.AppLogger.getInstance().logError(ex.getMessage());
		}
	}

	/**
	 * Draws fgBitmap over a copy of bgBitmap at (fgX, fgY).
	 *
	 * @param bgBitmap
	 *            Backgound Bitmap
	 * @param fgBitmap
	 *            Foreground Bitmap
	 * @param bgViewX
	 *            X position of the Foreground Bitmap
	 * @param bgViewY
	 *            Y position of the Foreground Bitmap
	 * @return The out put Bitmap
	 */
	public static Bitmap overlayBitmap(final Bitmap bgBitmap, final Bitmap fgBitmap, final int bgViewX,
			final int bgViewY) {
		if (bgBitmap == null) {
			return null;
		}

		Bitmap output = null;
		// The output takes the background's size; any part of the foreground outside it is
		// clipped.
		output = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		canvas.drawBitmap(bgBitmap, 0f, 0f, null);
		canvas.drawBitmap(fgBitmap, bgViewX, bgViewY, null);
		canvas.save();
		canvas.restore();

		return output;
	}

	/**
	 * Scale a Bitmap by factors.
	 * 0 < scaleWidth < inf, 0 < scaleHeight < inf
	 * @param bitMap
	 * 				Target bit map
	 * @param scaleWidth
	 * 				Scaled Width
	 * @param scaleHeight
	 * 				Scaled height
	 * @return a bitmap scaled by (<b>float</b>) scaleWidth, (<b>float</b>) scaleHeight
	 */
	public static Bitmap scaleBitmap(final Bitmap bitMap, final float scaleWidth,
			final float scaleHeight) {
		final int width = bitMap.getWidth();
		final int height = bitMap.getHeight();
		final Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Bitmap scale with max dimension
	 *
	 * @param bitmap
	 * @param maxRealLength
	 * @return Bitmap
	 */
	public static Bitmap scaleToMax(final Bitmap bitmap, final int maxRealLength) {
		final int bitmapWidth = bitmap.getWidth();
		final int bitmapHeight = bitmap.getHeight();
		final int largerLength = bitmapWidth > bitmapHeight ? bitmapWidth : bitmapHeight;

		if (largerLength > maxRealLength) {
			// The ratio keeps the aspect. E.g. 2000x1000 with max 500 gives 0.25 -> 500x250.
			final float reductionRatio = maxRealLength / (float) largerLength;
			return Bitmap
					.createScaledBitmap(bitmap, Math.round(bitmapWidth * reductionRatio), Math
							.round(bitmapHeight * reductionRatio), true);
		} else {
			// Even when no reduction is needed, a bitmap is returned from createScaledBitmap
			// rather than the input itself.
			return Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
		}
	}

	/**
	 * Stack up mainBitmap on top of subBitmap
	 * @param mainBitmap
	 * @param subBitmap
	 * @return Bitmap
	 */
	public static Bitmap stackVertically(final Bitmap mainBitmap, final Bitmap subBitmap) {
		return stackVerticalWithGap(mainBitmap, subBitmap, 0, -1);
	}

	/**
	 * Stack up mainBitmap on top of subBitmap with a GAP
	 * @param mainBitmap
	 * @param subBitmap
	 * @param gap
	 * 		Distance between mainBitmap & subBitmap
	 * @param canvasWidth
	 * 		If canvasWidth equal -1, then canvas width will be the largest width
	 * 		among of mainBitmap or subBitmap
	 * @return Bitmap
	 */
	public static Bitmap stackVerticalWithGap(final Bitmap mainBitmap, final Bitmap subBitmap,
			final int gap, final int canvasWidth) {
		// The height includes the gap. With an explicit canvasWidth narrower than a bitmap, that
		// bitmap is clipped on the right.
		final Bitmap comboBitmap = Bitmap.createBitmap(canvasWidth == -1 ? Math.max(mainBitmap.getWidth(),
				subBitmap.getWidth()) : canvasWidth, mainBitmap.getHeight() + subBitmap.getHeight() + gap,
				Bitmap.Config.ARGB_8888);

		final Canvas comboImage = new Canvas(comboBitmap);
		comboImage.drawBitmap(mainBitmap, 0f, 0f, null);
		// subBitmap starts right after mainBitmap plus the gap; a negative gap makes them overlap.
		comboImage.drawBitmap(subBitmap, 0f, mainBitmap.getHeight() + gap, null);

		return comboBitmap;
	}

	/**
	 * Joining two Bitmap Horizontally
	 * @param bmp1
	 * @param bmp2
	 * @return Bitmap
	 */
	public static Bitmap joinHorizontal(final Bitmap bmp1, final Bitmap bmp2) {
		return joinHorizontalWithGap(bmp1, bmp2, 0);
	}

	/**
	 * Joining two Bitmap Horizontally
	 * @param bmp1
	 * @param bmp2
	 * @param gap
	 * 		Distance between bmp1 & bmp2
	 * @return Bitmap
	 */
	public static Bitmap joinHorizontalWithGap(final Bitmap bmp1, final Bitmap bmp2, final int gap) {
		// The result is as tall as the taller bitmap; the shorter one leaves transparent space
		// below it.
		final Bitmap bmpResult = Bitmap.createBitmap(bmp1.getWidth() + bmp2.getWidth() + gap,
				Math.max(bmp1.getHeight(), bmp2.getHeight()), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bmpResult);
		canvas.drawBitmap(bmp1, 0f, 0f, null);
		canvas.drawBitmap(bmp2, bmp1.getWidth() + gap, 0f, null);
		return bmpResult;
	}

	/**
	 * main(0, 0), overlay(bitmapX, bitmapY), sub below main with a gap
	 *
	 * @param mainBitmap
	 * @param subBitmap
	 * @param overlayBitmap
	 * @param gap
	 * @param bitmapX
	 * @param bitmapY
	 * @param cavasWidth
	 * @return Bitmap
	 */
	public static Bitmap stackWithOverlay(final Bitmap mainBitmap, final Bitmap subBitmap,
			final Bitmap overlayBitmap, final int gap, final int bitmapX, final int bitmapY,
			final int cavasWidth) {              
		if (mainBitmap == null) {
			return null;
		}

		final Bitmap comboBitmap = Bitmap.createBitmap(cavasWidth == -1 ? Math.max(mainBitmap.getWidth(),
				subBitmap.getWidth()) : cavasWidth, mainBitmap.getHeight() + subBitmap.getHeight() + gap,
				Bitmap.Config.ARGB_8888);

		final Canvas comboImage = new Canvas(comboBitmap);
		comboImage.drawBitmap(mainBitmap, 0f, 0f, null);
		// The overlay is drawn after main, so it covers main. sub is drawn last and covers the
		// overlay wherever they meet.
		comboImage.drawBitmap(overlayBitmap, bitmapX, bitmapY, null);
		comboImage.drawBitmap(subBitmap, 0, mainBitmap.getHeight() + gap, null);

		return comboBitmap;
	}

	/**
	 * Capture View to Bitmap
	 * @param v
	 * @return Bitmap
	 */
	public static Bitmap captureView(final View v) {
		// This enables the drawing cache and leaves it on. getDrawingCache can return null (e.g.
		// before layout), and then createBitmap throws; that is caught here and null is returned.
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		final Bitmap b = v.getDrawingCache();
		Bitmap bmp = null;
		try {
			// The cache bitmap belongs to the view and can be reused or destroyed, so a separate
			// copy is returned.
			bmp = Bitmap.createBitmap(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Capture a view to bitmap, falling back to rendering it at the given size
	 * @param view
	 * @param width
	 * @param height
	 * @return Bitmap
	 */
	public static Bitmap getViewBitmap2(final View view, final int width,
			final int height) {
		Bitmap bitmap = captureView(view);
		// Falls back to an explicit measure and layout only when the plain capture gave nothing.
		if (bitmap == null) {
			bitmap = renderViewToBitmap(view, width, height);
		}
		return bitmap;
	}

	/**
	 * Render a view to bitmap at an exact size
	 * @param view
	 * @param width
	 * @param height
	 * @return Bitmap
	 */
	public static Bitmap renderViewToBitmap(final View view, final int width,
			final int height) {
		Bitmap bitmap = null;
		if (view != null) {
			view.clearFocus();
			view.setPressed(false);
			// Caching flags, background colour and alpha are saved so they can be restored once
			// the copy is taken.
			final boolean willNotCache = view.willNotCacheDrawing();
			view.setWillNotCacheDrawing(false);
			final int color = view.getDrawingCacheBackgroundColor();
			view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
			float alpha = view.getAlpha();
			view.setAlpha(1.0f);
			// A cache built with a non-transparent background would keep that colour, so it is
			// discarded before rebuilding.
			if (color != 0) {
				view.destroyDrawingCache();
			}

			// The exact size overrides the view's own layout params; this changes the view's real
			// layout, not just the capture.
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
			view.buildDrawingCache();
			final Bitmap cacheBitmap = view.getDrawingCache();
			if (cacheBitmap == null) {
				io.lorravan.contract.common.log.AppLogger.getInstance().logError("failed getViewBitmap(" + view + ")");
				// On this path the saved alpha, cache flag and background colour are not restored.
				return null;
			}
			bitmap = Bitmap.createBitmap(cacheBitmap);
			view.setAlpha(alpha);
			view.destroyDrawingCache();
			view.setWillNotCacheDrawing(willNotCache);
			view.setDrawingCacheBackgroundColor(color);
		}
		return bitmap;
	}

	/**
	 * Saves the bitmap of an image view to the Android Gallery
	 * @param context
	 * @param ivImage
	 */
	public static void saveImageToGallery(final Context context, final ImageView ivImage) {
		// If the image view shows a bitmap drawable
		if (ivImage.getDrawable() instanceof BitmapDrawable) {
			// Add Image to the Android Gallery
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					((BitmapDrawable) ivImage.getDrawable()).getBitmap(), "", "");
			ToastUtils.showToast(context, R.string.success);
		} else if (ivImage.getDrawable() instanceof ColorDrawable) {
			// else if you're using a color resource to show the image
			// Get the bitmap from the color resource
			final Bitmap b = Bitmap.createBitmap(ivImage.getWidth(), ivImage.getHeight(), Bitmap.Config.ARGB_8888);
			b.eraseColor(((ColorDrawable) ivImage.getDrawable()).getColor());
			// Add Image to the Android Gallery
			MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "", "");
			ToastUtils.showToast(context, R.string.save_suc);
		}
	}

	/**
	 * Converting drawable to bitmap
	 * @param drawable
	 * @return Bitmap
	 */
	public static Bitmap drawableToBitmap(final Drawable drawable) {
		final int width = drawable.getIntrinsicWidth();
		final int height = drawable.getIntrinsicHeight();
		// Opaque drawables use RGB_565, which takes half the memory of ARGB_8888. A drawable with
		// no intrinsic size reports -1, and then createBitmap throws.
		final Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		final Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Loads a bitmap from a file path
	 * @param path
	 * @return Bitmap
	 */
	public static Bitmap loadBitmap(final Context context, final String path) {
		final Uri imgUri = Uri.fromFile(new File(path));
		// Get the bitmap for the picture
		Bitmap bitmap = null;
		try {
			// A missing or unreadable file gives null; the IOException is only logged.
			bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imgUri);
		} catch (IOException ex) {
			io.lorravan.contract.common.log.AppLogger.getInstance().logError("exception -> " + ex.getMessage());
			ex.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Save bitmap to file in jpeg format
	 * @param bitmap
	 * @param self
	 */
	public static void saveBitmapToFile(final Bitmap bitmap, final String self) {

		BufferedOutputStream bos = null;

		try {
			final File file = new File(self);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 keeps the most detail. Any existing file at the path is overwritten, and
			// failures are only printed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (final IOException ex) {
			ex.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (final IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
}
