// Stand-in for kayvannj PermissionUtils (com.github.kayvannj:PermissionUtils, served by no registry): requests runtime permissions through an Activity or Fragment and calls back.
package com.github.kayvannj.permission_utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtil {

    public static PermissionObject with(Activity activity) {
        return new PermissionObject(activity, null);
    }

    public static PermissionObject with(Fragment fragment) {
        return new PermissionObject(null, fragment);
    }

    public static class PermissionObject {
        private final Activity activity;
        private final Fragment fragment;

        PermissionObject(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public PermissionRequestObject request(String... permissions) {
            return new PermissionRequestObject(activity, fragment, permissions);
        }
    }

    /**
     * ask() requests the permissions (or calls onAllGranted at once when all are held already);
     * the owner's onRequestPermissionsResult must be forwarded here to get the callbacks.
     */
    public static class PermissionRequestObject {
        private final Activity activity;
        private final Fragment fragment;
        private final String[] permissions;
        private Func grantFunc;
        private Func denyFunc;
        private int requestCode;

        PermissionRequestObject(Activity activity, Fragment fragment, String[] permissions) {
            this.activity = activity;
            this.fragment = fragment;
            this.permissions = permissions;
        }

        public PermissionRequestObject onAllGranted(Func grantFunc) {
            this.grantFunc = grantFunc;
            return this;
        }

        public PermissionRequestObject onAnyDenied(Func denyFunc) {
            this.denyFunc = denyFunc;
            return this;
        }

        public PermissionRequestObject ask(int requestCode) {
            this.requestCode = requestCode;
            Context context = activity != null ? activity : fragment.requireContext();
            boolean allGranted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                if (grantFunc != null) grantFunc.call();
            } else if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode) {
                return;
            }
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            Func func = allGranted ? grantFunc : denyFunc;
            if (func != null) func.call();
        }
    }
}
