/*
 * Shares images by writing the bitmap as JPEG to a file in the app's cache directory, inserting
 * that file into the MediaStore image collection, and sending the returned content URI in an
 * ACTION_SEND chooser. shareBitmap attaches invitation text built from the share_msg template.
 * shareBitmapToComponent can instead aim the intent at a given package or component. The class
 * also scales bitmaps, checks whether a package is installed, shares plain text and makes
 * time-based file names. Failures are printed or logged and the methods return without throwing.
 */
package io.lorravan.contract.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import io.lorravan.contract.common.log.AppLogger;

import io.lorravan.contract.R;
import io.lorravan.contract.util.BitmapUtils;
import io.lorravan.contract.util.blank2.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class ShareHelper2 {
  /**
   * Passed to BitmapUtils.scaleToMax as the size limit for scaleBitmap.
   */
  public static final int MAX_BITMAP_SIZE = 800;

  /**
   * Delegates to BitmapUtils.scaleToMax with the 800 limit.
   */
  public static Bitmap scaleBitmap(Bitmap src) {
    return BitmapUtils.scaleToMax(src, MAX_BITMAP_SIZE);
  }

  public static void shareBitmap(
      Context context,
      String packageName,
      String className,
      Bitmap bitmap,
      String fileName) {
    // Path is the cache directory plus fileName; FileOutputStream overwrites any existing file
    // with the same name.
    File file = new File(context.getCacheDir() + "//" + fileName);

    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      // Compresses at JPEG quality 100, the maximum.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.flush();
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
      // The stream may already be open when writing fails, so it is closed here. The path is then
      // logged and the method returns before anything is shared.
      if (out != null) {
        try {
          out.close();
        } catch (IOException ex) {
          //do nothing
        }
      }
      AppLogger.getInstance().logError(String.format("shareUrlImage save bitmap error:%s", file.getAbsolutePath()));
      return;
    }

    try {
      // The string returned from the MediaStore insert, not the cache file path, is what gets
      // parsed into the shared stream URI.
      String url = saveImageToGallery(context, file.getAbsolutePath());

      Intent imageIntent = new Intent();
      // share_msg receives the invite URL and then the app name as its two format arguments, in
      // that order.
      String shareText = String
          .format(
              context.getString(R.string.share_msg),
              ShareHelper.INSTANCE.getInviteUrl(context),
              context.getString(R.string.app_name));

      imageIntent.setAction(Intent.ACTION_SEND);
      imageIntent.putExtra(Intent.EXTRA_SUBJECT, "");
      imageIntent.putExtra(Intent.EXTRA_TEXT, shareText);
      imageIntent.setType("image/*");
      Uri u = Uri.parse(url);
      imageIntent.putExtra(Intent.EXTRA_STREAM, u);
      // An exception here, including one from starting the chooser, is caught below and only
      // printed.
      context.startActivity(Intent.createChooser(imageIntent, ""));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Synchronized on the class, so concurrent checks run one at a time. It returns true only when
   * getPackageInfo returns non-null without throwing; an unknown package throws
   * NameNotFoundException, which lands in the catch, shows the install_app toast and returns
   * false.
   */
  public static synchronized boolean isAppInstalled(Context context, String packageName) {
    try {
      PackageInfo packageInfo =
          context
              .getPackageManager()
              .getPackageInfo(packageName, 16384);

      if (packageInfo == null) {
        ToastUtils.showFailToastRes(context, R.string.install_app);
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtils.showFailToastRes(context, R.string.install_app);
      return false;
    }
    return true;
  }

  /**
   * Unlike the other methods this is an instance method. It sets an explicit component and then
   * still wraps the intent in a chooser.
   */
  public void shareTextToComponent(
      Context context,
      String packageName,
      String className,
      String text) {
    ComponentName componentName = new ComponentName(packageName, className);
    Intent textIntent = new Intent();
    textIntent.setComponent(componentName);
    textIntent.setAction(Intent.ACTION_SEND);
    textIntent.putExtra(Intent.EXTRA_SUBJECT, "");
    textIntent.putExtra(Intent.EXTRA_TEXT, text);
    textIntent.setType("text/plain");
    context.startActivity(Intent.createChooser(textIntent, ""));
  }

  /**
   * The name comes from epoch milliseconds; a time of 1234 gives "CONTRACT_SHARE_1234.png". Two
   * calls in the same millisecond get the same name, so the second write replaces the first file.
   */
  public static String createShareFileName() {
    Date currentTime = Calendar.getInstance().getTime();
    return String.format("CONTRACT_SHARE_%s.png", currentTime.getTime());
  }

  public static void shareBitmapToComponent(
      Context context,
      String packageName,
      String className,
      Bitmap bitmap,
      String fileName) {
    File file = new File(context.getCacheDir() + "//" + fileName);

    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.flush();
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
      if (out != null) {
        try {
          out.close();
        } catch (IOException ex) {
          //do nothing
        }
      }
      AppLogger.getInstance().logError(String.format("shareUrlImage save bitmap error:%s", file.getAbsolutePath()));
      return;
    }

    try {
      String url = saveImageToGallery(context, file.getAbsolutePath());

      Intent imageIntent = new Intent();
      // Both names present means an explicit component, and a package alone limits handlers to
      // that app. When packageName is empty, the intent is left open to any handler, even if
      // className is set.
      if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
        imageIntent.setComponent(new ComponentName(packageName, className));
      } else if (!TextUtils.isEmpty(packageName) && TextUtils.isEmpty(className)) {
        imageIntent.setPackage(packageName);
      }

      imageIntent.setAction(Intent.ACTION_SEND);
      imageIntent.putExtra(Intent.EXTRA_SUBJECT, "");
      // Unlike shareBitmap, no invitation text is attached here.
      imageIntent.putExtra(Intent.EXTRA_TEXT, "");
      imageIntent.setType("image/*");
      Uri u = Uri.parse(url);
      imageIntent.putExtra(Intent.EXTRA_STREAM, u);
      context.startActivity(Intent.createChooser(imageIntent, ""));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The url parameter is a filesystem path. insertImage copies the file at that path into
   * MediaStore with an empty title and the description "Logo", then returns a URI string; on
   * FileNotFoundException the initial value is returned instead.
   */
  public static String saveImageToGallery(Context context, String url) {
    String saveurl = "";
    try {
      saveurl =
          MediaStore
              .Images
              .Media
              .insertImage(context.getContentResolver(), url, "", "Logo");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return saveurl;
  }
}
