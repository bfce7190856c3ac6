/*
 * Gates the invite-poster share behind the storage write permission. The constructor hands this
 * helper to a registrar so that permission results come back through onRequestPermissionsResult.
 * On API 23 and above, each requestStoragePermission call builds a PermissionUtil request, stores
 * it in callback and asks with request code 13. A granted result shares the poster using the
 * stored activity and view, and a denied result shows a failure toast. Below API 23 the share
 * starts immediately.
 */
package io.lorravan.contract.share;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.kayvannj.permission_utils.Func;

import io.lorravan.contract.R;
import io.lorravan.contract.common.toast.ToastUtil;

/**
 * Coordinates runtime permission handling around the share action.
 */
public class PermissionHelper implements PermissionResultListener {
  private Activity activity;
  /**
   * The ask calls use this code, and onRequestPermissionsResult compares against it; results that
   * carry any other code are dropped.
   */
  private int requestCode = 13;
  private View view;
  /**
   * Holds the most recent request object and is replaced on each request. It stays null until the
   * first request made on API 23 or above.
   */
  com.github.kayvannj.permission_utils.PermissionUtil.PermissionRequestObject callback;

  /**
   * Results reach callback only if the registrar routes them to the listener registered here.
   */
  public PermissionHelper(Activity activity, View view, PermissionRegistrar registrar) {
    this.activity = activity;
    this.view = view;
    registrar.register(this);
  }

  @Override
  public void onRequestPermissionsResult(int rc, String[] p, int[] r) {
    if (rc == requestCode) {
      // Null means no request has been made on this helper yet, so a result that arrives now is
      // ignored.
      if (null != callback) {
        callback.onRequestPermissionsResult(rc, p, r);
      }
    }
  }

  /**
   * Flow-control requesting the storage permission, deferring share start to callback.
   */
  public void requestStoragePermission(AppCompatActivity act) {
    // Runtime permission requests exist only from API 23 (M); on earlier versions the permission
    // is granted at install time.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
      callback =
          com.github.kayvannj.permission_utils.PermissionUtil.with(act)
              .request(permissions)
              .onAllGranted(new Func() {
                @Override
                protected void call() {
                  // Uses the activity passed to the constructor, not act.
                  ShareHelper.INSTANCE.shareInvitePoster(getActivity(), view);
                }
              })
              .onAnyDenied(new Func() {
                @Override
                protected void call() {
                  // Inserts the storage permission name into the permission_denied format string.
                  ToastUtil.showFailToast(
                      activity,
                      String.format(
                        getString(R.string.permission_denied),
                        getString(R.string.permission_name_storage)));
                }
              })
              .ask(requestCode);
    } else {
      ShareHelper.INSTANCE.shareInvitePoster(getActivity(), view);
    }
  }

  /**
   * Follows the same flow as the AppCompatActivity overload, but binds the PermissionUtil request
   * to the fragment.
   */
  public void requestStoragePermission(Fragment fragment) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
      callback =
          com.github.kayvannj.permission_utils.PermissionUtil.with(fragment)
              .request(permissions)
              .onAllGranted(new Func() {
                @Override
                protected void call() {
                  ShareHelper.INSTANCE.shareInvitePoster(getActivity(), view);
                }
              })
              .onAnyDenied(new Func() {
                @Override
                protected void call() {
                  ToastUtil.showFailToast(activity,
                      String
                          .format(
                              getString(R.string.permission_denied),
                              getString(R.string.permission_name_storage)));
                }
              })
              .ask(requestCode);
    } else {
      ShareHelper.INSTANCE.shareInvitePoster(getActivity(), view);
    }
  }

  public Activity getActivity() {
    return activity;
  }

  /**
   * Resolves resources through the activity stored by the constructor.
   */
  public String getString(int id) {
    return activity.getString(id);
  }

  /** Receives the listener that should get permission results. */
  public static interface PermissionRegistrar {
    void register(PermissionResultListener listener);
  }
}
