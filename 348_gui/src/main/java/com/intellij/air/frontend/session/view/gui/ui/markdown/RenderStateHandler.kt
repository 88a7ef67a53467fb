/*
 * Maps one render state onto the owner's view. Loading and Failure show placeholders, while Ready
 * loads the SVG document, records its natural size and displays the diagram surface.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.svg.SvgPanel
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ui.components.panels.BackgroundRoundedPanel

class RenderStateHandler(
    private val owner: MarkdownGraphicsComponent,
    private val surface: BackgroundRoundedPanel,
    private val panel: SvgPanel,
) {
    suspend fun handle(state: MarkdownGraphicsRenderState) = when (state) {
        MarkdownGraphicsRenderState.Loading -> {
            owner.showPlaceholder(createMarkdownDiagramLoading(owner.presentation))
        }

        is MarkdownGraphicsRenderState.Failure -> {
            owner.showPlaceholder(createMarkdownDiagramFailure(owner.source, state.message, owner.presentation))
        }

        is MarkdownGraphicsRenderState.Ready -> {
            try {
                // The state's background goes on both the rounded surface and the panel so the two
                // match.
                surface.background = state.background
                panel.component.background = state.background
                panel.setSvg(state.document)
                owner.diagramSize = panel.naturalSize
                owner.updatePreferredSize()
                owner.showContent(surface, panel)
            } catch (e: Throwable) {
                // Cancellation and other control-flow exceptions are rethrown here, so
                // collectLatest can cancel this handler without that being shown as a diagram
                // failure.
                e.rethrowControlFlowException()
                MarkdownGraphicsComponent.LOG.warn("Cannot display a Markdown diagram", e)
                // Any other error during display is logged and becomes a failure placeholder
                // carrying the exception's message.
                owner.showPlaceholder(createMarkdownDiagramFailure(owner.source, e.message, owner.presentation))
            }
        }
    }
}
