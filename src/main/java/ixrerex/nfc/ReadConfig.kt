package ixrerex.nfc

/**
 * Settings of a chip read, kept in the controller's data manager and passed to connectWith.
 */
class ReadConfig
