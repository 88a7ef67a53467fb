/*
 * Turns ACP runtime and message activity into session event drafts and writes them to an event
 * sink under one thread id. It returns each draft paired with the envelope the sink gave back.
 * Every typed helper builds drafts with a fixed type and funnels into append, which writes drafts
 * one at a time, while appendBatch hands the whole list to the sink in one call. Both first stamp
 * drafts with the context's logical turn id, notify the observer only when something was written,
 * and report a partly written list through AcpSessionPartialAppendException.
 */
package com.intellij.air.acp.events

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.acp.models.AcpToolKind
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.isControlFlowException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

internal class AcpSessionEventWriter
/**
 * Primary constructor over any sink; the observer defaults to a no-op, and threadId is passed with
 * every sink write.
 */
private constructor(
  private val threadId: String,
  private val eventSink: AcpSessionEventSink,
  private val appendObserver: AcpSessionEventAppendObserver = NoOpAcpSessionEventAppendObserver,
) {
  // Uses the session ref's id as the thread id and writes to that session's log through
  // SessionLogEventSink.
  constructor(
    ref: SessionRef,
    appendObserver: AcpSessionEventAppendObserver = NoOpAcpSessionEventAppendObserver,
  ) : this(ref.sessionId, SessionLogEventSink(ref.sessionLog), appendObserver)

  private constructor(threadId: String, service: SessionEventLog) : this(threadId, SessionLogEventSink(service))

  fun threadCreated(context: AcpOperationContext, payload: JsonObject): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(source = EventSource.Runtime, type = SessionEventType.ThreadCreated, payload = payload))

  fun runtimeProvisioningRequired(context: AcpOperationContext, payload: JsonObject): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(
      source = EventSource.Runtime,
      type = SessionEventType.RuntimeProvisioningRequired,
      payload = payload,
    ))

  // Like resultsBranchUpdated, this event is AuditOnly; the other helpers keep the draft's default
  // visibility.
  fun runtimeSessionBound(context: AcpOperationContext, payload: JsonObject): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(
      source = EventSource.Runtime,
      type = SessionEventType.RuntimeSessionBound,
      payload = payload,
      visibility = EventVisibility.AuditOnly,
    ))

  fun resultsBranchUpdated(context: AcpOperationContext, payload: JsonObject): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(
      source = EventSource.Runtime,
      type = SessionEventType.ResultsBranchUpdated,
      payload = payload,
      visibility = EventVisibility.AuditOnly,
    ))

  // Writes the delta and then a completion whose payload holds only messageId, in one append call.
  // Since append writes drafts one by one, a failure on the completion reports just the delta as
  // written.
  fun message(
    context: AcpOperationContext,
    source: EventSource,
    messageId: String,
    deltaPayload: JsonObject,
  ): AcpSessionEventAppendResult = append(context, listOf(
    SessionEventDraft(source = source, type = SessionEventType.MessageDelta, payload = deltaPayload),
    SessionEventDraft(
      source = source,
      type = SessionEventType.MessageCompleted,
      payload = buildJsonObject {
        put("messageId", messageId)
      },
    ),
  ))

  fun messageDelta(
    context: AcpOperationContext,
    source: EventSource,
    payload: JsonObject,
  ): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(source = source, type = SessionEventType.MessageDelta, payload = payload))

  fun threadStarted(context: AcpOperationContext, payload: JsonObject): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(source = EventSource.Runtime, type = SessionEventType.ThreadStarted, payload = payload))

  fun threadUpdated(context: AcpOperationContext, payload: JsonObject): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(source = EventSource.Runtime, type = SessionEventType.ThreadUpdated, payload = payload))

  fun threadWaiting(
    context: AcpOperationContext,
    payload: JsonObject = buildJsonObject { },
  ): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(source = EventSource.Runtime, type = SessionEventType.ThreadWaiting, payload = payload))

  fun threadDisconnected(context: AcpOperationContext, payload: JsonObject): AcpSessionEventAppendResult =
    append(context, SessionEventDraft(source = EventSource.Runtime, type = SessionEventType.ThreadDisconnected, payload = payload))

  fun append(context: AcpOperationContext, draft: SessionEventDraft): AcpSessionEventAppendResult = append(context, listOf(draft))

  fun append(
    context: AcpOperationContext,
    drafts: List<SessionEventDraft>,
    toolKind: AcpToolKind? = null,
  ): AcpSessionEventAppendResult {
    // All drafts are prepared before any write, so a turn-id conflict in any draft throws with
    // appended still empty and nothing reaches the sink.
    val preparedDrafts = drafts.map { draft -> draft.withLogicalTurnId(context.logicalTurnId) }
    val appended = mutableListOf<AcpSessionAppendedEvent>()
    try {
      // Writes are sequential: with three drafts where the second write throws, appended holds one
      // event and the caller gets a partial-append failure for it.
      preparedDrafts.forEach { draft ->
        appended += AcpSessionAppendedEvent(draft, eventSink.append(threadId, draft), toolKind)
      }
      // Called inside the try, so an exception from the observer is reported as a partial append
      // carrying every written event.
      return publishResult(context, appended)
    }
    catch (throwable: Throwable) {
      throwAppendFailure(context, appended, throwable)
    }
  }

  // Unlike append, hands all prepared drafts to the sink in one call and sets no toolKind on the
  // results.
  fun appendBatch(
    context: AcpOperationContext,
    drafts: List<SessionEventDraft>,
  ): AcpSessionEventAppendResult {
    val preparedDrafts = drafts.map { draft -> draft.withLogicalTurnId(context.logicalTurnId) }
    val appended = mutableListOf<AcpSessionAppendedEvent>()
    try {
      val envelopes = eventSink.append(threadId, preparedDrafts)
      // A short reply fails here with appended still empty, so the IllegalStateException
      // propagates as is and the returned envelopes are not reported.
      check(envelopes.size == preparedDrafts.size) {
        "An event sink returned an incomplete batch without a failure"
      }
      appended += preparedDrafts.zip(envelopes) { draft, envelope ->
        AcpSessionAppendedEvent(draft, envelope)
      }
      return publishResult(context, appended)
    }
    catch (throwable: Throwable) {
      // Keep the events the sink had already written before it failed.
      if (throwable is AcpSessionEventSinkAppendException) {
        // Drafts are paired by position with the sink's prefix; with five drafts and a
        // two-envelope prefix, the first two drafts are reported as written.
        appended += preparedDrafts.take(throwable.prefix.size).zip(throwable.prefix) { draft, envelope ->
          AcpSessionAppendedEvent(draft, envelope)
        }
      }
      // Unwraps to the sink's underlying cause so callers see the real failure rather than the
      // sink's wrapper; the wrapper itself is used only if it has no cause.
      val cause = if (throwable is AcpSessionEventSinkAppendException) {
        throwable.cause ?: throwable
      }
      else {
        throwable
      }
      throwAppendFailure(context, appended, cause)
    }
  }

  private fun publishResult(
    context: AcpOperationContext,
    appended: List<AcpSessionAppendedEvent>,
  ): AcpSessionEventAppendResult {
    val result = AcpSessionEventAppendResult(operationId = context.operationId, events = appended)
    // An empty list, as from empty drafts, still yields a result, but the observer is not called.
    if (appended.isNotEmpty()) appendObserver.eventsAppended(context, result)
    return result
  }

  private fun throwAppendFailure(
    context: AcpOperationContext,
    appended: List<AcpSessionAppendedEvent>,
    throwable: Throwable,
  ): Nothing {
    // With nothing written, the original throwable propagates untouched, with no partial-append
    // wrapper.
    if (appended.isEmpty()) throw throwable
    val prefix = AcpSessionEventAppendResult(operationId = context.operationId, events = appended)
    // A control-flow exception keeps propagating as itself, so the written prefix rides along only
    // as a suppressed exception before the rethrow below; any other failure is wrapped with the
    // prefix as its result.
    if (throwable.isControlFlowException()) {
      throwable.addSuppressed(AcpSessionPartialAppendException(prefix, null))
    }
    throwable.rethrowControlFlowException()
    throw AcpSessionPartialAppendException(prefix, throwable)
  }

  private fun SessionEventDraft.withLogicalTurnId(logicalTurnId: String?): SessionEventDraft {
    // Without a logical turn id, the draft and its payload are left as they are.
    if (logicalTurnId == null) return this
    // A draft may already name a turn only if it matches; for logical id t1, a draft with turnId
    // t2 fails with IllegalArgumentException.
    require(turnId == null || turnId == logicalTurnId) {
      "A session event draft cannot change its logical turn id"
    }
    // Only a primitive turnId in the payload counts here; a JSON null reads as absent, and an
    // object or array value is not checked.
    val payloadTurnId = (payload["turnId"] as? JsonPrimitive)?.contentOrNull
    require(payloadTurnId == null || payloadTurnId == logicalTurnId) {
      "A session event payload cannot change its logical turn id"
    }
    // Only TurnFileChangesReported payloads lacking a turnId get one added: for t1, a payload
    // holding only files becomes files plus turnId t1. Other types carry the id only on the draft.
    val nextPayload = if (type == SessionEventType.TurnFileChangesReported && payloadTurnId == null) {
      buildJsonObject {
        payload.forEach { (key, value) -> putNextPayloadEntry(key, value) }
        put("turnId", logicalTurnId)
      }
    }
    else {
      payload
    }
    // The draft's turnId is set even when it was null before.
    return copy(payload = nextPayload, turnId = logicalTurnId)
  }

  private fun JsonObjectBuilder.putNextPayloadEntry(key: String, value: JsonElement) {
    put(key, value)
  }
}
