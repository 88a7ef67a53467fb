/*
 * Turns a stream of diff editor view states into the file path being shown, emitting null for any
 * state that is not Ready.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilePathFlow(
  private val upstream: Flow<AgentSessionDiffEditorViewState>,
) : Flow<String?> {
  override suspend fun collect(collector: FlowCollector<String?>) {
    // There is one emission per upstream state, and repeated paths are not filtered out.
    upstream.collect { state ->
      collector.emit((state as? AgentSessionDiffEditorViewState.Ready)?.content?.id?.filePath)
    }
  }
}
