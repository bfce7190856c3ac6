// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the data-binding compiler would generate: merges the modules' mappers, each module's generated mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new io.lorravan.login.DataBinderMapperImpl());
        addMapper(new io.lorravan.contract.common.DataBinderMapperImpl());
    }
}
