package com.intellij.air.acp.events

import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventEnvelope

interface AcpSessionEventSink {
  fun append(threadId: String, draft: SessionEventDraft): SessionEventEnvelope

  /**
   * Appends an ordered batch and preserves a precise durable prefix if a later append fails.
   *
   * If the first append fails, its failure is rethrown as is; otherwise the already appended
   * envelopes are reported through [AcpSessionEventSinkAppendException].
   */
  fun append(threadId: String, drafts: List<SessionEventDraft>): List<SessionEventEnvelope> {
    // The size is known in advance, so the list is sized once.
    val appended = ArrayList<SessionEventEnvelope>(drafts.size)
    try {
      drafts.forEach { draft ->
        appended += append(threadId, draft)
      }
      return appended
    }
    catch (failure: Throwable) {
      // A failure before anything was appended is rethrown unchanged, because no durable prefix
      // exists.
      if (appended.isEmpty()) throw failure
      // The exception carries the appended envelopes in order, so callers know the exact durable
      // prefix.
      throw AcpSessionEventSinkAppendException(
        prefix = appended,
        cause = failure,
      )
    }
  }
}
