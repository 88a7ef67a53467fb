/*
 * Recomputes the owner's preferred size each time a component this listener is registered on is
 * resized.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

class ResizeListener(private val owner: MarkdownGraphicsComponent) : ComponentAdapter() {
    override fun componentResized(e: ComponentEvent) {
        owner.updatePreferredSize()
    }
}
