/*
 * Receives an SDK token request's outcome: a bean, or a failure, optionally with a code.
 */
package com.example.kyx.private_pkg.http

interface IxrerexCallback {
        fun onSuccess(bean: IxrerexSdkTokenBean?)
        fun onFailure()

        fun onFailure(code: Int): Boolean;
    }
