package cn.sharesdk.framework.util;

/**
 * A Preconditions class.
 *
 */
public final class Preconditions {
	  /**
	   * Ensures that an object reference passed as a parameter to the calling
	   * method is not null.
	   *
	   * @param reference an object reference
	   * @return the non-null reference that was validated
	   * @throws NullPointerException if {@code reference} is null
	   */
	  public static <T> T requireNonNull(T reference) {
	    // Throws with no message. It returns the argument so the call can be used inline.
	    if (reference == null) {
	      throw new NullPointerException();
	    }
	    return reference;
	  }
}
