/*
 * Runs ModeChangeHandler for the latest view mode, cancelling the previous handler, such as an
 * open source viewer, whenever the mode changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import kotlinx.coroutines.flow.collectLatest

class ModeCollectLatest(private val owner: MarkdownGraphicsComponent) {
    suspend fun execute() {
        owner.viewState.mode.collectLatest { ModeChangeHandler(owner).handle(it) }
        error("SharedFlow never completes, this call should never return.")
    }
}
