/*
 * Plain Serializable holder of two nullable strings, both null until a caller sets them.
 */
package com.example.kyx.private_pkg.http

import java.io.Serializable

/**
 * Token for one verification session: sdkToken opens the SDK, ixrerexId names the session when
 * its end is reported.
 */
class IxrerexSdkTokenBean : Serializable {
    var sdkToken: String? = null
    var ixrerexId: String? = null
}
