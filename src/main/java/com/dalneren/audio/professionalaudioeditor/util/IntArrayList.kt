/*
 * Growable list of primitive ints backed by an IntArray that starts with 100 slots and doubles
 * when full; size counts the slots in use.
 */
package com.dalneren.audio.professionalaudioeditor.util

class IntArrayList {
    private var size= 0
    private var data= IntArray(100)

    fun add(value: Int) {
        if (data.size == this.size) {
            this.grow()
            // After grow() there is room, so the retried call stores the value; for example, the
            // 101st add resizes 100 slots to 200.
            return add(value)
        }
        this.data[this.size] = value
        this.size++
    }

    operator fun get(index: Int): Int {
        // Checks only the array bounds, not size, so an index past size but under capacity returns
        // 0.
        return this.data[index]
    }

    fun getData(): IntArray {
        val size: Int = this.size
        val temp = IntArray(size)
        for (i in 0 until size) {
            temp[i] = this.data[i]
        }
        return temp
    }

    fun clear() {
        this.data = IntArray(100)
        this.size = 0
    }

    fun size(): Int {
        return this.size
    }

    private fun grow() {
        val temp = this.data
        this.data = IntArray(this.data.size * 2)
        for (i in temp.indices) {
            this.data[i] = temp[i]
        }
    }

    fun getOrElse(index: Int, defaultValue: (Int)->Int): Int {
        return if (index >= 0 && index < this.size()) {
            this.get(index)
        } else {
            defaultValue(index)
        }
    }

    fun lastOrNull(): Int? {
        return if (this.size() == 0) {
            null
        } else {
            this[this.size() - 1]
        }
    }
}
