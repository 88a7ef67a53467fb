/*
 * Reacts to each emitted view mode by switching the owner's card layout to that mode's card and
 * then refreshing the toolbar, so the toolbar always follows the visible card.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import java.awt.Container

import kotlinx.coroutines.flow.FlowCollector

internal class MarkdownZoomableGraphicsComponentBind222Collector(private val owner: MarkdownZoomableGraphicsComponent) :
    FlowCollector<MarkdownZoomableGraphicsComponent.ViewMode> {
    override suspend fun emit(value: MarkdownZoomableGraphicsComponent.ViewMode) {
        // The enum constant's name is the card key, so a card must be added under that exact name
        // to be shown.
        owner.contentLayout.show(owner.content as Container, value.name)
        owner.updateToolbar()
    }
}
