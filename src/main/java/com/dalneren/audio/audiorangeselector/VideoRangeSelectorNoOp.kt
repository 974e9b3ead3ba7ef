/*
 * Long callback that ignores its argument and does nothing.
 */
package com.dalneren.audio.audiorangeselector

private object VideoRangeSelectorNoOp : (Long) -> Unit {
    override fun invoke(ignored: Long) {}
}
