/*
 * LiveData that delivers each set value at most once: setValue raises a pending flag, and the
 * wrapped observer clears it before forwarding.
 */
package com.dalneren.audio.professionalaudioeditor.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData that marks an event as pending on every setValue() call.
 */
class SingleLiveEvent<T> : MutableLiveData<T?>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // With several observers, only the first to clear the flag gets the value; the others skip
        // it.
        super.observe(owner, Observer<T?> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    public override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /** Emits a null value.  */
    fun call() {
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
