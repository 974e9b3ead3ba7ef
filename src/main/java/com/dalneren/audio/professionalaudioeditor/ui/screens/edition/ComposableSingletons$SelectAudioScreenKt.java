/*
 * Holds four ready-made composable content blocks for the audio selection screen. Each block is
 * built once into a static field and handed out unchanged by its getter, so every caller shares
 * one instance instead of creating a new lambda on each composition. Two of them take no receiver
 * and draw a single icon: a rounded search glyph and a folder drawable. The other two run inside a
 * TextButton's RowScope and draw an uppercased string resource, and one of them adds a right arrow
 * after the text. Each body checks whether it may skip, and it wraps its drawing in trace start
 * and end events only while tracing is active.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRightKt;
import androidx.compose.material.icons.rounded.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import com.dalneren.audio.professionalaudioeditor.R;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ComposableSingletons$SelectAudioScreenKt {
    /**
     * The getters are reached through this instance, but the fields they return are static, so
     * every reference sees the same lambdas.
     */
    public static final ComposableSingletons$SelectAudioScreenKt INSTANCE = new ComposableSingletons$SelectAudioScreenKt();

    /**
     * Draws a search icon with a fixed content description. The numeric key passed here is passed
     * again to traceEventStart, so both calls name the same group.
     */
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1186888441, false, new Function2<Composer, Integer, Unit>() {
        @Override // kotlin.jvm.functions.Function2
        public Unit invoke(Composer composer, Integer num) {
            // Boxed entry point: it unboxes the change flags, hands them to the primitive
            // overload, and then returns Unit as the function type requires.
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // The body is skipped when the masked flags equal 2 and the composer allows skipping.
            // For example, i = 2 gives 2 & 11 = 2, so the earlier output is reused, while i = 3
            // gives 3 and the icon is drawn again.
            if ((i & 11) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            // The start and end trace calls sit behind the same check, so each started event gets
            // its matching end.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1186888441, i, -1, "com.dalneren.audio.professionalaudioeditor.ui.screens.edition.ComposableSingletons$SelectAudioScreenKt.lambda-1.<anonymous> (SelectAudioScreen.kt:213)");
            }
            IconKt.Icon_ww6aTOc(SearchKt.getSearch(Icons.Rounded.INSTANCE), "Search song", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(-918012094, false, new Function2<Composer, Integer, Unit>() {
        @Override // kotlin.jvm.functions.Function2
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            if ((i & 11) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-918012094, i, -1, "com.dalneren.audio.professionalaudioeditor.ui.screens.edition.ComposableSingletons$SelectAudioScreenKt.lambda-2.<anonymous> (SelectAudioScreen.kt:223)");
            }
            // Takes the folder drawable from painterResource, which needs the composer. For that
            // reason it is looked up inside the body rather than stored in the field.
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.ic_fluent_folder, composer, 0), "Open file explorer", null, 0L, composer, 56, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Label for a TextButton. It runs with RowScope as its receiver, so the text and the arrow are
     * laid out side by side in the button's row.
     */
    public static Function3<RowScope, Composer, Integer, Unit> lambda_3 = (Function3) ComposableLambdaKt.composableLambdaInstance(1615296759, false, new Function3<RowScope, Composer, Integer, Unit>() {
        @Override // kotlin.jvm.functions.Function3
        public Unit invoke(RowScope rowScope, Composer composer, Integer num) {
            invoke(rowScope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(RowScope TextButton, Composer composer, int i) {
            // The receiver must not be null; a null receiver makes this call throw before anything
            // is drawn.
            Intrinsics.checkNotNullParameter(TextButton, "$this$TextButton");
            // Receiver lambdas use mask 81 and target 16. For example, i = 16 skips when the
            // composer allows it, while i = 17 gives 17 and draws.
            if ((i & 81) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1615296759, i, -1, "com.dalneren.audio.professionalaudioeditor.ui.screens.edition.ComposableSingletons$SelectAudioScreenKt.lambda-3.<anonymous> (SelectAudioScreen.kt:565)");
            }
            // Uppercases with Locale.ROOT, so the label's casing stays the same whatever the
            // device language.
            TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.next, composer, 0).toUpperCase(Locale.ROOT), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            // The arrow has a null content description, so only the text is announced.
            // AutoMirrored flips the arrow in right-to-left layouts.
            IconKt.Icon_ww6aTOc(KeyboardArrowRightKt.getKeyboardArrowRight(Icons.AutoMirrored.Rounded.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * A second TextButton label that shows only the open_file_manager string, uppercased the same
     * way, with the same receiver check and skip rule as lambda_3.
     */
    public static Function3<RowScope, Composer, Integer, Unit> lambda_4 = (Function3) ComposableLambdaKt.composableLambdaInstance(2125722803, false, new Function3<RowScope, Composer, Integer, Unit>() {
        @Override // kotlin.jvm.functions.Function3
        public Unit invoke(RowScope rowScope, Composer composer, Integer num) {
            invoke(rowScope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(RowScope TextButton, Composer composer, int i) {
            Intrinsics.checkNotNullParameter(TextButton, "$this$TextButton");
            if ((i & 81) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2125722803, i, -1, "com.dalneren.audio.professionalaudioeditor.ui.screens.edition.ComposableSingletons$SelectAudioScreenKt.lambda-4.<anonymous> (SelectAudioScreen.kt:678)");
            }
            TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.open_file_manager, composer, 0).toUpperCase(Locale.ROOT), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Each getter returns the static field itself, so repeated calls give back the identical
     * instance.
     */
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }

    public final Function2<Composer, Integer, Unit> getLambda_2$app_release() {
        return lambda_2;
    }

    public final Function3<RowScope, Composer, Integer, Unit> getLambda_3$app_release() {
        return lambda_3;
    }

    public final Function3<RowScope, Composer, Integer, Unit> getLambda_4$app_release() {
        return lambda_4;
    }
}
