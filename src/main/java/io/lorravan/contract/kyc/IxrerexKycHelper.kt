/*
 * Wraps the KYC module. initKyc registers an AppConfigImpl and an IxrerexKycLauncher with
 * JumioModel. startKyc then starts the flow with the fixed code 304 and the caller's request code.
 */
package io.lorravan.contract.kyc

import androidx.core.app.ComponentActivity
import com.example.kyx.public_pkg.JumioFunction
import com.example.kyx.public_pkg.JumioModel
import io.lorravan.contract.config.AppConfigImpl

object IxrerexKycHelper {
    fun initKyc() {
        JumioModel.init(AppConfigImpl(), IxrerexKycLauncher())
    }

    fun startKyc(context: ComponentActivity, reqCode: Int) {
        JumioFunction.start(context, getKycRequestCode(), reqCode)
    }

    fun getKycRequestCode(): Int {
        return 304
    }
}
