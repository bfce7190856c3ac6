/*
 * Helps screens pick, capture, decode, copy and save images and videos. The capture methods launch
 * the system camera with an output Uri from createMediaUri, which points into the cache's image
 * folder and is shared through a FileProvider whose authority is the package name plus
 * .fileProvider, so the manifest must declare that provider with paths covering that folder or
 * getUriForFile throws. Results come back to the calling Activity's onActivityResult under the
 * request codes declared here. uriToFile and saveBitmapToCache write into the same image folder,
 * and clearImageCache deletes that folder with everything in it.
 */
package io.lorravan.contract.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.core.content.FileProvider
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

object ImageUtils {

    const val REQUEST_VIDEO_CAPTURE = 1001
    const val REQUEST_IMAGE_CAPTURE = 1002

    /**
     * Every public method except decodeBase64Image and clearImageCache calls this first, because
     * the files are created inside the image folder and FileOutputStream fails when that parent
     * folder is missing.
     */
    private fun ensureImageDir(context: Context) {
        val dir = File(context.cacheDir, "image")
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    /**
     * Decodes only the text between the first and second comma, e.g.
     * "data:image/png;base64,<payload>" yields <payload>. No comma throws
     * IndexOutOfBoundsException, invalid Base64 throws IllegalArgumentException; both are caught
     * and give null, and decodeByteArray itself returns null when the bytes are not an image.
     */
    fun decodeBase64Image(string: String): Bitmap? {
        return try {
            // Expects a data URI; the payload follows the first comma
            val base64 = string.split(",")[1]
            val decodedString = Base64.decode(base64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun openFileChooser(activity: Activity) {
        ensureImageDir(activity)
        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        photoPickerIntent.type = "image/*"
        // The picked image arrives as a content Uri in the result Intent; uriToFile can copy it
        // into a local file.
        activity.startActivityForResult(
            Intent.createChooser(photoPickerIntent, "File Chooser"),
            REQUEST_VIDEO_CAPTURE
        )
    }

    /**
     * Asks for high quality, a 1800-second limit and a 500 * 1024 * 1024 = 524,288,000-byte limit.
     * This returns nothing, so a caller that needs the recording's location should create it with
     * createMediaUri(activity, true) and pass it in.
     */
    fun captureVideo(activity: Activity, fileUri: Uri? = null) {
        ensureImageDir(activity)
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 1800)
        takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 500 * 1024 * 1024L)
        val uri = fileUri ?: createMediaUri(activity, true)
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        activity.startActivityForResult(takeVideoIntent, REQUEST_IMAGE_CAPTURE)
    }

    /**
     * The file is named <current millis>.mp4 or .jpg under cacheDir/image; two calls in the same
     * millisecond with the same type get the same name, so the second capture overwrites the
     * first.
     */
    fun createMediaUri(context: Context, isVideo: Boolean = false): Uri {
        ensureImageDir(context)
        return FileProvider.getUriForFile(
            context,
            context.packageName + ".fileProvider",
            File(
                context.cacheDir,
                "image${File.separator}${Date().time}.${if (isVideo) "mp4" else "jpg"}"
            )
        )
    }

    /**
     * Returns the target Uri so the caller can read the photo once the result arrives; with
     * EXTRA_OUTPUT set the camera writes the full image there instead of returning a thumbnail.
     */
    fun captureImage(activity: Activity, fileUri: Uri? = null): Uri {
        ensureImageDir(activity)
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val uri = fileUri ?: createMediaUri(activity)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
        return uri
    }

    /**
     * File Uris map straight to their path; content Uris are copied into cacheDir/image/<millis>
     * with no extension. A null Uri, any other scheme, a provider that gives no stream, or an
     * IOException while copying all give null.
     */
    fun uriToFile(uri: Uri?, context: Context): File? {
        ensureImageDir(context)
        if (uri == null) {
            return null
        }
        if (uri.scheme == "file") {
            return File(uri.path!!)
        } else if (uri.scheme == "content") {
            val resolver = context.contentResolver
            try {
                val inputStream = resolver.openInputStream(uri) ?: return null
                // Copy the content into a file in the image cache directory
                val imgFile = File(context.cacheDir.absolutePath, "image${File.separator}${Date().time}")
                val fos = FileOutputStream(imgFile)
                val buf = ByteArray(1024)
                var len: Int
                // read returns how many bytes it filled, up to 1024, or -1 at end of stream;
                // writing only len bytes keeps the last partial chunk from being padded.
                while (inputStream.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len)
                }
                // Close failures are only logged; the copied file is still returned.
                try {
                    fos.close()
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return imgFile
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Writes a PNG named img_<millis>.png into the shared Pictures folder, then broadcasts a
     * media-scan request so gallery apps list it. PNG is lossless, so the quality value 100 has no
     * effect. Write failures are logged and swallowed, so callers get no signal.
     */
    fun saveBitmapToPictures(context: Context, bitmap: Bitmap) {
        try {
            ensureImageDir(context)
            val path = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .absolutePath
            )
            if (!path.exists()) {
                path.mkdir()
            }
            val fileName = "img_" + System.currentTimeMillis() + ".png"
            val file = File(path, fileName)
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            bos.flush()
            bos.close()
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)
                )
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Same PNG write as saveBitmapToPictures but into cacheDir/image, so clearImageCache also
     * removes these files.
     */
    fun saveBitmapToCache(bitmap: Bitmap, context: Context) {
        try {
            ensureImageDir(context)
            val path = File(context.cacheDir.absolutePath, "image")
            if (!path.exists()) {
                path.mkdir()
            }
            val fileName = "img_" + System.currentTimeMillis() + ".png"
            val file = File(path, fileName)
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            bos.flush()
            bos.close()
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)
                )
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes capture targets and copied files too, so avoid calling it while a camera request or
     * copied file is still in use; the next method that needs the folder recreates it.
     */
    fun clearImageCache(context: Context) {
        File(context.cacheDir.absolutePath, "image").deleteRecursively()
    }
}
