/*
 * Builds each TimeItem slot lambda once, on first access to the object, so every composition
 * reuses the same instances.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas used by TimeItem, keyed by their group ids.
internal object ComposableSingletons_TimeItemKt {
	/**
	 * Wraps the 11 sp set-to-start label as RowScope content.
	 */
	val lambda_1: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			-471794191,
			false,
			ComposableSingletons_TimeItemKt_1,
		) as @Composable RowScope.() -> Unit

	/**
	 * Wraps the 11 sp set-to-end label as RowScope content.
	 */
	val lambda_2: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			-479242342,
			false,
			ComposableSingletons_TimeItemKt_2,
		) as @Composable RowScope.() -> Unit

	/**
	 * Takes no RowScope receiver, unlike the two above, because the 20 dp delete icon is a plain
	 * composable block.
	 */
	val lambda_3: @Composable () -> Unit =
		composableLambdaInstance(
			-367397724,
			false,
			ComposableSingletons_TimeItemKt_3,
		) as @Composable () -> Unit
}
