// Stand-in for the Ixrerex SDK's session view model (a closed third-party SDK): keeps the session settings the factory hands it.
package app.ixrerex;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

import com.ixrerex.sdk.enums.IxrerexDataCenter;

public class SocketManager extends AndroidViewModel {
    public final SavedStateHandle state;
    public final String token;
    public final IxrerexDataCenter dataCenter;
    public final int retryCount;

    public SocketManager(SavedStateHandle state, Application application, String token,
                         IxrerexDataCenter dataCenter, int retryCount) {
        super(application);
        this.state = state;
        this.token = token;
        this.dataCenter = dataCenter;
        this.retryCount = retryCount;
    }
}
