// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

/**
 * Hears about the pending bindings of a {@link ViewDataBinding} being evaluated. Added with
 * {@link ViewDataBinding#addOnRebindCallback(OnRebindCallback)}.
 */
public abstract class OnRebindCallback<T extends ViewDataBinding> {

  /**
   * Called before the pending bindings run. Returning false halts this pass: the bindings stay
   * pending and {@link #onCanceled} is called.
   */
  public boolean onPreBind(T binding) {
    return true;
  }

  /** Called when a callback halted the pass in {@link #onPreBind}. */
  public void onCanceled(T binding) {
  }

  /** Called after the pending bindings ran. */
  public void onBound(T binding) {
  }
}
