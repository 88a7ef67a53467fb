package com.intellij.air.frontend.session.view.gui.ui.markdown

import org.jetbrains.annotations.ApiStatus

/**
 * HTML split for incremental insertion: [unit] is the part inserted this pass,
 * surrounded by [head] and [tail]. [html] is the assembled source.
 */
@ApiStatus.Internal
internal class PendingHtml(
    val head: String,
    val unit: String,
    val tail: String,
) {
    /**
     * The HTML is concatenated again on every access.
     */
    val html: String get() = head + unit + tail

    companion object {
        /**
         * Shared instance whose head, unit and tail are all empty.
         */
        val NONE = PendingHtml("", "", "")
    }
}
