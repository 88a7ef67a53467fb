/*
 * Turns each sessions state into row-claim events for one directory, building claims off the
 * caller's dispatcher from matching sessions, newest first. The shared ref holds the last sent
 * claim map, and requestedAt is set by the request loop when a fresh read is asked for.
 */
package com.intellij.air.backend.copilot.threads

import com.intellij.air.backend.sessionList.AgentSessionRowClaim
import com.intellij.air.backend.sessionList.AgentSessionRowClaims
import com.intellij.air.shared.core.identity.AgentSessionId
import java.nio.file.Path
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class ClaimsFlowCollector(
  private val provider: CopilotSessionRowProvider,
  private val shown: Ref.ObjectRef<Map<AgentSessionId, AgentSessionRowClaim>?>,
  private val requestedAt: AtomicLong,
  private val scope: ProducerScope<AgentSessionRowClaims>,
  private val store: CopilotMachineStore,
  private val directoryKey: String,
  private val directory: Path,
) : FlowCollector<CopilotSessionsState> {
  override suspend fun emit(state: CopilotSessionsState) {
    val claims = withContext(provider.ioDispatcher) {
      state.sessions.values.asSequence()
        .filter { provider.listingKeyOf(it, store.caseSensitivePaths) == directoryKey }
        .sortedByDescending { it.updatedAt }
        .associate { it.sessionId to provider.claimOf(it, directory, directoryKey) }
    }
    val previous = shown.element
    shown.element = claims
    val requested = requestedAt.get()
    // A read that started at or after the pending request counts as a snapshot; with
    // Long.MAX_VALUE as the stored value, ordinary reads are diffed instead.
    val isSnapshot = state.readStartedAt >= requested
    // The pending request is served by this read; clear it unless a newer one arrived meanwhile.
    if (isSnapshot) requestedAt.compareAndSet(requested, Long.MAX_VALUE)
    // The first emission has nothing to diff against, so it is sent whole.
    if (previous == null || isSnapshot) {
      scope.send(AgentSessionRowClaims.Snapshot(claims.values.toList(), state.readStartedAt))
      return
    }
    // Removed rows are named by the subject of their previously shown claim, since the new map
    // lacks them.
    val removed = previous.keys - claims.keys
    if (removed.isNotEmpty()) {
      scope.send(AgentSessionRowClaims.Removed(removed.mapTo(LinkedHashSet()) { previous.getValue(it).subject }))
    }
    // Upsert carries only new or changed claims, and nothing is sent when none differ.
    val changedClaims = claims.filter { (id, claim) -> previous[id] != claim }
    if (changedClaims.isEmpty()) return
    scope.send(AgentSessionRowClaims.Upsert(changedClaims.values.toList()))
  }
}
