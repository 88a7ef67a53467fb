/*
 * Decides whether queued follow-up rows may be sent now. queueRowSendNowOf derives one turn-level
 * answer from session metadata. rowSendNowOf then turns that answer into Unavailable while the
 * queue's steering slot is taken. topRowToSendNow picks the first item that is not the current
 * one.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiSteeringSupport

// Delivery states in which the current item occupies the steering slot.
private val STEERING_SLOT_STATES = setOf(
  ThreadGuiFollowUpDeliveryState.WaitingToSteer,
  ThreadGuiFollowUpDeliveryState.SteeringPending,
)

internal fun queueRowSendNowOf(metadata: ThreadGuiSessionMetadata): AirQueueRowSendNow {
    // Steering or a prompt that takes over the turn makes the row Available, whatever the other
    // flags say.
    if (metadata.canSteer || metadata.promptTakesOverTurn) return AirQueueRowSendNow.Available
    // The steering support is consulted only for an active turn with no blocking user input.
    if (!metadata.promptTurnActive || metadata.hasBlockingUserInput) return AirQueueRowSendNow.Unavailable
    return when (metadata.steeringSupport) {
        ThreadGuiSteeringSupport.Supported -> AirQueueRowSendNow.Unavailable
        // Example: an active, unblocked turn without steering support yields StopsTurn.
        ThreadGuiSteeringSupport.NotSupported -> AirQueueRowSendNow.StopsTurn
        ThreadGuiSteeringSupport.Unknown -> AirQueueRowSendNow.Available
    }
}

internal fun rowSendNowOf(turn: AirQueueRowSendNow, snapshot: ThreadGuiFollowUpQueueSnapshot): AirQueueRowSendNow {
    // A null currentItem gives a null state, which is not in the set. So an empty queue counts as
    // busy only through steeringItem.
    val steeringBusy = snapshot.steeringItem != null
        || snapshot.currentItem?.deliveryState in STEERING_SLOT_STATES
    return if (steeringBusy) AirQueueRowSendNow.Unavailable else turn
}

// The first queued item that is not the current one.
internal val ThreadGuiFollowUpQueueSnapshot.topRowToSendNow: ThreadGuiFollowUpQueueItem?
    get() = items.firstOrNull { it.queueItemId != currentItem?.queueItemId }
