/*
 * Builds the rounded, one-line-framed panel that wraps Markdown diagram content, and uses it to
 * show a diagram's source text. showMarkdownDiagramSource works on the EDT. It creates a code
 * viewer without the code-fence toolbar, wraps it in a surface with the text-field background and
 * adds it to the container. It then suspends in the viewer's bind until that call returns or the
 * coroutine is cancelled. Afterwards the surface is removed and the viewer disposed.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.markdown.code.MarkdownCodeViewer
import com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions.HIDE_CODE_FENCE_TOOLBAR
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.ui.ClientProperty
import com.intellij.ui.JBColor
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import javax.swing.JComponent
import javax.swing.JPanel
import java.awt.BorderLayout
import java.awt.event.FocusListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

const val MARKDOWN_DIAGRAM_FRAME_LINE_WIDTH: Int = 1
private const val FRAME_VERTICAL_PADDING = 4
private const val FRAME_HORIZONTAL_PADDING = 7
internal val DIAGRAM_ARC_SIZE = JBUI.scale(10)

/**
 * Space the frame line takes on both sides of one axis: with line width 1 and a scale factor of 2,
 * this is 2 * 2 = 4 pixels.
 */
fun markdownDiagramFrameInsets(): Int = 2 * JBUI.scale(MARKDOWN_DIAGRAM_FRAME_LINE_WIDTH)

fun createMarkdownDiagramSurface(content: JComponent): BackgroundRoundedPanel =
    RoundedSurface().apply {
        fillBorder = false
        border = RoundBorder(
            outerInsets = JBUI.insets(MARKDOWN_DIAGRAM_FRAME_LINE_WIDTH),
        )
        add(content, BorderLayout.CENTER)
    }

suspend fun showMarkdownDiagramSource(
    container: JPanel,
    source: String,
    presentation: MarkdownGraphicsPresentation,
    fitContentHeight: Boolean = true,
    focusListener: FocusListener? = null,
) {
    withContext(Dispatchers.EDT) {
        val viewer = MarkdownCodeViewer(
            source = source,
            fileName = presentation.sourceFileName,
            fitVisibleLines = fitContentHeight,
            focusListener = focusListener,
        ).apply {
            accessibleContext.accessibleName = presentation.sourceAccessibleName
            ClientProperty.put(this, HIDE_CODE_FENCE_TOOLBAR, true)
            border = JBUI.Borders.empty(FRAME_VERTICAL_PADDING, FRAME_HORIZONTAL_PADDING, FRAME_VERTICAL_PADDING, 0)
        }
        val sourceSurface = createMarkdownDiagramSurface(viewer).apply {
            background = JBColor.lazy { UIUtil.getTextFieldBackground() }
        }
        container.add(sourceSurface, BorderLayout.CENTER)
        // Revalidate and repaint so the newly added surface is laid out and drawn without waiting
        // for another layout pass.
        container.revalidate()
        container.repaint()
        try {
            viewer.bind()
        } finally {
            // NonCancellable lets the cleanup finish even when the coroutine was cancelled, so the
            // surface leaves the container and the viewer is disposed.
            withContext(NonCancellable) {
                container.remove(sourceSurface)
                Disposer.dispose(viewer)
            }
        }
    }
}
