/*
 * Applies each diagram render state to the owning component, showing a loading or failure
 * placeholder or the rendered SVG. The Ready path sets both backgrounds, loads the document into
 * the panel, sizes the diagram from the panel, records the document and shows the content; any
 * error there falls back to a failure placeholder. An optional reveal hold stays open while
 * loading and is closed after the first state that is not loading.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.SvgPanel
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ui.components.panels.BackgroundRoundedPanel

private class MarkdownZoomableGraphicsComponentBind24(
    private val owner: MarkdownZoomableGraphicsComponent,
    private val surface: BackgroundRoundedPanel,
    private val panel: SvgPanel,
    private val revealHold: AutoCloseable?,
) {
    suspend fun apply(state: MarkdownGraphicsRenderState) {
        when (state) {
            MarkdownGraphicsRenderState.Loading -> {
                owner.showPlaceholder(createMarkdownDiagramLoading(owner.presentation))
            }
            is MarkdownGraphicsRenderState.Failure -> {
                owner.showPlaceholder(createMarkdownDiagramFailure(owner.source, state.message, owner.presentation))
            }
            is MarkdownGraphicsRenderState.Ready -> {
                try {
                    surface.background = state.background
                    panel.component.background = state.background
                    panel.setSvg(state.document)
                    // Read after setSvg so naturalSize reflects the newly loaded document rather
                    // than the previous one.
                    owner.setDiagramSize(panel.naturalSize)
                    owner.renderedDocument = state.document
                    owner.showContent(surface, panel)
                } catch (throwable: Throwable) {
                    // Cancellation and other control-flow exceptions are rethrown before logging,
                    // so only real display errors become a failure placeholder.
                    rethrowControlFlowException(throwable)
                    MarkdownZoomableGraphicsComponent.LOG.warn("Cannot display a Markdown diagram", throwable)
                    owner.showPlaceholder(
                        createMarkdownDiagramFailure(owner.source, throwable.message, owner.presentation)
                    )
                }
            }
        }
        // Ready and Failure both release the hold, including a Ready that fell back to a failure
        // placeholder; close also runs again on every later non-loading state.
        if (state != MarkdownGraphicsRenderState.Loading) {
            revealHold?.close()
        }
    }
}
