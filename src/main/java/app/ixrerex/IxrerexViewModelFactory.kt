/*
 * Builds the SocketManager view model for a saved-state owner. It passes on the SavedStateHandle
 * the framework supplies, plus the application, token, data center and retry count captured when
 * the factory was constructed.
 */
package app.ixrerex

import android.app.Application
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrerex.sdk.enums.IxrerexDataCenter

class IxrerexViewModelFactory constructor(
    owner: SavedStateRegistryOwner,
    private var token: String,
    private var dataCenter: IxrerexDataCenter,
    private var retryCount: Int,
    private val application: Application
) :
    AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * Ignores key and modelClass, so every request yields a SocketManager.
     */
    override fun <T : ViewModel?> create(
        key: String,
        modelClass: Class<T>,
        state: SavedStateHandle
    ): T {
        return SocketManager(state, application, token, dataCenter, retryCount) as T
    }
}
