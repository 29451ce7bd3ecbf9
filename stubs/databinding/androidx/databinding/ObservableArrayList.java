// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * An {@link ArrayList} that tells its {@link ObservableList.OnListChangedCallback}s about every
 * change: adds, removes, sets and clears with their ranges, bulk edits (removeAll, retainAll,
 * removeIf, replaceAll, sort) as a whole-list change.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
  private static final long serialVersionUID = 1L;

  private transient ListChangeRegistry mListeners;

  public ObservableArrayList() {
  }

  @Override
  public void addOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
    synchronized (this) {
      if (mListeners == null) {
        mListeners = new ListChangeRegistry();
      }
    }
    mListeners.add(callback);
  }

  @Override
  public void removeOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
    ListChangeRegistry listeners = mListeners;
    if (listeners != null) {
      listeners.remove(callback);
    }
  }

  @Override
  public boolean add(T item) {
    super.add(item);
    notifyInserted(size() - 1, 1);
    return true;
  }

  @Override
  public void add(int index, T item) {
    super.add(index, item);
    notifyInserted(index, 1);
  }

  @Override
  public boolean addAll(Collection<? extends T> items) {
    int start = size();
    boolean added = super.addAll(items);
    if (added) {
      notifyInserted(start, size() - start);
    }
    return added;
  }

  @Override
  public boolean addAll(int index, Collection<? extends T> items) {
    int before = size();
    boolean added = super.addAll(index, items);
    if (added) {
      notifyInserted(index, size() - before);
    }
    return added;
  }

  @Override
  public void clear() {
    int before = size();
    super.clear();
    if (before != 0) {
      notifyRemoved(0, before);
    }
  }

  @Override
  public T remove(int index) {
    T removed = super.remove(index);
    notifyRemoved(index, 1);
    return removed;
  }

  @Override
  public boolean remove(Object item) {
    int index = indexOf(item);
    if (index < 0) {
      return false;
    }
    remove(index);
    return true;
  }

  @Override
  public T set(int index, T item) {
    T old = super.set(index, item);
    ListChangeRegistry listeners = mListeners;
    if (listeners != null) {
      listeners.notifyChanged(this, index, 1);
    }
    return old;
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    super.removeRange(fromIndex, toIndex);
    // The library's removeRange reports the removal even for an empty range. This one stays silent
    // when toIndex is not above fromIndex.
    if (toIndex > fromIndex) {
      notifyRemoved(fromIndex, toIndex - fromIndex);
    }
  }

  /**
   * The library's ObservableArrayList does not override removeAll, retainAll, removeIf, replaceAll
   * or sort. Here each of them reports one whole-list onChanged when the list changed.
   */
  @Override
  public boolean removeAll(Collection<?> items) {
    return notifyAllIf(super.removeAll(items));
  }

  @Override
  public boolean retainAll(Collection<?> items) {
    return notifyAllIf(super.retainAll(items));
  }

  @Override
  public boolean removeIf(Predicate<? super T> filter) {
    return notifyAllIf(super.removeIf(filter));
  }

  @Override
  public void replaceAll(UnaryOperator<T> operator) {
    super.replaceAll(operator);
    notifyAllIf(!isEmpty());
  }

  @Override
  public void sort(Comparator<? super T> comparator) {
    super.sort(comparator);
    notifyAllIf(size() > 1);
  }

  private void notifyInserted(int start, int count) {
    ListChangeRegistry listeners = mListeners;
    if (listeners != null) {
      listeners.notifyInserted(this, start, count);
    }
  }

  private void notifyRemoved(int start, int count) {
    ListChangeRegistry listeners = mListeners;
    if (listeners != null) {
      listeners.notifyRemoved(this, start, count);
    }
  }

  private boolean notifyAllIf(boolean changed) {
    ListChangeRegistry listeners = mListeners;
    if (changed && listeners != null) {
      listeners.notifyChanged(this);
    }
    return changed;
  }
}
