package io.lorravan.contract.share;

import e.b.a.f_2;

import io.lorravan.contract.common.utlis.AppContext;

/** Factory for {@link ContractViewModel} instances. */
public class ContractViewModels {

  /** Creates a {@link ContractViewModel}. */
  public static ContractViewModel getViewModel() {
    // Each call builds a new f_2.b from the application, so callers should not assume a shared
    // instance unless f_2 provides one.
    return
        new f_2.b(
            AppContext.getApplication())
            .a()
            .a(ContractViewModel.class);
  }
}
