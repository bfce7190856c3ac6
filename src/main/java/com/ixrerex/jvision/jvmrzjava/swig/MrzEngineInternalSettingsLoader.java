/*
 * Wraps a native settings loader whose static createFromFilesystem builds engine settings from a
 * file path; delete() frees the loader only when owned.
 */
package com.ixrerex.jvision.jvmrzjava.swig;

public class MrzEngineInternalSettingsLoader {
  public transient boolean swigCMemOwn;
  public transient long nativePointer;

  public MrzEngineInternalSettingsLoader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePointer = cPtr;
  }

  public static long getCPtr(MrzEngineInternalSettingsLoader obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  static public MrzEngineInternalSettings createFromFilesystem(String filepath) throws MrzException {
    long cPtr = JVMrzJavaJNI.MrzEngineInternalSettingsLoader_createFromFilesystem(filepath);
    // A zero pointer becomes null; otherwise the new settings wrapper owns and will free its
    // native memory.
    return (cPtr == 0) ? null : new MrzEngineInternalSettings(cPtr, true);
  }

  public synchronized void delete() {
    if (nativePointer != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        JVMrzJavaJNI.delete_MrzEngineInternalSettingsLoader(nativePointer);
      }
      nativePointer = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

}
