package com.dalneren.audio.professionalaudioeditor.ui.screens.online

/**
 * Click handler for one cell of the suggested terms grid: passes the term at [index] to [onTermClick].
 */
internal class SearchContentSuggestedTermsGridClosure1x1x1(
    private val onTermClick: (String) -> Unit,
    private val terms: List<SuggestedTerm>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onTermClick(terms[index].term)
    }
}
