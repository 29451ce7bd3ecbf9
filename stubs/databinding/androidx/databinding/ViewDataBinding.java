// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/**
 * Base of the generated binding classes (the *BindingImpl classes). It finds the layout's views
 * ({@link #mapBindings}), listens to the observables the bindings read ({@link #updateRegistration})
 * and runs the subclass's {@link #executeBindings()} on the main thread after a change
 * ({@link #requestRebind()}). It is stored on its root view, where
 * {@link DataBindingUtil#getBinding(View)} finds it.
 */
public abstract class ViewDataBinding extends BaseObservable {

  private static final String BINDING_TAG_PREFIX = "binding_";

  private static final int REBIND = 1;
  private static final int HALTED = 2;
  private static final int REBOUND = 3;

  private static final CallbackRegistry.NotifierCallback<OnRebindCallback, ViewDataBinding, Void> REBIND_NOTIFIER =
      new CallbackRegistry.NotifierCallback<OnRebindCallback, ViewDataBinding, Void>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onNotifyCallback(OnRebindCallback callback, ViewDataBinding sender, int mode,
            Void unused) {
          switch (mode) {
            case REBIND:
              if (!callback.onPreBind(sender)) {
                sender.mRebindHalted = true;
              }
              break;
            case HALTED:
              callback.onCanceled(sender);
              break;
            case REBOUND:
              callback.onBound(sender);
              break;
            default:
              break;
          }
        }
      };

  private final View mRoot;

  private final LocalFieldListener[] mLocalFieldListeners;

  private final Handler mMainHandler = new Handler(Looper.getMainLooper());

  private final Runnable mRebindRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (ViewDataBinding.this) {
        mPendingRebind = false;
      }
      // Unlike the library, this runs even while the root is detached from its window. The
      // library, on API 19 and up, waits until the root is attached again before it executes.
      executePendingBindings();
    }
  };

  private boolean mPendingRebind;

  private boolean mIsExecutingPendingBindings;

  private boolean mRebindHalted;

  private CallbackRegistry<OnRebindCallback, ViewDataBinding, Void> mRebindCallbacks;

  private ViewDataBinding mContainingBinding;

  private LifecycleOwner mLifecycleOwner;

  private StartObserver mStartObserver;

  /**
   * The bindingComponent is dropped here and no thread check is made. The library keeps the
   * component for its adapters and throws IllegalStateException when the calling thread has no
   * Looper.
   */
  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mRoot = root;
    mLocalFieldListeners = new LocalFieldListener[localFieldCount];
  }

  // ---------------------------------------------------------------------------------------------
  // What the generated subclass implements

  /** Marks every binding dirty and schedules a rebind. */
  public abstract void invalidateAll();

  /** Whether some binding is dirty (here or in an included binding). */
  public abstract boolean hasPendingBindings();

  /** Sets the variable with this BR id; false when the layout has no such variable. */
  public abstract boolean setVariable(int variableId, Object value);

  /**
   * An observable registered as localFieldId changed (fieldId: its BR id, 0 for all). Returns
   * true when that made a binding dirty, so a rebind is scheduled.
   */
  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  /** Evaluates the dirty bindings and clears the dirty flags. */
  protected abstract void executeBindings();

  // ---------------------------------------------------------------------------------------------
  // Public API

  /** The layout's root view. */
  public View getRoot() {
    return mRoot;
  }

  /**
   * Runs the pending bindings now, on the calling (main) thread. An included binding runs its
   * containing binding, which runs the include through {@link #executeBindingsOn}.
   */
  public void executePendingBindings() {
    if (mContainingBinding != null) {
      mContainingBinding.executePendingBindings();
    } else {
      executeBindingsInternal();
    }
  }

  /** The lifecycle owner that gates rebinding (bindings wait until it is started). */
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    if (mLifecycleOwner == lifecycleOwner) {
      return;
    }
    if (mLifecycleOwner != null && mStartObserver != null) {
      mLifecycleOwner.getLifecycle().removeObserver(mStartObserver);
    }
    mLifecycleOwner = lifecycleOwner;
    if (lifecycleOwner != null) {
      if (mStartObserver == null) {
        mStartObserver = new StartObserver(this);
      }
      lifecycleOwner.getLifecycle().addObserver(mStartObserver);
    }
  }

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void addOnRebindCallback(OnRebindCallback listener) {
    if (mRebindCallbacks == null) {
      mRebindCallbacks = new CallbackRegistry<>(REBIND_NOTIFIER);
    }
    mRebindCallbacks.add(listener);
  }

  // ---------------------------------------------------------------------------------------------
  // Used by the generated subclasses

  /**
   * Schedules {@link #executePendingBindings()} on the main looper, once while pending. An
   * included binding asks its containing binding. With a lifecycle owner that is not started yet
   * nothing is posted: the binding runs when the owner starts.
   */
  protected void requestRebind() {
    if (mContainingBinding != null) {
      mContainingBinding.requestRebind();
      return;
    }
    LifecycleOwner owner = mLifecycleOwner;
    if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      return;
    }
    synchronized (this) {
      if (mPendingRebind) {
        return;
      }
      mPendingRebind = true;
    }
    // This posts to the main looper at once. On API 16 and up, the library instead waits for the
    // next frame through a Choreographer frame callback.
    mMainHandler.post(mRebindRunnable);
  }

  /** Makes this binding the container of an included binding: the include rebinds through it. */
  protected void setContainedBinding(ViewDataBinding included) {
    if (included != null) {
      included.mContainingBinding = this;
    }
  }

  /** Stores this binding on its root view, for {@link DataBindingUtil#getBinding(View)}. */
  protected void setRootTag(View view) {
    view.setTag(com.miaoqu.dld.R.id.dataBinding, this);
  }

  /** Runs the pending bindings of an included binding, from the container's executeBindings. */
  protected static void executeBindingsOn(ViewDataBinding other) {
    other.executeBindingsInternal();
  }

  /**
   * Listens to observable as local field localFieldId (replacing what was registered there;
   * null unregisters). A change calls {@link #onFieldChange} and, when that returns true,
   * {@link #requestRebind()}. Returns true when the registration changed.
   */
  protected boolean updateRegistration(int localFieldId, Observable observable) {
    return updateRegistration(localFieldId, observable, PropertyListener.FACTORY);
  }

  /** Like {@link #updateRegistration(int, Observable)}, for a list: any change of it counts. */
  protected boolean updateRegistration(int localFieldId, ObservableList observable) {
    return updateRegistration(localFieldId, observable, ListListener.FACTORY);
  }

  /** Stops listening to what is registered as local field localFieldId. */
  protected boolean unregisterFrom(int localFieldId) {
    LocalFieldListener listener = mLocalFieldListeners[localFieldId];
    if (listener != null) {
      mLocalFieldListeners[localFieldId] = null;
      listener.detach();
      return true;
    }
    return false;
  }

  /** The null-safe unboxing the generated expressions use. */
  protected static int safeUnbox(Integer boxed) {
    return boxed == null ? 0 : boxed;
  }

  /** Inflates layoutId and makes its binding (the generated inflate methods call this). */
  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
      int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        checkAndCastToBindingComponent(bindingComponent));
  }

  /** Makes the binding of layoutId for its root view (the generated bind methods call this). */
  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
  }

  /**
   * Finds the views of a layout for the generated constructor, in an array of numBindings slots:
   * <ul>
   *   <li>the root, tagged "layout/NAME_0", goes to slot 0 (the number after the last '_');</li>
   *   <li>a view tagged "binding_N" goes to slot N;</li>
   *   <li>other views whose id is in viewsWithIds go to the slot mapped from their id;</li>
   *   <li>an include of a binding layout: its root (tagged "layout/INCLUDED_0") is a direct child
   *       of the view in slot P, and includes.setIncludes(P, names, slots, layoutIds) names it; its
   *       binding, made through the mappers, goes to the slot given there. Its own views are left to
   *       it.</li>
   * </ul>
   * Tags are left as they are: the generated constructor clears those of the views it binds.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(DataBindingComponent bindingComponent, View view,
      Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    if (getBinding(view) != null) {
      // already bound: the views of another binding
      return;
    }
    Object tag = view.getTag();
    String tagText = tag instanceof String ? (String) tag : null;
    int slotForIncludes = -1;
    boolean found = false;
    if (isRoot && tagText != null && tagText.startsWith("layout")) {
      int slot = parseTrailingIndex(tagText);
      put(bindings, slot, view, tagText);
      slotForIncludes = slot;
      found = true;
    } else if (tagText != null && tagText.startsWith(BINDING_TAG_PREFIX)) {
      int slot = parseIndex(tagText, BINDING_TAG_PREFIX.length());
      put(bindings, slot, view, tagText);
      slotForIncludes = slot;
      found = true;
    }
    if (!found && viewsWithIds != null) {
      int id = view.getId();
      if (id != View.NO_ID) {
        int slot = viewsWithIds.get(id, -1);
        if (slot >= 0 && bindings[slot] == null) {
          bindings[slot] = view;
        }
      }
    }
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) view;
    int count = group.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = group.getChildAt(i);
      if (slotForIncludes >= 0 && includes != null
          && bindInclude(bindingComponent, child, bindings, includes, slotForIncludes)) {
        continue;
      }
      mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
    }
  }

  /** Binds child into its slot when it is the root of an include listed under parentSlot. */
  private static boolean bindInclude(DataBindingComponent bindingComponent, View child,
      Object[] bindings, IncludedLayouts includes, int parentSlot) {
    if (parentSlot >= includes.layouts.length || includes.layouts[parentSlot] == null) {
      return false;
    }
    Object tag = child.getTag();
    if (!(tag instanceof String)) {
      return false;
    }
    String tagText = (String) tag;
    int slash = tagText.indexOf('/');
    int underscore = tagText.lastIndexOf('_');
    if (!tagText.startsWith("layout") || slash < 0 || underscore <= slash
        || !tagText.endsWith("_0")) {
      return false;
    }
    String name = tagText.substring(slash + 1, underscore);
    String[] names = includes.layouts[parentSlot];
    for (int j = 0; j < names.length; j++) {
      if (name.equals(names[j])) {
        int slot = includes.indexes[parentSlot][j];
        if (bindings[slot] == null) {
          // An include whose layout is a merge, with several sibling roots tagged layout/NAME_0,
          // is bound here from its first root alone. The library gathers the consecutive matching
          // siblings into one View[] binding.
          bindings[slot] = DataBindingUtil.bind(bindingComponent, child,
              includes.layoutIds[parentSlot][j]);
        }
        return true;
      }
    }
    return false;
  }

  private static void put(Object[] bindings, int slot, View view, String tag) {
    if (slot < 0 || slot >= bindings.length) {
      // The library makes no range check and fails with an ArrayIndexOutOfBoundsException. Here a
      // slot outside the array is an IllegalStateException that names the tag.
      throw new IllegalStateException("Tag " + tag + " names slot " + slot + " of "
          + bindings.length + " binding slots");
    }
    if (bindings[slot] == null) {
      bindings[slot] = view;
    }
  }

  private static int parseTrailingIndex(String tag) {
    return parseIndex(tag, tag.lastIndexOf('_') + 1);
  }

  private static int parseIndex(String tag, int start) {
    try {
      // The library reads the digits without checking them, so a malformed tag gives some number
      // rather than an error. Here such a tag throws IllegalStateException.
      return Integer.parseInt(tag.substring(start));
    } catch (NumberFormatException | IndexOutOfBoundsException e) {
      throw new IllegalStateException("Bad data-binding tag " + tag, e);
    }
  }

  /**
   * The included binding layouts of a layout, by the slot of the view that holds them: the
   * layout names, their binding slots and layout ids.
   */
  protected static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Internals

  static ViewDataBinding getBinding(View view) {
    if (view == null) {
      return null;
    }
    Object binding = view.getTag(com.miaoqu.dld.R.id.dataBinding);
    return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
  }

  private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
    if (bindingComponent == null) {
      return null;
    }
    if (!(bindingComponent instanceof DataBindingComponent)) {
      throw new IllegalArgumentException("The provided bindingComponent parameter must be an"
          + " instance of DataBindingComponent, not " + bindingComponent.getClass().getName());
    }
    return (DataBindingComponent) bindingComponent;
  }

  private void executeBindingsInternal() {
    if (mIsExecutingPendingBindings) {
      requestRebind();
      return;
    }
    if (!hasPendingBindings()) {
      return;
    }
    mIsExecutingPendingBindings = true;
    try {
      mRebindHalted = false;
      if (mRebindCallbacks != null) {
        mRebindCallbacks.notifyCallbacks(this, REBIND, null);
        if (mRebindHalted) {
          mRebindCallbacks.notifyCallbacks(this, HALTED, null);
        }
      }
      if (!mRebindHalted) {
        executeBindings();
        if (mRebindCallbacks != null) {
          mRebindCallbacks.notifyCallbacks(this, REBOUND, null);
        }
      }
    } finally {
      mIsExecutingPendingBindings = false;
    }
  }

  private void handleFieldChange(int localFieldId, Object object, int fieldId) {
    if (onFieldChange(localFieldId, object, fieldId)) {
      requestRebind();
    }
  }

  private boolean updateRegistration(int localFieldId, Object observable,
      ListenerFactory factory) {
    if (observable == null) {
      return unregisterFrom(localFieldId);
    }
    LocalFieldListener listener = mLocalFieldListeners[localFieldId];
    if (listener != null && listener.target == observable) {
      return false;
    }
    unregisterFrom(localFieldId);
    listener = factory.create(this, localFieldId);
    mLocalFieldListeners[localFieldId] = listener;
    listener.attach(observable);
    return true;
  }

  private interface ListenerFactory {
    LocalFieldListener create(ViewDataBinding binding, int localFieldId);
  }

  /**
   * Listens to one observable for one local field. It holds the binding weakly, so an observable
   * that outlives its views (a view model) does not keep the binding alive.
   */
  private abstract static class LocalFieldListener {
    private final WeakReference<ViewDataBinding> mBinding;
    final int localFieldId;
    Object target;

    LocalFieldListener(ViewDataBinding binding, int localFieldId) {
      mBinding = new WeakReference<>(binding);
      this.localFieldId = localFieldId;
    }

    void attach(Object observable) {
      target = observable;
      addListener(observable);
    }

    void detach() {
      if (target != null) {
        removeListener(target);
        target = null;
      }
    }

    void changed(int fieldId) {
      ViewDataBinding binding = mBinding.get();
      // The library also drops the listeners of collected bindings through a reference queue
      // whenever a binding rebinds. Here a listener is detached only when its observable next
      // changes.
      if (binding == null) {
        detach();
        return;
      }
      Object current = target;
      if (current != null) {
        binding.handleFieldChange(localFieldId, current, fieldId);
      }
    }

    abstract void addListener(Object observable);

    abstract void removeListener(Object observable);
  }

  private static final class PropertyListener extends LocalFieldListener {
    static final ListenerFactory FACTORY = PropertyListener::new;

    private final Observable.OnPropertyChangedCallback mCallback =
        new Observable.OnPropertyChangedCallback() {
          @Override
          public void onPropertyChanged(Observable sender, int propertyId) {
            changed(propertyId);
          }
        };

    PropertyListener(ViewDataBinding binding, int localFieldId) {
      super(binding, localFieldId);
    }

    @Override
    void addListener(Object observable) {
      ((Observable) observable).addOnPropertyChangedCallback(mCallback);
    }

    @Override
    void removeListener(Object observable) {
      ((Observable) observable).removeOnPropertyChangedCallback(mCallback);
    }
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private static final class ListListener extends LocalFieldListener {
    static final ListenerFactory FACTORY = ListListener::new;

    private final ObservableList.OnListChangedCallback mCallback =
        new ObservableList.OnListChangedCallback() {
          @Override
          public void onChanged(ObservableList sender) {
            changed(0);
          }

          @Override
          public void onItemRangeChanged(ObservableList sender, int start, int count) {
            changed(0);
          }

          @Override
          public void onItemRangeInserted(ObservableList sender, int start, int count) {
            changed(0);
          }

          @Override
          public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
            changed(0);
          }

          @Override
          public void onItemRangeRemoved(ObservableList sender, int start, int count) {
            changed(0);
          }
        };

    ListListener(ViewDataBinding binding, int localFieldId) {
      super(binding, localFieldId);
    }

    @Override
    void addListener(Object observable) {
      ((ObservableList) observable).addOnListChangedCallback(mCallback);
    }

    @Override
    void removeListener(Object observable) {
      ((ObservableList) observable).removeOnListChangedCallback(mCallback);
    }
  }

  /** Runs the pending bindings when the lifecycle owner starts; holds the binding weakly. */
  private static final class StartObserver implements LifecycleEventObserver {
    private final WeakReference<ViewDataBinding> mBinding;

    StartObserver(ViewDataBinding binding) {
      mBinding = new WeakReference<>(binding);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      if (event != Lifecycle.Event.ON_START) {
        return;
      }
      ViewDataBinding binding = mBinding.get();
      if (binding != null) {
        binding.executePendingBindings();
      }
    }
  }
}
