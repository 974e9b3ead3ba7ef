/*
 * Holds shared RowScope composable lambdas for TimeIncreaser, each built once when the object is
 * first accessed and then reused by every composition.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas used by TimeIncreaser, keyed by their group ids.
internal object ComposableSingletons_TimeIncreaserKt {
	/**
	 * Wraps a block defined elsewhere under a fixed integer key; the cast restores the RowScope
	 * receiver type that callers expect.
	 */
	val lambda_1: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			195497088,
			false,
			ComposableSingletonsTimeIncreaserKtClosure,
		) as @Composable RowScope.() -> Unit

	/**
	 * Uses the same wrapping for the 18 dp add icon, keyed separately from lambda_1.
	 */
	val lambda_2: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			-564024073,
			false,
			ComposableSingletons_TimeIncreaserKt_2,
		) as @Composable RowScope.() -> Unit
}
