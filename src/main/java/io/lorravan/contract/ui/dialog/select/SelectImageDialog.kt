/*
 * Offers two ways to get an image, picking a file or taking a camera photo, and closes the sheet
 * before either starts. The camera path first asks for the camera permission under request code
 * storageRequestCode. A grant runs takeImg, and onRequestPermissionsResult shows a denial toast
 * when the first result is refused. takeImg creates the target uri and hands it to
 * onGetCameraImageUri before starting the capture, so the caller knows where the photo will be
 * written.
 */
package io.lorravan.contract.ui.dialog.select

import android.Manifest
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.PermissionChecker
import com.github.kayvannj.permission_utils.Func
import com.github.kayvannj.permission_utils.PermissionUtil
import io.lorravan.contract.R
import io.lorravan.contract.common.base.widget.TitleBottomSheetDialogFragment
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.util.ImageUtils

@TypeLabel("选择照片弹窗")
class SelectImageDialog(
    private val onGetCameraImageUri: ((Uri) -> Boolean)? = null
) : TitleBottomSheetDialogFragment() {

    private val storageRequestCode = 13
    override fun onCreateContentView(from: LayoutInflater): View =
        from.inflate(R.layout.pop_select_image, null)

    override fun initViewAndEvents(view: View) {
        // A missing or empty "title" argument falls back to the upload_qrcode string.
        val title = arguments?.getString("title", "") ?: ""
        view.findViewById<TextView>(R.id.tv_selectImg_select).setOnClickListener { selectImg() }
        view.findViewById<TextView>(R.id.tv_selectImg_take).setOnClickListener {
            checkPermission {
                takeImg()
            }
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title)
        } else {
            setTitle(getString(R.string.upload_qrcode))
        }
    }

    fun checkPermission(next: () -> Unit) {
        PermissionUtil.with(this)
            .request(Manifest.permission.CAMERA)
            .onAllGranted(object : Func() {
                override fun call() {
                    next()
                }

            })
            .ask(storageRequestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (storageRequestCode == requestCode) {
            // Only the first result is checked, since a single permission is requested.
            if (grantResults.isNotEmpty() && grantResults[0] != PermissionChecker.PERMISSION_GRANTED) {
                ToastUtil.showFailToast(
                    context,
                    String.format(
                        getString(R.string.permission_denied),
                        getString(R.string.permission_name_camera)
                    )
                )
            } else {
                takeImg()
            }
        }
    }

    fun selectImg() {
        dismiss()
        hostActivity?.apply {
            ImageUtils.openFileChooser(this)
        }
    }

    fun takeImg() {
        // The sheet is dismissed first; the rest needs hostActivity, so nothing runs when it is
        // null.
        dismiss()
        hostActivity?.apply {
            val uri = ImageUtils.createMediaUri(this)
            // The callback's Boolean result is ignored; capture starts regardless.
            onGetCameraImageUri?.invoke(uri)
            ImageUtils.captureImage(this, uri)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
