/*
 * Holds a pointer to a native MRZ engine and a flag for whether this wrapper owns that memory,
 * forwarding each method to JVMrzJavaJNI with the pointer. InitializeSession overloads set up a
 * session, ProcessImage takes an image and region of interest, and TerminateSession ends it.
 */
package com.ixrerex.jvision.jvmrzjava.swig;

import com.ixrerex.jvision.jvcorejava.swig.ImageSource;

public class MrzEngine {
  public transient boolean swigCMemOwn;
  public transient long nativePointer;

  public MrzEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePointer = cPtr;
  }

  /**
   * Returns 0 for null so an absent wrapper reaches native code as a null pointer.
   */
  public static long getCPtr(MrzEngine obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public void InitializeSession(StreamReporterInterface reporter, MrzEngineSessionHelpers sessionHelpers, MrzEngineSessionSettings sessionSettings) throws MrzException {
    // Each Java object is passed beside its pointer so it stays reachable during the native call.
    JVMrzJavaJNI.MrzEngine_InitializeSession__SWIG_0(nativePointer, this, StreamReporterInterface.getCPtr(reporter), reporter, MrzEngineSessionHelpers.getCPtr(sessionHelpers), sessionHelpers, MrzEngineSessionSettings.getCPtr(sessionSettings), sessionSettings);
  }

  public void ProcessImage(ImageSource imageSource, MrzRect roi) throws MrzException {
    JVMrzJavaJNI.MrzEngine_ProcessImage(nativePointer, this, ImageSource.getCPtr(imageSource), imageSource, MrzRect.getCPtr(roi), roi);
  }

  public void TerminateSession() throws MrzException {
    JVMrzJavaJNI.MrzEngine_TerminateSession(nativePointer, this);
  }

  public synchronized void delete() {
    if (nativePointer != 0) {
      // The flag is cleared before freeing so a repeated delete() cannot free twice; the pointer
      // is zeroed whether owned or not.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        JVMrzJavaJNI.delete_MrzEngine(nativePointer);
      }
      nativePointer = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public void InitializeSession(StreamReporterInterface reporter, MrzEngineSessionHelpers sessionHelpers) throws MrzException {
    JVMrzJavaJNI.MrzEngine_InitializeSession__SWIG_1(nativePointer, this, StreamReporterInterface.getCPtr(reporter), reporter, MrzEngineSessionHelpers.getCPtr(sessionHelpers), sessionHelpers);
  }

  public void InitializeSession(StreamReporterInterface reporter) throws MrzException {
    JVMrzJavaJNI.MrzEngine_InitializeSession__SWIG_2(nativePointer, this, StreamReporterInterface.getCPtr(reporter), reporter);
  }

  public MrzEngine(MrzEngineInternalSettings internalSettings) throws MrzException {
    // Creates a new native engine from the settings and owns it, so delete() will free it.
    this(JVMrzJavaJNI.new_MrzEngine(MrzEngineInternalSettings.getCPtr(internalSettings), internalSettings), true);
  }

}
