/*
 * Writes a warning row to the session log each time a prompt-input request is refused, keeping at
 * most one live row per input kind. record looks up or creates the kind's row and bumps its
 * revision. writeRow then encodes a SessionFailureUpdated event with that id and revision, so
 * repeated refusals update one row instead of adding rows. A changed scope gives the kind a fresh
 * random id, so a new row appears.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.session.boundedFailureDetails
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.runtime.statistics.AgentPromptInputKind
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionFailureEventCodec
import com.intellij.air.shared.session.events.SessionFailureSeverity
import com.intellij.air.shared.session.events.SessionFailureUpdated
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger

import java.util.UUID

import kotlin.jvm.JvmField

private val LOG = logger<AcpPromptInputRefusalNotices>()

/**
 * Keeps one warning row per prompt input kind for refused prompt-input requests. The row is replaced when the refusal
 * scope changes; every repeated refusal bumps the row's revision.
 */
internal class AcpPromptInputRefusalNotices(private val ref: SessionRef) {
  private val rows = HashMap<AgentPromptInputKind, Row>()

  fun record(kind: AgentPromptInputKind, scope: AcpPromptInputRefusalScope, requestTitle: String?) {
    // The existing row is reused only when its scope equals the new one; otherwise a new row
    // replaces the map entry. For example, the same kind refused under a different scope starts a
    // new row at revision 1.
    val row = rows[kind]?.takeIf { it.scope == scope } ?: Row(
      id = "air:prompt-input-refused:${UUID.randomUUID()}",
      scope = scope,
    ).also { rows[kind] = it }

    // The revision is incremented before writing, so the first write carries 1, and it keeps
    // rising even if a write fails.
    row.revision++
    try {
      writeRow(row.id, row.revision, kind, requestTitle)
    }
    catch (error: Throwable) {
      // Control-flow exceptions are rethrown; any other failure is only logged, so a failed write
      // never reaches the caller.
      rethrowControlFlowException(error)
      LOG.warn("[${ref.sessionId}] the warning row of a cancelled $kind request was not written", error)
    }
  }

  private fun writeRow(id: String, revision: Long, kind: AgentPromptInputKind, requestTitle: String?) {
    val threadId = ref.sessionId
    // Details always state the revision count, plus a second line naming the request when its
    // title is non-blank; both go through boundedFailureDetails.
    val row = SessionFailureUpdated(
      id = id,
      revision = revision,
      category = "request",
      title = when (kind) {
        AgentPromptInputKind.PERMISSION -> AcpBundle.message("acp.prompt.input.refused.permission.title")
        AgentPromptInputKind.ELICITATION -> AcpBundle.message("acp.prompt.input.refused.elicitation.title")
      },
      severity = SessionFailureSeverity.Warning,
      details = boundedFailureDetails(
        sequenceOf(AcpBundle.message("acp.prompt.input.refused.details", revision))
          .plus(sequenceOfNotNull(requestTitle?.takeIf(String::isNotBlank)?.let { AcpBundle.message("acp.prompt.input.refused.request", it) }))
          .joinToString("\n")
      ),
      actions = emptyList(),
    )
    ref.sessionLog.recordEvent(threadId, EventSource.Runtime, row.type, SessionFailureEventCodec.encode(row))
  }

  private class Row(@JvmField val id: String, @JvmField val scope: AcpPromptInputRefusalScope) {
    @JvmField
    var revision: Long = 0
  }

}
