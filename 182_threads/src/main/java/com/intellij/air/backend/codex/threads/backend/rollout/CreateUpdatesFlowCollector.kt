/*
 * Sends an immediate update for each change set, then schedules a delayed re-resolve; each new
 * change set cancels the pending one.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.json.filebacked.FileBackedSessionChangeSet
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class CreateUpdatesFlowCollector(
  private val backend: CodexRolloutThreadBackend,
  private val scope: ProducerScope<AgentSessionSourceUpdateEvent>,
  private val trailingRefreshJob: Ref.ObjectRef<Job?>,
) : FlowCollector<FileBackedSessionChangeSet> {

  override suspend fun emit(changeSet: FileBackedSessionChangeSet) {
    backend.threadIndex.markDirty(changeSet)
    val update = backend.resolveThreadUpdate(changeSet)
    // The send suspends while the channel is full.
    scope.send(update)
    // With a 500 ms delay, change sets at 0 and 100 ms leave one refresh, near 600 ms.
    trailingRefreshJob.element?.cancel()
    trailingRefreshJob.element = scope.launch {
      trailingRefresh(backend, changeSet, scope)
    }
  }
}
