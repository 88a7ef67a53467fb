/*
 * Sets out the storage contract for per-session event logs: single and batch append, persist,
 * read, and listing thread ids. Batch append stores drafts one at a time through the single-event
 * append. After at least one success, a failure is reported with the stored envelopes attached.
 * Attachment and output import throw by default and readOutput returns null, so only
 * implementations that override them offer those features.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionOutputPage
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.backend.session.log.models.SessionOutputRef
import com.intellij.air.backend.session.log.models.toSessionEvent
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.isControlFlowException

import java.nio.file.Path

import kotlinx.serialization.json.JsonObject

internal interface SessionEventStore {
  fun append(
    threadId: SessionId,
    source: EventSource,
    type: SessionEventType,
    payload: JsonObject = EMPTY_PAYLOAD,
    visibility: EventVisibility = EventVisibility.User,
    correlationId: String? = null,
    causationId: String? = null,
    rawRef: String? = null,
    turnId: String? = null,
  ): SessionEventEnvelope

  /**
   * Drafts pass no correlationId, causationId or rawRef, so those take the single-append defaults.
   */
  fun append(threadId: SessionId, drafts: List<SessionEventDraft>): List<SessionEventEnvelope> {
    val prefix = ArrayList<SessionEventEnvelope>(drafts.size)
    try {
      drafts.forEach { event ->
        prefix += append(
          threadId = threadId,
          source = event.source,
          type = event.type,
          payload = event.payload,
          visibility = event.visibility,
          turnId = event.turnId,
        )
      }
      return prefix
    }
    catch (failure: Throwable) {
      // A failure on the first draft is rethrown unchanged, since nothing was stored.
      if (prefix.isEmpty()) throw failure
      // A control-flow exception is not used as the cause. The batch exception is attached to it
      // as suppressed, and it is rethrown as is so cancellation still propagates. Example: with
      // three drafts where the third throws IOException, the thrown exception has a prefix of two
      // and an IOException cause.
      val appendFailure = SessionEventBatchAppendException(prefix, failure.takeUnless { it.isControlFlowException() })
      if (failure.isControlFlowException()) {
        failure.addSuppressed(appendFailure)
      }
      rethrowControlFlowException(failure)
      // Reached only when the failure was not a control-flow exception.
      throw appendFailure
    }
  }

  fun persist(envelope: SessionEventEnvelope)

  fun read(threadId: SessionId): List<SessionEventEnvelope>

  /**
   * Each envelope is converted in the order read returns them.
   */
  fun readEvents(threadId: SessionId): List<SessionEvent> {
    return read(threadId).map { envelope -> envelope.toSessionEvent() }
  }

  fun persistImportedAttachments(threadId: SessionId, attachments: Map<String, ByteArray>): Map<String, Path> {
    throw IllegalArgumentException("Session store does not support imported attachments")
  }

  fun persistImportedOutputs(threadId: SessionId, outputs: Map<String, ByteArray>) {
    throw IllegalArgumentException("Session store does not support imported outputs")
  }

  fun readOutput(threadId: SessionId, outputRef: SessionOutputRef, request: SessionOutputReadRequest): SessionOutputPage? {
    return null
  }

  fun threadIds(): List<SessionId>

  companion object {
    val EMPTY_PAYLOAD: JsonObject = JsonObject(emptyMap())
  }
}
