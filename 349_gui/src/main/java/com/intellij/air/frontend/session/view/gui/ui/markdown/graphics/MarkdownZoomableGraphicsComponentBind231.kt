/*
 * Follows the view-mode flow and, only for SOURCE, renders the diagram source into the source
 * content area; other modes do nothing here.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import kotlinx.coroutines.flow.collectLatest

private suspend fun MarkdownZoomableGraphicsComponent.showMode(mode: MarkdownZoomableGraphicsComponent.ViewMode) {
    if (mode == MarkdownZoomableGraphicsComponent.ViewMode.SOURCE) {
        showMarkdownDiagramSource(
            sourceContent,
            source,
            presentation,
            false,
        )
    }
}

private suspend fun MarkdownZoomableGraphicsComponent.bindModeLatest() {
    // collectLatest cancels an unfinished source rendering when a newer mode arrives, so only the
    // latest mode's work finishes.
    viewState.mode.collectLatest { mode -> showMode(mode) }
}
