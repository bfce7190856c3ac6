// Stand-in for the exception thrown by the native MRZ engine bridge (no registry serves it).
package com.ixrerex.jvision.jvmrzjava.swig;

public class MrzException extends Exception {
  public MrzException(String message) {
    super(message);
  }
}
