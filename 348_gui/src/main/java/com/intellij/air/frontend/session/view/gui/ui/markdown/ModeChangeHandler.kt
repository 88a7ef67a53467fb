/*
 * Reacts to a view mode change. Only SOURCE does any work here, building the source viewer on the
 * EDT because that adds Swing components.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.application.EDT

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ModeChangeHandler(private val owner: MarkdownGraphicsComponent) {
    suspend fun handle(mode: MarkdownGraphicsComponent.ViewMode) {
        if (mode == MarkdownGraphicsComponent.ViewMode.SOURCE) {
            withContext(Dispatchers.EDT) {
                SourceViewer(owner).execute()
            }
        }
    }
}
