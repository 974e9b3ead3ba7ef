/*
 * Renders a list item as a small native ad in Compose, given the item index, the composer and
 * change flags. The boxed invoke unboxes its arguments and hands them to the primitive invoke.
 * That method either skips, or shows the ad between trace events when tracing is on.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dalneren.audio.professionalaudioeditor.R;
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateNativeKt;
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateType;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Composable list item content that shows a small native ad.
 */
final class SubsectionContentSubsectionContentClosure2x3x2 extends Lambda<Unit> implements Function3<Integer, Composer, Integer, Unit> {
    /**
     * Set once at construction and passed to the ad template each time the item is composed
     * without skipping.
     */
    final boolean isShowingOpenAd;

    SubsectionContentSubsectionContentClosure2x3x2(boolean isShowingOpenAd) {
        // The arity of three matches the index, composer and change-flag parameters.
        super(3);
        this.isShowingOpenAd = isShowingOpenAd;
    }

    @Override
    public Unit invoke(Integer index, Composer composer, Integer changed) {
        invoke(index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int index, Composer composer, int changed) {
        // Skip recomposition when nothing relevant changed
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2147306945, changed, -1, "com.dalneren.audio.professionalaudioeditor.ui.screens.online.SubsectionContent.<anonymous>.<anonymous>.<anonymous> (SubsectionContent.kt:110)");
        }
        // The ad label is a string resource resolved through the composer, and the index goes
        // unused, so each item from this lambda shows the same small ad.
        AdTemplateNativeKt.AdTemplateNative(null, StringResources_androidKt.stringResource(R.string.ad_native_small_list_download_screen, composer, 0), AdTemplateType.SMALL, this.isShowingOpenAd, null, composer, 384, 17);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
