package androidx.databinding;

/**
 * App-level mapper that DataBindingUtil loads by name at run time. It merges the mappers of the
 * modules that carry data-binding layouts.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralsatra.vinscanner.DataBinderMapperImpl());
    addMapper(new com.ralsatra.user_guide.DataBinderMapperImpl());
  }
}
