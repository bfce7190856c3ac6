// Stand-in for the SWIG JNI bridge of the native MRZ engine (no registry serves it): only the called members.
package com.ixrerex.jvision.jvmrzjava.swig;

import com.ixrerex.jvision.jvcorejava.swig.ImageSource;

public class JVMrzJavaJNI {
  public final static native long new_MrzEngine(long jarg1, MrzEngineInternalSettings jarg1_) throws MrzException;
  public final static native void delete_MrzEngine(long jarg1);
  public final static native void MrzEngine_InitializeSession__SWIG_0(long jarg1, MrzEngine jarg1_, long jarg2, StreamReporterInterface jarg2_, long jarg3, MrzEngineSessionHelpers jarg3_, long jarg4, MrzEngineSessionSettings jarg4_) throws MrzException;
  public final static native void MrzEngine_InitializeSession__SWIG_1(long jarg1, MrzEngine jarg1_, long jarg2, StreamReporterInterface jarg2_, long jarg3, MrzEngineSessionHelpers jarg3_) throws MrzException;
  public final static native void MrzEngine_InitializeSession__SWIG_2(long jarg1, MrzEngine jarg1_, long jarg2, StreamReporterInterface jarg2_) throws MrzException;
  public final static native void MrzEngine_ProcessImage(long jarg1, MrzEngine jarg1_, long jarg2, ImageSource jarg2_, long jarg3, MrzRect jarg3_) throws MrzException;
  public final static native void MrzEngine_TerminateSession(long jarg1, MrzEngine jarg1_) throws MrzException;
  public final static native long MrzEngineInternalSettingsLoader_createFromFilesystem(String jarg1) throws MrzException;
  public final static native void delete_MrzEngineInternalSettingsLoader(long jarg1);
}
