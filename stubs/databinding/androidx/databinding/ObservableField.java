// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

import java.io.Serializable;

/**
 * A value that bindings observe: {@link #set} notifies the callbacks (field id 0, {@code BR._all})
 * when the value changes.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {
  private static final long serialVersionUID = 1L;

  private T mValue;

  public ObservableField() {
  }

  public ObservableField(T value) {
    mValue = value;
  }

  public T get() {
    return mValue;
  }

  /** Stores the value; notifies only when it is a different object from the one held. */
  public void set(T value) {
    if (value != mValue) {
      mValue = value;
      notifyChange();
    }
  }
}
