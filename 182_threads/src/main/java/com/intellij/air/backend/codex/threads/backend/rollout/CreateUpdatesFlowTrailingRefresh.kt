package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.json.filebacked.FileBackedSessionChangeSet
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

// Resolves the same change set once more after the configured delay and sends the result again.
internal suspend fun trailingRefresh(
  backend: CodexRolloutThreadBackend,
  changeSet: FileBackedSessionChangeSet,
  scope: ProducerScope<AgentSessionSourceUpdateEvent>,
) {
  // Each new change set cancels this job while it waits here, so only the latest set gets a
  // trailing pass.
  delay(backend.trailingRefreshDelayMs.milliseconds)
  // Same markDirty-then-resolve order as the immediate pass in the collector.
  backend.threadIndex.markDirty(changeSet)
  val update = backend.resolveThreadUpdate(changeSet)
  scope.send(update)
}
