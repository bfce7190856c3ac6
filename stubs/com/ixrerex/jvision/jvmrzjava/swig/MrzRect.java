// Stand-in for a SWIG wrapper of the native MRZ engine (no registry serves it): only the called members.
package com.ixrerex.jvision.jvmrzjava.swig;

public class MrzRect {
  public transient boolean swigCMemOwn;
  public transient long nativePointer;

  public MrzRect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePointer = cPtr;
  }

  public static long getCPtr(MrzRect obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }
}
