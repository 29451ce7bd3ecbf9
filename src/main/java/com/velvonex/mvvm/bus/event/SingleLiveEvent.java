/*
 * Wraps each observer so it runs only while a pending flag is set: setValue raises the flag, and
 * the first wrapped observer to see it clears it atomically and passes the value on. A re-delivery
 * of the same value, such as after a configuration change, finds the flag cleared and is dropped.
 */
package com.velvonex.mvvm.bus.event;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData that delivers each value once: an observer that attaches later does not get a value
 * that was already handled. A value set before anyone observes waits for the first observer.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Shared by all observers, so with several attached only the first one called gets each value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, t -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        // The flag is raised before super.setValue dispatches, so observers called from inside
        // that dispatch already see it set.
        super.setValue(t);
    }

    /**
     * Sends an event that carries no value.
     */
    @MainThread
    public void call() {
        // A null value still raises the pending flag, so active observers get onChanged(null).
        setValue(null);
    }
}
