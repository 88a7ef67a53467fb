/*
 * Answers await-log queries for one session by reading its projection from the source, deriving an
 * await state and, once the session is no longer waiting, attaching a transcript of its latest
 * turn. Change signals come straight from the same source, so callers can call result again after
 * each emission.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionAwaitLogResult
import com.intellij.air.backend.session.api.AgentSessionAwaitLogService
import com.intellij.air.backend.session.api.AgentSessionAwaitLogState
import com.intellij.air.backend.session.api.SessionRef
import kotlinx.coroutines.flow.Flow

internal class AgentSessionAwaitLogServiceImpl(
  private val source: AgentSessionAwaitProjectionSource = DefaultAgentSessionAwaitProjectionSource(),
) : AgentSessionAwaitLogService {
  override fun result(ref: SessionRef): AgentSessionAwaitLogResult? {
    val projection = source.projection(ref)
    if (projection == null) {
      return null
    }
    val state = awaitState(projection)
    // A waiting session gets a result with its state only, so a turn still in progress is not
    // sent.
    if (state == AgentSessionAwaitLogState.WAITING) {
      return AgentSessionAwaitLogResult(state = state)
    }
    return AgentSessionAwaitLogResult(
      state = state,
      transcript = awaitTranscript(projection.messages),
    )
  }

  override fun updates(threadIds: Set<String>): Flow<Unit> {
    return source.updates(threadIds)
  }
}
