package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.shared.core.mapState

import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the render [state] of a [MarkdownDiagramRenderingState].
 *
 * [diagram] holds the loaded document while the state is ready and `null` otherwise.
 */
class MarkdownDiagramRenderModelImpl(rendering: MarkdownDiagramRenderingState) :
    MarkdownDiagramRenderModel {

    override val state: StateFlow<MarkdownGraphicsRenderState> = rendering.state
    /**
     * Recomputed on every state change; holds a document only while the state is Ready.
     */
    override val diagram: StateFlow<LoadedSvgDocument?> = state.mapState { state ->
        when (state) {
            is MarkdownGraphicsRenderState.Ready -> state.loaded
            // Loading and Failure both yield null, so callers must read state to tell them apart.
            MarkdownGraphicsRenderState.Loading,
            is MarkdownGraphicsRenderState.Failure,
            -> null
        }
    }
}
