package com.intellij.air.frontend.session.view.gui.ui.prompt

/**
 * The next-prompt suggestion offered to the prompt.
 *
 * - [text] is the suggested line, or `null` when there is none.
 * - [pending] tells that a suggestion is still being produced.
 */
internal data class PromptSuggestionOffer(val text: String?, val pending: Boolean)
