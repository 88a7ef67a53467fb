/*
 * Applies every view mode emission, in order, through a ModeCollector.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

class ModeCollectJob(private val owner: MarkdownGraphicsComponent) {
    suspend fun execute() = owner.viewState.mode.collect(ModeCollector(owner))
}
