// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Inflates and binds data-binding layouts. Layout ids are resolved through the app-level mapper
 * {@link DataBinderMapperImpl} (written with the app), which merges the mappers of every module.
 */
public class DataBindingUtil {

  private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

  private static DataBindingComponent sDefaultComponent = null;

  private DataBindingUtil() {
  }

  /** The component given to bindings made without one: none is set here, so null. */
  public static DataBindingComponent getDefaultComponent() {
    return sDefaultComponent;
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
  }

  /**
   * Inflates the layout and returns its binding. With a parent and attachToParent the layout's
   * views are added to the parent and the binding is made for the views added.
   */
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
    boolean intoParent = parent != null && attachToParent;
    int before = intoParent ? parent.getChildCount() : 0;
    View view = inflater.inflate(layoutId, parent, attachToParent);
    if (intoParent) {
      return bindAddedViews(bindingComponent, parent, before, layoutId);
    }
    return bind(bindingComponent, view, layoutId);
  }

  /**
   * Makes the binding of layoutId for its root view through the mappers; a root that is bound
   * already gives its binding. A layout that no mapper owns is an error.
   */
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent,
      View root, int layoutId) {
    // Unlike the library's bind with a component, which goes straight to the mapper, this returns
    // a binding already stored on the root. A layout that no mapper owns throws
    // IllegalStateException here, where the library returns null.
    ViewDataBinding existing = ViewDataBinding.getBinding(root);
    if (existing != null) {
      return (T) existing;
    }
    ViewDataBinding binding = sMapper.getDataBinder(bindingComponent, root, layoutId);
    if (binding == null) {
      throw notMapped(root, layoutId);
    }
    return (T) binding;
  }

  /** Makes the binding of a merge layout (layoutId) for its top views through the mappers. */
  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots,
      int layoutId) {
    ViewDataBinding binding = sMapper.getDataBinder(bindingComponent, roots, layoutId);
    if (binding == null) {
      // The library returns null here instead of throwing.
      throw notMapped(roots.length > 0 ? roots[0] : null, layoutId);
    }
    return (T) binding;
  }

  /** Sets the activity's content to the layout and returns its binding. */
  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    return setContentView(activity, layoutId, sDefaultComponent);
  }

  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
      DataBindingComponent bindingComponent) {
    activity.setContentView(layoutId);
    ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    return bindAddedViews(bindingComponent, content, 0, layoutId);
  }

  /** The binding whose root is this view, or null. */
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T getBinding(View view) {
    return (T) ViewDataBinding.getBinding(view);
  }

  /** The binding of the layout that holds this view: the nearest binding root at or above it. */
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T findBinding(View view) {
    // The library stops and returns null when it reaches a layout root that has no binding (a view
    // tagged "layout/..._0"). This walk goes on past such a root to its parents.
    while (view != null) {
      ViewDataBinding binding = ViewDataBinding.getBinding(view);
      if (binding != null) {
        return (T) binding;
      }
      ViewParent parent = view.getParent();
      view = parent instanceof View ? (View) parent : null;
    }
    return null;
  }

  /** The name of a BR id (e.g. "viewModel"), or null. */
  public static String convertBrIdToString(int id) {
    return sMapper.convertBrIdToString(id);
  }

  private static IllegalStateException notMapped(View root, int layoutId) {
    String name = "0x" + Integer.toHexString(layoutId);
    if (root != null) {
      try {
        name = root.getResources().getResourceEntryName(layoutId);
      } catch (RuntimeException e) {
        // keep the hex id
      }
    }
    return new IllegalStateException("No binding for layout " + name + " (root tag "
        + (root == null ? null : root.getTag()) + "): its module's DataBinderMapperImpl must map it"
        + " and the layout's root must carry android:tag=\"layout/" + name + "_0\"");
  }

  private static <T extends ViewDataBinding> T bindAddedViews(DataBindingComponent component,
      ViewGroup parent, int start, int layoutId) {
    int added = parent.getChildCount() - start;
    if (added == 1) {
      return bind(component, parent.getChildAt(start), layoutId);
    }
    View[] views = new View[added];
    for (int i = 0; i < added; i++) {
      views[i] = parent.getChildAt(start + i);
    }
    return bind(component, views, layoutId);
  }
}
