/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package com.jallelor.sdk.lighting;

class CaptureException extends RuntimeException {

	public CaptureException(String message) {
		super(message);
	}
}
