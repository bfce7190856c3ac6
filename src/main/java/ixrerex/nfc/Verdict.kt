package ixrerex.nfc

/** Defines event verdicts for wider purposes.
 *
 *
 * Use for processing outcome signaling.
 */
enum class Verdict {
    /**
     * The isError, isFailed and isSuccessful checks cover every verdict except NOT_AVAILABLE.
     */
    SUCCESSFUL, FAILED, NOT_AVAILABLE, ERROR;
}
