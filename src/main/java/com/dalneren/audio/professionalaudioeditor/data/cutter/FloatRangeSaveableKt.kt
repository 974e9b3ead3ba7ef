/*
 * Extension properties that convert Kotlin float ranges and AudioTimeData into FloatRangeSaveable.
 */
@file:JvmName("FloatRangeSaveableKt")

package com.dalneren.audio.professionalaudioeditor.data.cutter

val ClosedFloatingPointRange<Float>.toFloatRange: FloatRangeSaveable
    get() = FloatRangeSaveable(start, endInclusive)

/**
 * Only the two bounds are converted to floats; the total is dropped.
 */
val AudioTimeData.toRangeValues: FloatRangeSaveable
    get() = FloatRangeSaveable(startMillis.toFloat(), endMillis.toFloat())
