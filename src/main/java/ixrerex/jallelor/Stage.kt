/*
 * Internal enum of eight constants, whose ordinals run from UPFRONT_HELP to ADD_PART.
 */
package ixrerex.jallelor

internal enum class Stage {
    UPFRONT_HELP,
    INITIALIZING,
    RUNNING,
    RETRY_HELP,
    PROGRESS,
    TOKEN_REQUEST,
    VALIDATE,
    ADD_PART
}
