package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * The same markdown with a different complete flag is a different value.
 */
internal data class MessageText(
    /** Markdown received so far for one message. */
    val markdown: String,
    /** True once [markdown] is complete. */
    val complete: Boolean,
)
