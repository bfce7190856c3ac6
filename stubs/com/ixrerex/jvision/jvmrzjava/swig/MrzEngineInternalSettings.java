// Stand-in for a SWIG wrapper of the native MRZ engine (no registry serves it): only the called members.
package com.ixrerex.jvision.jvmrzjava.swig;

public class MrzEngineInternalSettings {
  public transient boolean swigCMemOwn;
  public transient long nativePointer;

  public MrzEngineInternalSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePointer = cPtr;
  }

  public static long getCPtr(MrzEngineInternalSettings obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }
}
