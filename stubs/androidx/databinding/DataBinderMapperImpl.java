// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the data-binding compiler would generate: merges the modules' mappers, found by name.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("io.lorravan.login");
        addMapper("io.lorravan.contract.common");
    }
}
