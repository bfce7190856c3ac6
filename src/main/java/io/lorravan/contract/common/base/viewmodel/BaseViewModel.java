/*
 * ViewModel base exposing two string LiveData channels that subclasses post to and screens
 * observe. Each getter returns the same mutable instance every time, so callers can also set
 * values on it.
 */
package io.lorravan.contract.common.base.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * View model base with the two channels every screen observes: request failures and plain
 * messages to show as a toast.
 */
public class BaseViewModel extends ViewModel {

    private final MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    private final MutableLiveData<String> toastLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<String> getToastLiveData() {
        return toastLiveData;
    }
}
