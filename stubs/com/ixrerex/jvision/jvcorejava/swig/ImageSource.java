// Stand-in for a SWIG wrapper of the native core image engine (no registry serves it): only the called members.
package com.ixrerex.jvision.jvcorejava.swig;

public class ImageSource {
  public transient boolean swigCMemOwn;
  public transient long nativePointer;

  public ImageSource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePointer = cPtr;
  }

  public static long getCPtr(ImageSource obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }
}
