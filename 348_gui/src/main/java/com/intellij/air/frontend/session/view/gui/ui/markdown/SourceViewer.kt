/*
 * Shows a header-less MarkdownCodeViewer of the owner's source inside its source panel for as long
 * as the calling coroutine stays active.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.markdown.code.MarkdownCodeViewer

import java.awt.BorderLayout

class SourceViewer(private val owner: MarkdownGraphicsComponent) {
    suspend fun execute() {
        val viewer = MarkdownCodeViewer(owner.source, owner.presentation.sourceFileName, showHeader = false)
        viewer.accessibleContext.accessibleName = owner.presentation.sourceAccessibleName
        owner.sourceContent.add(viewer, BorderLayout.CENTER)
        owner.sourceContent.revalidate()
        owner.sourceContent.repaint()

        try {
            // While bind suspends, the viewer stays attached. When bind returns or is cancelled,
            // for example by a newer mode in ModeCollectLatest, finally detaches it so the next
            // SOURCE switch adds a new viewer instead of stacking one.
            viewer.bind()
        } finally {
            owner.sourceContent.remove(viewer)
        }
    }
}
