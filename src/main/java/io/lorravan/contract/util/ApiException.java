/*
 * Checked exception carrying a message, a cause or both, so API failures must be declared or
 * caught by each caller.
 */
package io.lorravan.contract.util;

/*
 * API异常类型
 */
public class ApiException extends Exception {

    static final long serialVersionUID = 7818375828146090157L;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

}
