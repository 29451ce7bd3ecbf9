// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * One module's table of binding layouts: it makes the binding for a layout id it owns, turns a
 * root tag ("layout/name_0") into its layout id and a BR id into its name. Modules name the
 * mappers of the modules they depend on in {@link #collectDependencies()}.
 */
public abstract class DataBinderMapper {

  /** The binding of a layout this mapper owns, made for its root view; null for other layouts. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId);

  /** The binding of a merge layout this mapper owns, made for its top views; null otherwise. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId);

  /** The layout id for a root tag such as "layout/name_0", or 0 when this mapper has none. */
  public abstract int getLayoutId(String tag);

  /** The name of a BR id, or null when this mapper does not know it. */
  public abstract String convertBrIdToString(int id);

  /** The mappers of the modules this one depends on. */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
