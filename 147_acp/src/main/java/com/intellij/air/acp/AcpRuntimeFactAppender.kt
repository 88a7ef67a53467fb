/*
 * Defines a sink that appends drafted session events for an operation context and returns the
 * canonical append result.
 */
package com.intellij.air.acp

import com.intellij.air.acp.models.AcpToolKind
import com.intellij.air.backend.session.log.models.SessionEventDraft

interface AcpRuntimeFactAppender {
  fun append(
    context: AcpOperationContext,
    events: List<SessionEventDraft>,
    toolKind: AcpToolKind?,
  ): AcpCanonicalAppendResult

  fun appendBatch(
    context: AcpOperationContext,
    events: List<SessionEventDraft>,
  ): AcpCanonicalAppendResult {
    // Batch appends reuse the single-append path with no tool kind attached.
    return append(context, events, toolKind = null)
  }
}
