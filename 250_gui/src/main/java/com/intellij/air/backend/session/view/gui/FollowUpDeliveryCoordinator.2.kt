/*
 * Converts the session backend's follow-up outbox and delivery results into the GUI's follow-up
 * types. toQueueSnapshot is the main path: it decodes each outbox item's stored GUI request, maps
 * the item's phase and attempt route to a display state, picks the first in-flight item as the
 * active item, and filters items into queue rows by phase and by whether their id already appears
 * in the transcript. The terminal flag turns items that have not started delivery into
 * Undeliverable. Other helpers translate follow-up outcomes and prompt admission receipts into
 * DeliveryResult values, and classify items for pausing, attempt ownership and payload size.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.log.models.SessionFollowUpAttemptOutcome
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryPhase
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryRoute
import com.intellij.air.backend.session.log.models.SessionFollowUpOutboxItem
import com.intellij.air.backend.session.log.models.SessionFollowUpQueuePause
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpOutcome
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueuePause
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import kotlinx.serialization.json.Json

/**
 * True only when the outbox is paused and this item is back at PromptReady with no attempt
 * recorded, so it is waiting to be sent again rather than still being delivered.
 */
internal fun FollowUpCommandResult.pausedByRefusal(queueItemId: String): Boolean =
  projection.followUpOutbox.paused &&
    projection.followUpOutbox.items.any { item ->
      item.id == queueItemId &&
        item.phase == SessionFollowUpDeliveryPhase.PromptReady &&
        item.attempt == null
    }

/**
 * Outcomes that still place the message (injected, new turn, or queued for the next turn) count as
 * accepted, while Unknown and Error do not; TurnFinishedBeforeDispatch and Unsupported both show
 * as QueuedForNextTurn.
 */
internal fun SessionFollowUpOutcome.toDeliveryResult(): DeliveryResult =
  when (this) {
    SessionFollowUpOutcome.Injected -> DeliveryResult(true, ThreadGuiFollowUpOutcome.Injected)
    SessionFollowUpOutcome.StartedNewTurn -> DeliveryResult(true, ThreadGuiFollowUpOutcome.StartedNewTurn)
    SessionFollowUpOutcome.TurnFinishedBeforeDispatch -> DeliveryResult(true, ThreadGuiFollowUpOutcome.QueuedForNextTurn)
    SessionFollowUpOutcome.Unsupported -> DeliveryResult(true, ThreadGuiFollowUpOutcome.QueuedForNextTurn)
    SessionFollowUpOutcome.Unknown -> DeliveryResult(false, ThreadGuiFollowUpOutcome.Unknown)
    SessionFollowUpOutcome.Error -> DeliveryResult(false, ThreadGuiFollowUpOutcome.Error)
  }

/**
 * A refused admission returns at once with refusal code "admission_refused" and never awaits a
 * receipt; otherwise this suspends until the receipt resolves.
 */
internal suspend fun SessionPromptAdmissionResult.awaitDeliveryResult(): DeliveryResult {
  if (!accepted) {
    return DeliveryResult(false, ThreadGuiFollowUpOutcome.Unsupported, refusalCode = "admission_refused")
  }
  // A missing receipt is reported as Unknown. Only Consumed counts as accepted, and Discarded has
  // no GUI outcome, only the Discarded attempt outcome.
  return when (val receipt = deliveryReceipt?.await()) {
    null -> DeliveryResult(deliveryAccepted = false, outcome = ThreadGuiFollowUpOutcome.Unknown)
    is SessionPromptDeliveryReceipt.Consumed ->
      DeliveryResult(deliveryAccepted = true, outcome = ThreadGuiFollowUpOutcome.StartedNewTurn)
    is SessionPromptDeliveryReceipt.NotDispatched ->
      DeliveryResult(deliveryAccepted = false, outcome = ThreadGuiFollowUpOutcome.Unsupported, refusalCode = receipt.reason)
    is SessionPromptDeliveryReceipt.Discarded ->
      DeliveryResult(deliveryAccepted = false, outcome = null, attemptOutcome = SessionFollowUpAttemptOutcome.Discarded)
    is SessionPromptDeliveryReceipt.Unknown ->
      DeliveryResult(deliveryAccepted = false, outcome = ThreadGuiFollowUpOutcome.Unknown)
  }
}

internal fun SessionProjection.toQueueSnapshot(
  terminal: Boolean,
): ThreadGuiFollowUpQueueSnapshot {
  // Ids of messages already in the transcript, used to hide follow-ups that have already arrived
  // and to drop their unconfirmed attempt id.
  val transcriptMessageIds = transcript.asSequence()
    .filterIsInstance<SessionMessage>()
    .mapTo(HashSet()) { it.id }
  // Each decodable outbox item paired with its GUI row; undecodable items are skipped.
  val allQueueItems = followUpOutbox.items.mapNotNull { item ->
    item.toQueueItem(terminal)?.let { item to it }
  }
  val revision = followUpOutbox.revision
  // The first item that is currently being delivered, shown apart from the queue rows.
  val activeItem = allQueueItems.firstOrNull { (_, gui) ->
    gui.deliveryState == ThreadGuiFollowUpDeliveryState.WaitingToSteer ||
      gui.deliveryState == ThreadGuiFollowUpDeliveryState.SteeringPending ||
      gui.deliveryState == ThreadGuiFollowUpDeliveryState.PromptInFlight ||
      gui.deliveryState == ThreadGuiFollowUpDeliveryState.DeliveryUnknown
  }?.let { (item, gui) ->
    gui.copy(
      unconfirmedAttemptId = followUpOutbox.unconfirmedAttemptId(item.id)
        .takeIf { item.id !in transcriptMessageIds },
    )
  }
  // Rows exclude transcript messages and items in DispatchAuthorized or DeliveryUnknown, but
  // Reserved items stay, so a Reserved item can be both the active item and a queue row.
  val queueRows = allQueueItems
    .filter { (item, _) -> item.isQueueRow(transcriptMessageIds) }
    .map { it.second }
  return ThreadGuiFollowUpQueueSnapshot(
    revision,
    activeItem,
    queueRows,
    followUpOutbox.pause?.toGuiPause(),
  )
}

private fun SessionFollowUpQueuePause.toGuiPause(): ThreadGuiFollowUpQueuePause =
  when (this) {
    SessionFollowUpQueuePause.User -> ThreadGuiFollowUpQueuePause.User
    SessionFollowUpQueuePause.Disconnected -> ThreadGuiFollowUpQueuePause.Disconnected
    SessionFollowUpQueuePause.RuntimeRefused -> ThreadGuiFollowUpQueuePause.RuntimeRefused
  }

/**
 * Returns null when guiRequest does not decode, since runCatching absorbs any exception. The
 * display text is trimmed, while the request keeps its original text.
 */
private fun SessionFollowUpOutboxItem.toQueueItem(terminal: Boolean): ThreadGuiFollowUpQueueItem? {
  val request = runCatching {
    Json.decodeFromJsonElement(ThreadGuiSendPromptRequest.serializer(), guiRequest)
  }.getOrNull() ?: return null
  return ThreadGuiFollowUpQueueItem(
    id = id,
    request = request,
    requestText = request.text.trim(),
    deliveryState = toDeliveryState(terminal),
  )
}

/**
 * The terminal flag only affects Queued and PromptReady. Reserved and DispatchAuthorized differ
 * only for steering, which is WaitingToSteer before authorization and SteeringPending after.
 * Either phase with no attempt is shown as DeliveryUnknown.
 */
private fun SessionFollowUpOutboxItem.toDeliveryState(
  terminal: Boolean,
): ThreadGuiFollowUpDeliveryState =
  when (phase) {
    SessionFollowUpDeliveryPhase.Queued ->
      if (terminal) ThreadGuiFollowUpDeliveryState.Undeliverable else ThreadGuiFollowUpDeliveryState.Queued
    SessionFollowUpDeliveryPhase.PromptReady ->
      if (terminal) ThreadGuiFollowUpDeliveryState.Undeliverable else ThreadGuiFollowUpDeliveryState.PromptReady
    SessionFollowUpDeliveryPhase.Reserved ->
      when (attempt?.route) {
        null -> ThreadGuiFollowUpDeliveryState.DeliveryUnknown
        SessionFollowUpDeliveryRoute.Steering -> ThreadGuiFollowUpDeliveryState.WaitingToSteer
        SessionFollowUpDeliveryRoute.Prompt -> ThreadGuiFollowUpDeliveryState.PromptInFlight
      }
    SessionFollowUpDeliveryPhase.DispatchAuthorized ->
      when (attempt?.route) {
        null -> ThreadGuiFollowUpDeliveryState.DeliveryUnknown
        SessionFollowUpDeliveryRoute.Steering -> ThreadGuiFollowUpDeliveryState.SteeringPending
        SessionFollowUpDeliveryRoute.Prompt -> ThreadGuiFollowUpDeliveryState.PromptInFlight
      }
    SessionFollowUpDeliveryPhase.DeliveryUnknown -> ThreadGuiFollowUpDeliveryState.DeliveryUnknown
  }

/**
 * Unlike the GUI request decode, a failure here is not caught and propagates to the caller.
 */
internal fun SessionFollowUpOutboxItem.decodeSessionRequest(): SessionPromptRequest =
  Json.decodeFromJsonElement(SessionPromptRequest.serializer(), sessionRequest)

/**
 * Reserved and DispatchAuthorized are the phases in which an attempt holds the item.
 */
internal fun SessionFollowUpDeliveryPhase.isAttemptOwned(): Boolean =
  this == SessionFollowUpDeliveryPhase.Reserved ||
    this == SessionFollowUpDeliveryPhase.DispatchAuthorized

internal fun SessionFollowUpOutboxItem.isQueueRow(transcriptMessageIds: Set<String>): Boolean =
  id !in transcriptMessageIds &&
    phase != SessionFollowUpDeliveryPhase.DispatchAuthorized &&
    phase != SessionFollowUpDeliveryPhase.DeliveryUnknown

/**
 * Sums string lengths (UTF-16 units) of the text and every context item body; for example, text
 * "hi" with bodies of 3 and 5 characters gives 10.
 */
internal fun ThreadGuiSendPromptRequest.payloadSize(): Int =
  text.length + contextItems.sumOf { item -> item.body.length }
