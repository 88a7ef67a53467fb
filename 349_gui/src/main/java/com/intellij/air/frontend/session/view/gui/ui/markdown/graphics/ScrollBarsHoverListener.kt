/*
 * Shows the diagram scroll pane's scroll bars while the watched component is hovered and hides
 * them when hover ends.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.ui.hover.HoverStateListener

import java.awt.Component

internal class ScrollBarsHoverListener(
    private val scrollPane: MarkdownDiagramScrollPane,
) : HoverStateListener() {
    override fun hoverChanged(component: Component, hovered: Boolean) {
        scrollPane.showScrollBars(hovered)
    }
}
