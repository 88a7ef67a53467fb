/*
 * Turns a stream of session snapshots into a cold stream of project labels, resolving each
 * snapshot through the screen as it arrives.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.state.SessionsSnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [SessionsSnapshot] to the label from [ThreadGuiThreadScreen.resolveProjectLabel].
 */
private class HeaderContributionsLabels(
  private val source: Flow<SessionsSnapshot>,
  private val screen: ThreadGuiThreadScreen,
) : Flow<ThreadGuiThreadScreen.ProjectLabel> {
  override suspend fun collect(collector: FlowCollector<ThreadGuiThreadScreen.ProjectLabel>) {
    // Emits exactly one label per snapshot, in upstream order, with no deduplication.
    source.collect { snapshot -> collector.emit(screen.resolveProjectLabel(snapshot)) }
  }
}
