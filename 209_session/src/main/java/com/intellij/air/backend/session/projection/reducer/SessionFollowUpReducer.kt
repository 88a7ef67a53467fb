/*
 * Folds follow-up outbox events into a SessionProjection: queue mutations (accept, update, remove,
 * reorder, pause) and each delivery attempt's reserve, dispatch-authorization and outcome steps.
 * reduce routes an event to a handler. The handler checks the outbox revision, finds the item by
 * the event's correlationId, and returns the input state unchanged when a guard fails. Accepted
 * changes build a new outbox through list helpers and withNextRevision. The transcript row for an
 * item shares its id and is created or updated alongside, through in-place edits on the list from
 * SessionTranscriptReducer.mutableTranscript.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionUserPromptKind
import com.intellij.air.backend.session.log.SessionFollowUpEventCodec
import com.intellij.air.backend.session.log.SessionPromptTranscriptCodec
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionFollowUpAttemptOutcome
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryAttempt
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryPhase
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryRoute
import com.intellij.air.backend.session.log.models.SessionFollowUpMessageDeliveryState
import com.intellij.air.backend.session.log.models.SessionFollowUpOutbox
import com.intellij.air.backend.session.log.models.SessionFollowUpOutboxItem
import com.intellij.air.backend.session.log.models.SessionFollowUpOutboxTombstone
import com.intellij.air.backend.session.log.models.SessionFollowUpQueueMutation
import com.intellij.air.backend.session.log.models.SessionFollowUpQueuePause
import com.intellij.air.backend.session.log.models.SessionFollowUpRequestedDelivery
import com.intellij.air.backend.session.log.models.SessionFollowUpReservationTrigger
import com.intellij.air.backend.session.log.models.SessionGoalPrompt
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.stringValue

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

internal object SessionFollowUpReducer {
  fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
    // Every handler gets the result of withOwnedTranscript because several of them add, replace or
    // remove rows in place through mutableTranscript instead of copying the transcript.
    val ownedState = SessionTranscriptReducer.withOwnedTranscript(state)
    return when (event.type) {
      SessionEventType.FollowUpQueueMutationApplied -> withFollowUpQueueMutationApplied(ownedState, event)
      SessionEventType.FollowUpDeliveryAttemptReserved -> withFollowUpDeliveryAttemptReserved(ownedState, event)
      SessionEventType.FollowUpDeliveryAttemptDispatchAuthorized -> withFollowUpDeliveryAttemptDispatchAuthorized(ownedState, event)
      SessionEventType.FollowUpDeliveryAttemptOutcomeRecorded -> withFollowUpDeliveryAttemptOutcomeRecorded(ownedState, event)
      else -> error("Unsupported SessionFollowUpReducer event: ${event.type}")
    }
  }

  /**
   * Pauses a non-empty, unpaused queue with the Disconnected cause and bumps the revision by
   * exactly one. An empty or already paused outbox is returned as the same instance, so an
   * existing pause cause is never overwritten.
   */
  fun withFollowUpQueuePausedAfterDisconnect(state: SessionProjection): SessionProjection =
    if (state.followUpOutbox.paused || state.followUpOutbox.items.isEmpty()) {
      state
    }
    else {
      state.copy(
        followUpOutbox = state.followUpOutbox.copy(
          pause = SessionFollowUpQueuePause.Disconnected,
          revision = state.followUpOutbox.revision + 1L,
        ),
      )
    }

  private fun withFollowUpQueueMutationApplied(state: SessionProjection, event: SessionEvent): SessionProjection {
    val payload = event.payload
    // A missing or unknown mutation decodes to null and leaves the outbox equal.
    // withFollowUpOutboxEvent then returns the original state.
    val mutation = payload.enum<SessionFollowUpQueueMutation>("mutation")
    val updated = withFollowUpOutboxEvent(state, event) { outbox ->
      when (mutation) {
        SessionFollowUpQueueMutation.ItemAccepted -> acceptFollowUp(outbox, event)
        SessionFollowUpQueueMutation.ItemUpdated -> updateFollowUp(outbox, event)
        SessionFollowUpQueueMutation.ItemRemoved -> removeFollowUp(outbox, event)
        SessionFollowUpQueueMutation.ItemsReordered -> reorderFollowUps(outbox, event)
        // Pausing keeps any existing cause through pausedBy, and unpausing clears the cause. A
        // payload without "paused" changes nothing.
        SessionFollowUpQueueMutation.PauseChanged -> when (payload.boolean("paused")) {
          true -> pausedBy(outbox, SessionFollowUpQueuePause.User)
          false -> outbox.copy(pause = null)
          null -> outbox
        }
        null -> outbox
      }
    }
    // The reference check relies on withFollowUpOutboxEvent returning the very same state when the
    // revision is rejected or nothing changed. Only a removal that actually happened clears the
    // delivery marker on the item's transcript row.
    return if (updated !== state && mutation == SessionFollowUpQueueMutation.ItemRemoved) {
      event.correlationId?.let { itemId ->
        withFollowUpTranscriptDeliveryState(updated, itemId, event.timestamp, deliveryState = null)
      } ?: updated
    }
    else {
      updated
    }
  }

  private fun withFollowUpDeliveryAttemptReserved(state: SessionProjection, event: SessionEvent): SessionProjection {
    val payload = event.payload
    // Reservation runs only when the revision check passes and the item still exists. It needs a
    // non-blank attemptId and a decodable route.
    if (!acceptsRevision(state.followUpOutbox, event)) {
      return state
    }
    val itemId = event.correlationId ?: return state
    val index = state.followUpOutbox.items.indexOfFirst { it.id == itemId }
    if (index < 0) {
      return state
    }
    val current = state.followUpOutbox.items[index]
    val attemptId = payload.string("attemptId")?.takeIf { it.isNotBlank() } ?: return state
    val route = payload.enum<SessionFollowUpDeliveryRoute>("route") ?: return state
    // A non-steering reservation is refused while any other item is Reserved or
    // DispatchAuthorized, so at most one such attempt is in flight. Steering may run beside it.
    if (route != SessionFollowUpDeliveryRoute.Steering && state.followUpOutbox.items.any { it.id != itemId && isFollowUpAttemptOwned(it.phase) }) {
      return state
    }
    val trigger = payload.enum<SessionFollowUpReservationTrigger>("trigger") ?: return state
    // Automatic reserves only the head item of an unpaused queue. SendNow lets the user reserve an
    // item at any position. RetryConfirmed needs the user to name one of the item's uncertain
    // attempts while it sits in DeliveryUnknown.
    val mayReserve = when (trigger) {
      SessionFollowUpReservationTrigger.Automatic -> !state.followUpOutbox.paused && index == 0 &&
                                                     (current.phase == SessionFollowUpDeliveryPhase.Queued ||
                                                      current.phase == SessionFollowUpDeliveryPhase.PromptReady)
      SessionFollowUpReservationTrigger.SendNow -> event.source == EventSource.User &&
                                                   (current.phase == SessionFollowUpDeliveryPhase.Queued ||
                                                    current.phase == SessionFollowUpDeliveryPhase.PromptReady)
      SessionFollowUpReservationTrigger.RetryConfirmed -> event.source == EventSource.User &&
                                                          current.phase == SessionFollowUpDeliveryPhase.DeliveryUnknown &&
                                                          payload.string("retryOfAttemptId")
                                                            ?.let(current.uncertainAttemptIds::contains) == true
    }
    if (!mayReserve) {
      return state
    }
    // The new attempt id is also recorded in knownAttemptIds, which later outcome events must
    // match.
    val reserved = current.copy(
      phase = SessionFollowUpDeliveryPhase.Reserved,
      attempt = SessionFollowUpDeliveryAttempt(
        id = attemptId,
        route = route,
      ),
      knownAttemptIds = current.knownAttemptIds + attemptId,
    )
    // The reserved item moves to the head. For example, items [a, b, c] with SendNow on c become
    // [c, a, b].
    val items = state.followUpOutbox.items.toMutableList()
    items.removeAt(index)
    items.add(0, reserved)
    val updated = state.copy(
      followUpOutbox = withNextRevision(state.followUpOutbox, event, state.followUpOutbox.copy(items = items)),
    )
    // Steering creates the transcript row at once if needed. Other routes only mark a row that
    // already exists; a prompt row is created at dispatch authorization.
    return if (route == SessionFollowUpDeliveryRoute.Steering) {
      withFollowUpTranscriptMessage(updated, reserved, event.timestamp, SessionFollowUpMessageDeliveryState.Pending)
    }
    else {
      withFollowUpTranscriptDeliveryState(updated, itemId, event.timestamp, SessionFollowUpMessageDeliveryState.Pending)
    }
  }

  private fun withFollowUpDeliveryAttemptDispatchAuthorized(state: SessionProjection, event: SessionEvent): SessionProjection {
    val payload = event.payload
    if (!acceptsRevision(state.followUpOutbox, event)) {
      return state
    }
    val itemId = event.correlationId ?: return state
    val index = state.followUpOutbox.items.indexOfFirst { it.id == itemId }
    if (index < 0) {
      return state
    }
    val current = state.followUpOutbox.items[index]
    val attemptId = payload.string("attemptId") ?: return state
    val attempt = current.attempt
    // Authorization applies only to the attempt that is currently Reserved. A stale or mismatched
    // attemptId is ignored.
    if (current.phase != SessionFollowUpDeliveryPhase.Reserved || attempt?.id != attemptId) {
      return state
    }
    val dispatchId = SessionFollowUpEventCodec.dispatchId(payload)?.takeIf { it.isNotBlank() } ?: return state
    // ownsTranscriptRow is true only when a prompt-route dispatch will create the row itself. That
    // lets DefinitelyNotDispatched remove just rows this attempt added.
    val authorized = current.copy(
      phase = SessionFollowUpDeliveryPhase.DispatchAuthorized,
      attempt = attempt.copy(
        dispatchId = dispatchId,
        ownsTranscriptRow = attempt.route == SessionFollowUpDeliveryRoute.Prompt &&
                            !hasFollowUpTranscriptMessage(state, itemId),
      ),
    )
    val updated = state.copy(
      followUpOutbox = withNextRevision(state.followUpOutbox, event, replaceFollowUp(state.followUpOutbox, index, authorized)),
    )
    // The pre-authorization item is passed on purpose; only its id and sessionRequest are used to
    // build or find the row.
    return if (attempt.route == SessionFollowUpDeliveryRoute.Prompt) {
      withFollowUpTranscriptMessage(updated, current, event.timestamp, SessionFollowUpMessageDeliveryState.Pending)
    }
    else {
      updated
    }
  }

  private fun withFollowUpDeliveryAttemptOutcomeRecorded(state: SessionProjection, event: SessionEvent): SessionProjection {
    val payload = event.payload
    // Attempt-keyed outcomes skip the revision check, so they still apply after later outbox
    // changes. withNextRevision then bumps the revision by one instead of reading it from the
    // payload.
    if (!isKeyedByAttempt(event) && !acceptsRevision(state.followUpOutbox, event)) {
      return state
    }
    val itemId = event.correlationId ?: return state
    val attemptId = payload.string("attemptId") ?: return state
    val index = state.followUpOutbox.items.indexOfFirst { it.id == itemId }
    if (index < 0) {
      return state
    }
    val current = state.followUpOutbox.items[index]
    // Only attempts this item has reserved are honoured. Outcomes for items already consumed or
    // removed stop at the index check above.
    if (attemptId !in current.knownAttemptIds) {
      return state
    }
    val outcomeDispatchId = SessionFollowUpEventCodec.dispatchId(payload)
    // An outcome with neither a dispatch id nor an expectedRevision matches any dispatch. A null
    // payload dispatch id also matches a current attempt that has no dispatch id yet, for example
    // one still Reserved.
    val legacyOutcomeWithoutDispatch = outcomeDispatchId == null && payload.long("expectedRevision") == null
    val outcomeDispatchMatches = outcomeDispatchId == current.attempt?.dispatchId || legacyOutcomeWithoutDispatch
    return when (payload.enum<SessionFollowUpAttemptOutcome>("outcome")) {
      SessionFollowUpAttemptOutcome.AgentAcknowledged -> {
        if (!outcomeDispatchMatches) {
          return state
        }
        // Acknowledgement completes the item either from a live dispatch or from the uncertain
        // state that the same attempt left behind.
        val acknowledgesCurrentDispatch =
          current.attempt?.id == attemptId && current.phase == SessionFollowUpDeliveryPhase.DispatchAuthorized
        val acknowledgesCurrentUnknown =
          current.attempt?.id == attemptId && current.phase == SessionFollowUpDeliveryPhase.DeliveryUnknown &&
          attemptId in current.uncertainAttemptIds
        if (!acknowledgesCurrentDispatch && !acknowledgesCurrentUnknown) {
          return state
        }
        withFollowUpAcknowledged(state, event, index, current)
      }
      SessionFollowUpAttemptOutcome.DefinitelyNotDispatched -> {
        // The && binds tighter than ||. The guard therefore rejects a mismatched attempt or
        // dispatch, or any phase other than Reserved and DispatchAuthorized.
        if (current.attempt?.id != attemptId || !outcomeDispatchMatches ||
            current.phase != SessionFollowUpDeliveryPhase.Reserved &&
          current.phase != SessionFollowUpDeliveryPhase.DispatchAuthorized) {
          return state
        }
        // The item stays at its position as PromptReady with no attempt, so it can be reserved
        // again later.
        val returned = replaceFollowUp(
          state.followUpOutbox, index,
          current.copy(phase = SessionFollowUpDeliveryPhase.PromptReady, attempt = null),
        )
        if (current.attempt?.ownsTranscriptRow == true) {
          SessionTranscriptReducer.mutableTranscript(state).removeAll { it is SessionMessage && it.id == itemId }
        }
        // pauseQueue sets the RuntimeRefused cause only when the queue is not already paused.
        val paused = if (payload.boolean("pauseQueue") == true) {
          pausedBy(returned, SessionFollowUpQueuePause.RuntimeRefused)
        }
        else {
          returned
        }
        state.copy(followUpOutbox = withNextRevision(state.followUpOutbox, event, paused))
      }
      SessionFollowUpAttemptOutcome.Discarded -> {
        if (current.attempt?.id != attemptId || !outcomeDispatchMatches ||
            current.phase != SessionFollowUpDeliveryPhase.Reserved &&
          current.phase != SessionFollowUpDeliveryPhase.DispatchAuthorized) {
          return state
        }
        // Unlike DefinitelyNotDispatched, discarding removes the item's transcript row whether or
        // not this attempt created it.
        withFollowUpDiscarded(state, event, index, current)
      }
      SessionFollowUpAttemptOutcome.DeliveryUnknown -> {
        if (current.attempt?.id != attemptId || !outcomeDispatchMatches ||
            current.phase != SessionFollowUpDeliveryPhase.DispatchAuthorized) {
          return state
        }
        // The attempt is kept and its id is added to uncertainAttemptIds. A later
        // AgentAcknowledged or a RetryConfirmed reservation depends on that set.
        val updated = replaceFollowUp(
          state.followUpOutbox, index,
          current.copy(
            phase = SessionFollowUpDeliveryPhase.DeliveryUnknown,
            uncertainAttemptIds = current.uncertainAttemptIds + attemptId,
          ),
        )
        withFollowUpTranscriptMessage(
          state.copy(followUpOutbox = withNextRevision(state.followUpOutbox, event, updated)),
          current, event.timestamp, SessionFollowUpMessageDeliveryState.DeliveryUnknown,
        )
      }
      null -> state
    }
  }

  private fun withFollowUpAcknowledged(
    state: SessionProjection,
    event: SessionEvent,
    index: Int,
    item: SessionFollowUpOutboxItem,
  ): SessionProjection {
    // Clearing the delivery state marks the row as delivered. If no row exists yet, one is created
    // when the request has a visible user message.
    val visible = withFollowUpTranscriptMessage(
      state,
      item,
      event.timestamp,
      deliveryState = null,
    )
    // The revision is based on the pre-acknowledgement outbox. That is the same outbox as
    // visible's, because building the row changes only the transcript and the thread.
    return visible.copy(
      followUpOutbox = withNextRevision(
        state.followUpOutbox,
        event,
        consumeFollowUp(
          visible.followUpOutbox,
          index,
          item,
        ),
      ),
    )
  }

  private fun withFollowUpDiscarded(
    state: SessionProjection,
    event: SessionEvent,
    index: Int,
    item: SessionFollowUpOutboxItem,
  ): SessionProjection {
    // The row is removed in place before the outbox copy, and the item is turned into a tombstone.
    SessionTranscriptReducer.mutableTranscript(state).removeAll { it is SessionMessage && it.id == item.id }
    return state.copy(
      followUpOutbox = withNextRevision(state.followUpOutbox, event, consumeFollowUp(state.followUpOutbox, index, item)),
    )
  }

  private fun hasFollowUpTranscriptMessage(state: SessionProjection, itemId: String): Boolean =
    state.transcript.any { it is SessionMessage && it.id == itemId }

  /**
   * Creates the user-transcript row when dispatch begins and updates that same row when
   * acknowledgement or uncertainty arrives.
   */
  private fun withFollowUpTranscriptMessage(
    state: SessionProjection,
    item: SessionFollowUpOutboxItem,
    timestamp: Long,
    deliveryState: SessionFollowUpMessageDeliveryState?,
  ): SessionProjection {
    // When a row for this item already exists, only its delivery state and timestamp change, so
    // repeated calls never add duplicate rows.
    val existingIndex = state.transcript.indexOfFirst { it is SessionMessage && it.id == item.id }
    if (existingIndex >= 0) {
      return withFollowUpTranscriptDeliveryState(state, item.id, timestamp, deliveryState)
    }

    // A sessionRequest that fails to decode, or that has no visible user message, produces no row,
    // and the state is returned unchanged.
    val request = state.runCatching {
      Json.decodeFromJsonElement(SessionPromptRequest.serializer(), item.sessionRequest)
    }.getOrNull()?.takeIf { it.hasVisibleUserMessage } ?: return state
    val message = SessionMessage(
      id = item.id,
      role = MessageRole.User,
      text = request.displayText ?: request.text,
      interactionGeneration = true,
      timestamp = timestamp,
      presentation = SessionGoalPrompt.takeIf { request.userPromptKind == SessionUserPromptKind.Goal },
      followUpDeliveryState = deliveryState,
      promptAttachments = SessionPromptTranscriptCodec.attachments(request.explicitContextItems),
      promptSkills = SessionPromptTranscriptCodec.skills(request.skills),
      explicitPromptContext = request.explicitContextItems,
      rawPromptText = request.text.takeIf { it != (request.displayText ?: request.text) },
    )
    SessionTranscriptReducer.mutableTranscript(state).add(message)
    // The thread takes the message timestamp and the request's originAutomationId, including a
    // null one.
    return state.copy(
      thread = state.thread.copy(
        updatedAt = timestamp,
        originAutomationId = request.originAutomationId,
      ),
    )
  }

  private fun withFollowUpTranscriptDeliveryState(
    state: SessionProjection,
    itemId: String,
    timestamp: Long,
    deliveryState: SessionFollowUpMessageDeliveryState?,
  ): SessionProjection {
    val index = state.transcript.indexOfFirst { it is SessionMessage && it.id == itemId }
    if (index < 0) return state
    val existing = state.transcript[index] as SessionMessage
    // Nothing is rewritten when the row is missing or already has this state, and the same
    // instance is returned.
    if (existing.followUpDeliveryState == deliveryState) return state
    SessionTranscriptReducer.mutableTranscript(state)[index] = existing.copy(
      followUpDeliveryState = deliveryState,
      timestamp = timestamp,
    )
    // The transcript was edited in place, so a fresh copy gives callers a new projection
    // reference.
    return state.copy()
  }

  private fun acceptFollowUp(outbox: SessionFollowUpOutbox, event: SessionEvent): SessionFollowUpOutbox {
    val payload = event.payload
    val itemId = event.correlationId?.takeIf { it.isNotBlank() } ?: return outbox
    // Ids already queued or tombstoned are ignored, so a replayed or late accept cannot revive a
    // consumed or removed item.
    if (outbox.items.any { it.id == itemId } || outbox.tombstones.any { it.itemId == itemId }) {
      return outbox
    }
    val guiRequest = payload.jsonElement("guiRequest") as? JsonObject ?: return outbox
    val sessionRequest = payload.jsonElement("sessionRequest") as? JsonObject ?: return outbox
    // New items are appended to the tail. A missing or non-positive revision starts at 1, and an
    // absent requestedDelivery defaults to Automatic.
    val items = outbox.items + SessionFollowUpOutboxItem(
      id = itemId,
      revision = payload.long("revision")?.takeIf { it > 0L } ?: 1L,
      guiRequest = guiRequest,
      sessionRequest = sessionRequest,
      requestedDelivery = payload.enum<SessionFollowUpRequestedDelivery>("requestedDelivery")
                          ?: SessionFollowUpRequestedDelivery.Automatic,
    )
    return outbox.copy(
      items = items,
    )
  }

  private fun updateFollowUp(outbox: SessionFollowUpOutbox, event: SessionEvent): SessionFollowUpOutbox {
    val payload = event.payload
    val itemId = event.correlationId ?: return outbox
    val index = outbox.items.indexOfFirst { it.id == itemId }
    if (index < 0) return outbox
    val current = outbox.items[index]
    // Only items not tied to an attempt can be edited.
    if (current.phase != SessionFollowUpDeliveryPhase.Queued && current.phase != SessionFollowUpDeliveryPhase.PromptReady) {
      return outbox
    }
    val revision = payload.long("revision") ?: return outbox
    val guiRequest = payload.jsonElement("guiRequest") as? JsonObject ?: return outbox
    val sessionRequest = payload.jsonElement("sessionRequest") as? JsonObject ?: return outbox
    // Item revisions must advance by exactly one. For example, with current 3, a payload of 4 is
    // applied, while 3 or 5 is ignored.
    if (revision != current.revision + 1L) return outbox
    return replaceFollowUp(
      outbox, index,
      current.copy(
        revision = revision,
        guiRequest = guiRequest,
        sessionRequest = sessionRequest,
      ),
    )
  }

  private fun removeFollowUp(outbox: SessionFollowUpOutbox, event: SessionEvent): SessionFollowUpOutbox {
    val itemId = event.correlationId ?: return outbox
    val item = outbox.items.firstOrNull { it.id == itemId } ?: return outbox
    // Removal works in any phase. The tombstone keeps the item's known attempt ids and is flagged
    // as removed by the user.
    return outbox.copy(
      items = outbox.items.filterNot { it.id == itemId },
      tombstones = outbox.tombstones + SessionFollowUpOutboxTombstone(
        itemId = itemId,
        attemptIds = item.knownAttemptIds,
        removedByUser = true,
      ),
    )
  }

  private fun reorderFollowUps(outbox: SessionFollowUpOutbox, event: SessionEvent): SessionFollowUpOutbox {
    val orderedIds = event.payload.values("orderedIds")?.mapNotNull { it.stringValue() } ?: return outbox
    // The list must be a duplicate-free permutation of the current ids, with non-string entries
    // dropped first. For items {a, b}, ["b", "a"] is accepted, while ["a"] or ["a", "a", "b"] is
    // rejected.
    if (orderedIds.size != orderedIds.toSet().size || orderedIds.toSet() != outbox.items.mapTo(HashSet()) { it.id }) {
      return outbox
    }
    val byId = outbox.items.associateBy { it.id }
    val reordered = orderedIds.mapNotNull(byId::get)
    // A prompt-route reservation that no longer sits at the head is released back to PromptReady.
    // Steering reservations and authorized dispatches keep their state.
    val normalized = reordered.mapIndexed { index, item ->
      if (index > 0 && item.phase == SessionFollowUpDeliveryPhase.Reserved && item.attempt?.route == SessionFollowUpDeliveryRoute.Prompt) {
        item.copy(phase = SessionFollowUpDeliveryPhase.PromptReady, attempt = null)
      }
      else {
        item
      }
    }
    return outbox.copy(
      items = normalized,
    )
  }

  /**
   * The first pause cause wins; a later cause never replaces it.
   */
  private fun pausedBy(outbox: SessionFollowUpOutbox, cause: SessionFollowUpQueuePause): SessionFollowUpOutbox =
    if (outbox.paused) outbox else outbox.copy(
      pause = cause,
    )

  private fun consumeFollowUp(
    outbox: SessionFollowUpOutbox,
    index: Int,
    item: SessionFollowUpOutboxItem,
  ): SessionFollowUpOutbox {
    // The item leaves the queue and becomes a tombstone with its attempt ids. removedByUser is not
    // set here.
    val items = outbox.items.toMutableList()
    items.removeAt(index)
    return outbox.copy(
      items = items,
      tombstones = outbox.tombstones + SessionFollowUpOutboxTombstone(
        itemId = item.id,
        attemptIds = item.knownAttemptIds,
      ),
    )
  }

  // Applies the transform only when the event's revision is accepted and bumps the outbox revision on change.
  private inline fun withFollowUpOutboxEvent(
    state: SessionProjection,
    event: SessionEvent,
    transform: (SessionFollowUpOutbox) -> SessionFollowUpOutbox,
  ): SessionProjection {
    if (!acceptsRevision(state.followUpOutbox, event)) {
      return state
    }
    val transformed = transform(state.followUpOutbox)
    // Equality, not identity, decides whether anything changed. A transform that returns an equal
    // outbox leaves the revision and the state untouched.
    if (transformed == state.followUpOutbox) {
      return state
    }
    return state.copy(followUpOutbox = withNextRevision(state.followUpOutbox, event, transformed))
  }

  // Events without an expected revision are always accepted.
  private fun acceptsRevision(outbox: SessionFollowUpOutbox, event: SessionEvent): Boolean {
    val payload = event.payload
    val expectedRevision = payload.long("expectedRevision") ?: return true
    // Both revisions must line up with the current one. For example, with outbox revision 7,
    // expected 7 with outboxRevision 8 is accepted, while expected 6 or outboxRevision 9 is
    // rejected.
    return expectedRevision == outbox.revision &&
           payload.long("outboxRevision") == expectedRevision + 1L
  }

  private fun withNextRevision(
    outbox: SessionFollowUpOutbox,
    event: SessionEvent,
    updated: SessionFollowUpOutbox,
  ): SessionFollowUpOutbox {
    // The revision is derived from the outbox before the change. For revision-checked events, the
    // payload's outboxRevision equals that value plus one anyway.
    val nextRevision = if (isKeyedByAttempt(event)) {
      outbox.revision + 1L
    }
    else {
      event.payload.long("outboxRevision") ?: outbox.revision + 1L
    }
    return updated.copy(revision = nextRevision)
  }

  private fun isKeyedByAttempt(event: SessionEvent): Boolean =
    event.type == SessionEventType.FollowUpDeliveryAttemptOutcomeRecorded &&
    event.payload.boolean("keyedByAttempt") == true

  /**
   * DeliveryUnknown is not counted, so an uncertain item does not block other reservations.
   */
  private fun isFollowUpAttemptOwned(phase: SessionFollowUpDeliveryPhase): Boolean =
    phase == SessionFollowUpDeliveryPhase.Reserved || phase == SessionFollowUpDeliveryPhase.DispatchAuthorized

  private fun replaceFollowUp(
    outbox: SessionFollowUpOutbox,
    index: Int,
    replacement: SessionFollowUpOutboxItem,
  ): SessionFollowUpOutbox {
    // The item keeps its position; only the list is copied.
    val items = outbox.items.toMutableList()
    items[index] = replacement
    return outbox.copy(
      items = items,
    )
  }
}
