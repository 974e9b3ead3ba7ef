/*
 * Holds five composable lambdas as fields of a singleton object, each built once through
 * composableLambdaInstance around a closure, so every caller shares the same instance rather than
 * allocating a new one. Three take a RowScope for row-content slots, and two take only the
 * Composer and Int flags.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$DialogsKt` {
    /**
     * The leading Int is the key composableLambdaInstance uses to identify this lambda to the
     * runtime. The cast narrows the returned ComposableLambda to the function type that callers
     * invoke.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -673031467,
            false,
            ComposableSingletonsDialogsKtClosure,
        ) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1660920740,
            false,
            ComposableSingletonsDialogsKtClosure2,
        ) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            621380115,
            false,
            ComposableSingletonsDialogsKtClosure3,
        ) as Function3<RowScope, Composer, Int, Unit>
    /**
     * This and the next field have no RowScope parameter, so they fit slots that are not row
     * content.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            609407346,
            false,
            ComposableSingletonsDialogsKtClosure4,
        ) as Function2<Composer, Int, Unit>
    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            120432447,
            false,
            ComposableSingletonsDialogsKtClosure5,
        ) as Function2<Composer, Int, Unit>
}
