package com.dalneren.audio.professionalaudioeditor.util

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData that marks an event as pending on every setValue() call.
 */
class SingleLiveEvent<T> : MutableLiveData<T?>() {
    private val pending = AtomicBoolean(false)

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
