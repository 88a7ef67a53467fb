/*
 * Adapts an AcpSessionEventWriter to AcpRuntimeFactAppender by forwarding each call unchanged and
 * wrapping the writer's result as Persisted.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.models.AcpToolKind
import com.intellij.air.backend.session.log.models.SessionEventDraft

internal class AcpEventWriterRuntimeFactAppender(
  private val writer: AcpSessionEventWriter,
) : AcpRuntimeFactAppender {
  override fun append(
    context: AcpOperationContext,
    events: List<SessionEventDraft>,
    toolKind: AcpToolKind?,
  ): AcpCanonicalAppendResult =
    AcpCanonicalAppendResult.Persisted(writer.append(context, events, toolKind))

  override fun appendBatch(
    context: AcpOperationContext,
    events: List<SessionEventDraft>,
  ): AcpCanonicalAppendResult =
    AcpCanonicalAppendResult.Persisted(writer.appendBatch(context, events))
}
