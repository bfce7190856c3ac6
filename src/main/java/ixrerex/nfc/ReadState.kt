/*
 * Nine constants; the PASSIVE_AUTH steps run hash, DSC, root certificate, then ACTIVE_AUTH_CHECK.
 */
package ixrerex.nfc

/**
 * Step of a chip read that a ReadException reports on, in the order a read runs them.
 */
enum class ReadState {
    INIT,
    BAC_CHECK,
    READ_LDS,
    FACE_IMAGE,
    ADDITIONAL_DATA,
    PASSIVE_AUTH_HASH_CHECK,
    PASSIVE_AUTH_DSC_CHECK,
    PASSIVE_AUTH_ROOT_CERT_CHECK,
    ACTIVE_AUTH_CHECK
}
