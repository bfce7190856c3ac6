package io.lorravan.contract.share;

/** Notified when a requested permission finishes resolving. */
public interface PermissionResultListener {

  /**
   * Invoked on permission request result.
   *
   * @param requestCode  request code passed to the permission request.
   * @param permissions  permissions that resolution has been attempted for.
   * @param grantResults resolution result codes for given permissions.
   */
  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
