/*
 * Builds the merged binding lookup from one module mapper, added at construction, which answers
 * for that module's layouts.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: it merges the mapper of this app's module with
 * every mapper that module depends on (added through collectDependencies, each once).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velvonex.sdk.oversea.channels.fanti_google.DataBinderMapperImpl());
  }
}
