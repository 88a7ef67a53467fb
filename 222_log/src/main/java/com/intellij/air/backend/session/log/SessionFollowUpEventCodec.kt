/*
 * Builds the JSON payloads for follow-up queue events and reads dispatch ids back from stored
 * payloads. Each queue-mutation builder stamps its mutation's wire name under "mutation", while
 * the attempt builders key their payloads by "attemptId" instead. Enums go onto the wire through
 * their wireName, never their Kotlin names. withRevisions can wrap any built payload with revision
 * numbers afterwards.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionFollowUpAttemptOutcome
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryRoute
import com.intellij.air.backend.session.log.models.SessionFollowUpQueueMutation
import com.intellij.air.backend.session.log.models.SessionFollowUpRequestedDelivery
import com.intellij.air.backend.session.log.models.SessionFollowUpReservationTrigger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object SessionFollowUpEventCodec {
  const val MUTATION_KEY = "mutation"
  const val REVISION_KEY = "revision"
  const val GUI_REQUEST_KEY = "guiRequest"
  const val SESSION_REQUEST_KEY = "sessionRequest"
  const val REQUESTED_DELIVERY_KEY = "requestedDelivery"
  const val ORDERED_IDS_KEY = "orderedIds"
  const val PAUSED_KEY = "paused"
  const val ATTEMPT_ID_KEY = "attemptId"
  const val ROUTE_KEY = "route"
  const val TRIGGER_KEY = "trigger"
  const val RETRY_OF_ATTEMPT_ID_KEY = "retryOfAttemptId"
  const val DISPATCH_ID_KEY = "dispatchId"
  /**
   * Only ever read, as dispatchId's fallback; no builder here writes this key.
   */
  const val LEGACY_DISPATCH_ID_KEY = "targetId"
  const val OUTCOME_KEY = "outcome"
  const val PAUSE_QUEUE_KEY = "pauseQueue"
  const val KEYED_BY_ATTEMPT_KEY = "keyedByAttempt"
  const val EXPECTED_REVISION_KEY = "expectedRevision"
  const val OUTBOX_REVISION_KEY = "outboxRevision"

  fun itemAccepted(
    guiRequest: JsonElement,
    sessionRequest: JsonElement,
    requestedDelivery: SessionFollowUpRequestedDelivery,
  ): JsonObject =
    buildJsonObject {
      put(MUTATION_KEY, SessionFollowUpQueueMutation.ItemAccepted.wireName)
      // An accepted item always starts at revision 1, whereas itemUpdated takes its revision from
      // the caller.
      put(REVISION_KEY, 1)
      put(GUI_REQUEST_KEY, guiRequest)
      put(SESSION_REQUEST_KEY, sessionRequest)
      put(REQUESTED_DELIVERY_KEY, requestedDelivery.wireName)
    }

  fun itemUpdated(
    revision: Long,
    guiRequest: JsonElement,
    sessionRequest: JsonElement,
  ): JsonObject =
    buildJsonObject {
      put(MUTATION_KEY, SessionFollowUpQueueMutation.ItemUpdated.wireName)
      put(REVISION_KEY, revision)
      put(GUI_REQUEST_KEY, guiRequest)
      put(SESSION_REQUEST_KEY, sessionRequest)
    }

  /**
   * Only the mutation name is written; the payload carries no item id.
   */
  fun itemRemoved(): JsonObject =
    buildJsonObject {
      put(MUTATION_KEY, SessionFollowUpQueueMutation.ItemRemoved.wireName)
    }

  fun itemsReordered(orderedIds: List<String>): JsonObject =
    buildJsonObject {
      put(MUTATION_KEY, SessionFollowUpQueueMutation.ItemsReordered.wireName)
      // Each id becomes a JSON string in the given order, so an empty list still writes an empty
      // array.
      put(ORDERED_IDS_KEY, JsonArray(orderedIds.map(::JsonPrimitive)))
    }

  fun pauseChanged(paused: Boolean): JsonObject =
    buildJsonObject {
      put(MUTATION_KEY, SessionFollowUpQueueMutation.PauseChanged.wireName)
      put(PAUSED_KEY, paused)
    }

  fun attemptReserved(
    attemptId: String,
    route: SessionFollowUpDeliveryRoute,
    trigger: SessionFollowUpReservationTrigger,
    retryOfAttemptId: String? = null,
  ): JsonObject =
    buildJsonObject {
      put(ATTEMPT_ID_KEY, attemptId)
      put(ROUTE_KEY, route.wireName)
      put(TRIGGER_KEY, trigger.wireName)
      // A null retry id leaves the key out entirely rather than writing JSON null.
      retryOfAttemptId?.let { put(RETRY_OF_ATTEMPT_ID_KEY, it) }
    }

  fun dispatchAuthorized(
    attemptId: String,
    dispatchId: String,
  ): JsonObject =
    buildJsonObject {
      put(ATTEMPT_ID_KEY, attemptId)
      put(DISPATCH_ID_KEY, dispatchId)
    }

  fun outcomeRecorded(
    attemptId: String,
    outcome: SessionFollowUpAttemptOutcome,
    dispatchId: String?,
    pauseQueue: Boolean,
  ): JsonObject =
    buildJsonObject {
      put(ATTEMPT_ID_KEY, attemptId)
      put(OUTCOME_KEY, outcome.wireName)
      // Same omission rule: a null dispatchId writes no key.
      dispatchId?.let { put(DISPATCH_ID_KEY, it) }
      // A false pauseQueue writes no key, so only true ever appears.
      if (pauseQueue) {
        put(PAUSE_QUEUE_KEY, true)
      }
      // Every outcome payload built here carries keyedByAttempt set to true.
      put(KEYED_BY_ATTEMPT_KEY, true)
    }

  /**
   * Map plus lets the right-hand entries win, so a payload already holding expectedRevision 3
   * comes back with 5 after withRevisions(payload, 5, 6).
   */
  fun withRevisions(
    payload: JsonObject,
    expectedRevision: Long,
    outboxRevision: Long,
  ): JsonObject =
    JsonObject(
      payload +
        mapOf(
          EXPECTED_REVISION_KEY to JsonPrimitive(expectedRevision),
          OUTBOX_REVISION_KEY to JsonPrimitive(outboxRevision),
        ),
    )

  /**
   * The current key is tried first; when that gives null, the legacy "targetId" is tried, and null
   * returns when both are missing.
   */
  fun dispatchId(payload: SessionEventPayload): String? =
    payload.string(DISPATCH_ID_KEY) ?: payload.string(LEGACY_DISPATCH_ID_KEY)
}
