/*
 * Sends every view-mode change to the collector that switches the visible card and refreshes the
 * toolbar.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

private suspend fun MarkdownZoomableGraphicsComponent.bindModeCollector() {
    viewState.mode.collect(MarkdownZoomableGraphicsComponentBind222Collector(this))
}
