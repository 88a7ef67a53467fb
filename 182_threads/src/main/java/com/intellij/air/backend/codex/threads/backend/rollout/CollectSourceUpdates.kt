/*
 * Feeds each change set from the source flow into one collector that sends updates into this
 * producer scope.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.json.filebacked.FileBackedSessionChangeSet
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

internal suspend fun ProducerScope<AgentSessionSourceUpdateEvent>.collectSourceUpdates(
  sourceUpdates: Flow<FileBackedSessionChangeSet>,
  backend: CodexRolloutThreadBackend,
) {
  // Starts empty; the collector replaces it with the latest pending trailing refresh.
  val trailingRefreshJob = Ref.ObjectRef<Job?>()
  sourceUpdates.collect(CreateUpdatesFlowCollector(backend, this, trailingRefreshJob))
}
