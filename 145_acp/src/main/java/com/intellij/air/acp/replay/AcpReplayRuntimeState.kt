/*
 * Turns replayed transport facts into session event drafts. Each fact goes to a fact processor
 * kept per process id and agent session id. The class is that processor's state sink, so events
 * the processor appends are buffered here. `map` returns what was buffered during its `process`
 * call and empties the buffer for the next fact.
 */
package com.intellij.air.acp.replay

import com.intellij.air.acp.AcpCanonicalAppendResult
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpRuntimeFactAppender
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.AcpSessionRuntimeFactProcessor
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.OperationId
import com.intellij.air.acp.RuntimeGeneration
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetryToolKind
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionId

class AcpReplayRuntimeState(private val threadId: String) : AcpRuntimeFactAppender {
  private val sessions = linkedMapOf<Scope, AcpSessionRuntimeFactProcessor>()
  private val drafts = ArrayList<SessionEventDraft>()
  private var operation = 0L

  fun map(source: AcpTransportEntry, fact: AcpSessionRuntimeFact, agentSessionId: String? = null): List<SessionEventDraft> {
    // The first time a (procId, agentSessionId) pair is seen, it gets a processor whose session id
    // ends in the number of pairs seen before it. For example, the second distinct pair gets
    // ":session:1".
    val processor = sessions.getOrPut(Scope(source.procId, agentSessionId)) {
      AcpSessionRuntimeFactProcessor(
        SessionId("$threadId:session:${sessions.size}"),
        RuntimeGeneration(1),
        agentName = "replay",
        stateSink = this,
      )
    }
    // Every fact gets a new operation id, pre-incremented so the first one is 1.
    processor.process(
      AcpOperationContext(
      RuntimeGeneration(1),
      ConnectionGeneration.NONE,
      null,
      OperationId(++operation),
      ),
      fact,
    )
    // Copies and then clears the buffer, so drafts never carry over into the next call.
    return drafts.toList().also { drafts.clear() }
  }

  override fun append(
    context: AcpOperationContext,
    events: List<SessionEventDraft>,
    toolKind: AgentTelemetryToolKind?,
  ): AcpCanonicalAppendResult {
    // Drafts are only collected here for `map` to return, and the result is always None.
    drafts += events
    return AcpCanonicalAppendResult.None
  }

  private data class Scope(val procId: String, val agentSessionId: String?)
}
