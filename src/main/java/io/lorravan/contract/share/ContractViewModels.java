package io.lorravan.contract.share;

import androidx.lifecycle.ViewModelProvider;

import io.lorravan.contract.common.utlis.AppContext;

/** Factory for {@link ContractViewModel} instances. */
public class ContractViewModels {

  /** Creates a {@link ContractViewModel}. */
  public static ContractViewModel getViewModel() {
    // Each call builds a new factory from the application, so callers should not assume a shared
    // instance.
    return
        new ViewModelProvider.AndroidViewModelFactory(
            AppContext.getApplication())
            .create(ContractViewModel.class);
  }
}
