/*
 * Seeds a session's follow-up outbox into a paused state, for UI tests, with the head item
 * reserved and a second item still queued. The one method reads the session's event store
 * projection and appends four events in a fixed revision chain. It then reads the projection again
 * to confirm the result. The class holds no state of its own; everything lives in the event store
 * found through the project directory.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.SessionFollowUpEventCodec
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryPhase
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryRoute
import com.intellij.air.backend.session.log.models.SessionFollowUpReservationTrigger
import com.intellij.air.backend.session.log.models.SessionFollowUpRequestedDelivery
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.components.Service
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.util.UUID

@Service(Service.Level.APP)
@ApiStatus.Internal
@TestOnly
class FollowUpDeliveryUiTestBridge {
  fun seedPausedQueueWithReservedHead(
    projectPath: String,
    threadId: String,
    reservedPromptText: String,
    queuedPromptText: String,
  ): Boolean {
    // The event log is looked up by a key built from the project directory, so the same path
    // reaches the same store.
    val key = SessionLogPathKey.ofProjectDirectory(projectPath)
    val eventStore = SessionEventLog.forKey(key).eventStore
    val sessionId = SessionId(threadId)
    val projection = eventStore.projection(sessionId)
    // This method seeds only an empty, unpaused outbox and otherwise returns false before
    // appending anything, so the revision numbers below start from a known state.
    if (projection.followUpOutbox.items.isNotEmpty() || projection.followUpOutbox.paused) return false

    // Each id is a fresh random UUID behind a fixed prefix, so repeated calls never collide on
    // idempotency keys.
    val reservedItemId = "air-ui-test:${UUID.randomUUID()}"
    val queuedItemId = "air-ui-test:${UUID.randomUUID()}"
    val attemptId = "air-ui-test:${UUID.randomUUID()}"
    // Each append uses the previous append's resulting revision as its base. For example, base 7
    // gives 7→8, 8→9, 9→10 and 10→11, so the four appends must stay in this order.
    val baseRevision = projection.followUpOutbox.revision
    eventStore.append(
      sessionId = sessionId,
      source = EventSource.User,
      type = SessionEventType.FollowUpQueueMutationApplied,
      payload = SessionFollowUpEventCodec.withRevisions(
        payload = SessionFollowUpEventCodec.itemAccepted(
          displayRequest = buildJsonObject { put("text", reservedPromptText) },
          executionRequest = buildJsonObject {
            // Only the execution request carries the queue item id; the display request holds just
            // the text.
            put("text", reservedPromptText)
            put("followUpQueueItemId", reservedItemId)
          },
          requestedDelivery = SessionFollowUpRequestedDelivery.Automatic,
        ),
        baseOutboxRevision = baseRevision,
        resultingOutboxRevision = baseRevision + 1L,
      ),
      visibility = EventVisibility.User,
      idempotencyKey = reservedItemId,
      communicationId = "air-ui-test:${UUID.randomUUID()}",
    )
    // This item is appended after the first one, so it sits behind it in the queue.
    eventStore.append(
      sessionId = sessionId,
      source = EventSource.User,
      type = SessionEventType.FollowUpQueueMutationApplied,
      payload = SessionFollowUpEventCodec.withRevisions(
        payload = SessionFollowUpEventCodec.itemAccepted(
          displayRequest = buildJsonObject { put("text", queuedPromptText) },
          executionRequest = buildJsonObject {
            put("text", queuedPromptText)
            put("followUpQueueItemId", queuedItemId)
          },
          requestedDelivery = SessionFollowUpRequestedDelivery.Automatic,
        ),
        baseOutboxRevision = baseRevision + 1L,
        resultingOutboxRevision = baseRevision + 2L,
      ),
      visibility = EventVisibility.User,
      idempotencyKey = queuedItemId,
      communicationId = "air-ui-test:${UUID.randomUUID()}",
    )
    // The reservation is sourced from Runtime and is audit-only. It is keyed by the first item's
    // id, and the check below expects its attempt on the head item.
    eventStore.append(
      sessionId = sessionId,
      source = EventSource.Runtime,
      type = SessionEventType.FollowUpDeliveryAttemptReserved,
      payload = SessionFollowUpEventCodec.withRevisions(
        payload = SessionFollowUpEventCodec.attemptReserved(
          attemptId = attemptId,
          target = SessionFollowUpDeliveryRoute.Prompt,
          trigger = SessionFollowUpReservationTrigger.Automatic,
        ),
        baseOutboxRevision = baseRevision + 2L,
        resultingOutboxRevision = baseRevision + 3L,
      ),
      visibility = EventVisibility.AuditOnly,
      idempotencyKey = reservedItemId,
    )
    // The pause comes last, after the reservation, and it carries no idempotency key.
    eventStore.append(
      sessionId = sessionId,
      source = EventSource.User,
      type = SessionEventType.FollowUpQueueMutationApplied,
      payload = SessionFollowUpEventCodec.withRevisions(
        payload = SessionFollowUpEventCodec.pauseChanged(paused = true),
        baseOutboxRevision = baseRevision + 3L,
        resultingOutboxRevision = baseRevision + 4L,
      ),
      visibility = EventVisibility.User,
      communicationId = "air-ui-test:${UUID.randomUUID()}",
    )
    // The projection is read again so the check sees all four appended events.
    val seededOutbox = eventStore.projection(sessionId).followUpOutbox
    // Returns true only when the outbox is paused and holds exactly two items: the head reserved
    // with this attempt id, and the tail still queued.
    return seededOutbox.paused &&
      seededOutbox.items.size == 2 &&
      seededOutbox.items.firstOrNull()?.id == reservedItemId &&
      seededOutbox.items.firstOrNull()?.phase == SessionFollowUpDeliveryPhase.Reserved &&
      seededOutbox.items.firstOrNull()?.attempt?.id == attemptId &&
      seededOutbox.items.last().id == queuedItemId &&
      seededOutbox.items.last().phase == SessionFollowUpDeliveryPhase.Queued
  }
}
