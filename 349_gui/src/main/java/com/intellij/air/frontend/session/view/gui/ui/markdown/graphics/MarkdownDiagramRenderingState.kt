/*
 * Mirrors a stream of render updates into a state flow that starts as Loading. While bind runs,
 * each update replaces the current value. When bind ends by cancellation or failure, the state
 * returns to Loading.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the latest render state of a Markdown diagram; falls back to loading once binding ends.
 */
class MarkdownDiagramRenderingState {
    private val current = MutableStateFlow<MarkdownGraphicsRenderState>(MarkdownGraphicsRenderState.Loading)
    val state: StateFlow<MarkdownGraphicsRenderState> = current.asStateFlow()

    suspend fun bind(updates: Flow<MarkdownGraphicsRenderState>) {
        try {
            updates.collect { update ->
                current.value = update
            }
            // Keeps bind suspended after a finite update flow completes, so the last update stays
            // visible until the caller cancels.
            awaitCancellation()
        } finally {
            current.value = MarkdownGraphicsRenderState.Loading
        }
    }
}
