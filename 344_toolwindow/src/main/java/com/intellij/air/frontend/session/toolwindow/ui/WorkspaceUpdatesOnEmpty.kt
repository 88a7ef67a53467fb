/*
 * A suspend function object that sends exactly one Unit to the collector it receives.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

private class WorkspaceUpdatesOnEmpty : suspend (FlowCollector<Unit>) -> Unit {
  override suspend fun invoke(emitter: FlowCollector<Unit>) {
    emitter.emit(Unit)
  }
}
