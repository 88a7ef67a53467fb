/*
 * Adapts an AcpSessionEventWriter to the runtime fact appender interface by passing each append
 * straight to the writer.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetryToolKind
import com.intellij.air.shared.session.events.SessionEventDraft

internal class AcpEventWriterRuntimeFactAppender(
  private val writer: AcpSessionEventWriter,
) : AcpRuntimeFactAppender {
  /**
   * Every call that returns yields Persisted wrapping the writer's result; an exception from the
   * writer propagates unchanged.
   */
  override fun append(
    context: AcpOperationContext,
    events: List<SessionEventDraft>,
    toolKind: AgentTelemetryToolKind?,
  ): AcpCanonicalAppendResult = AcpCanonicalAppendResult.Persisted(
    writer.append(context, events, toolKind),
  )
}
