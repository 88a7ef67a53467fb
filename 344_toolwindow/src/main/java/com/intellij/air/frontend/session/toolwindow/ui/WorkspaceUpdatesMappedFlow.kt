/*
 * Turns the wrapped flow into a plain update signal: each upstream value, which must be a known
 * workspace change or null, reaches downstream as one Unit.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WorkspaceUpdatesMappedFlow(
  private val flow: Flow<Any?>,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    val workspaceCollector = WorkspaceUpdatesCollector<Any?>(collector)
    flow.collect(workspaceCollector)
  }
}
