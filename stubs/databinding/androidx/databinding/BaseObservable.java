// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

/**
 * An {@link Observable} that keeps its callbacks in a {@link CallbackRegistry} (from
 * databinding-common) and notifies them of property changes.
 */
public class BaseObservable implements Observable {

  private static final CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void> NOTIFIER =
      new CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
        @Override
        public void onNotifyCallback(Observable.OnPropertyChangedCallback callback, Observable sender,
            int fieldId, Void unused) {
          callback.onPropertyChanged(sender, fieldId);
        }
      };

  private transient CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> mCallbacks;

  public BaseObservable() {
  }

  @Override
  public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
    synchronized (this) {
      if (mCallbacks == null) {
        mCallbacks = new CallbackRegistry<>(NOTIFIER);
      }
    }
    mCallbacks.add(callback);
  }

  @Override
  public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
    CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> callbacks;
    synchronized (this) {
      callbacks = mCallbacks;
    }
    if (callbacks != null) {
      callbacks.remove(callback);
    }
  }

  /** Tells the callbacks that every property may have changed (field id {@code BR._all}, 0). */
  public void notifyChange() {
    notifyPropertyChanged(0);
  }

  /** Tells the callbacks that the property with this BR id changed. */
  public void notifyPropertyChanged(int fieldId) {
    CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> callbacks;
    synchronized (this) {
      callbacks = mCallbacks;
    }
    if (callbacks != null) {
      callbacks.notifyCallbacks(this, fieldId, null);
    }
  }
}
