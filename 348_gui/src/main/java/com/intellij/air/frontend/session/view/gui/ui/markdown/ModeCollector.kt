/*
 * Collector for view mode emissions. Each mode switches the owner's content layout to the entry
 * named after the mode's enum name, then refreshes the toolbar.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import kotlinx.coroutines.flow.FlowCollector

class ModeCollector(private val owner: MarkdownGraphicsComponent) : FlowCollector<MarkdownGraphicsComponent.ViewMode> {
    override suspend fun emit(value: MarkdownGraphicsComponent.ViewMode) {
        owner.contentLayout.show(owner.content, value.name)
        owner.updateToolbar()
    }
}
