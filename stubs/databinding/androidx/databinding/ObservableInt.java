// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

import java.io.Serializable;

/**
 * An int that bindings observe: {@link #set} notifies the callbacks (field id 0, {@code BR._all})
 * when the value changes.
 */
public class ObservableInt extends BaseObservable implements Serializable {
  private static final long serialVersionUID = 1L;

  private int mValue;

  public ObservableInt() {
  }

  public ObservableInt(int value) {
    mValue = value;
  }

  public int get() {
    return mValue;
  }

  /** Stores the value; notifies only when it differs from the one held. */
  public void set(int value) {
    if (value != mValue) {
      mValue = value;
      notifyChange();
    }
  }
}
