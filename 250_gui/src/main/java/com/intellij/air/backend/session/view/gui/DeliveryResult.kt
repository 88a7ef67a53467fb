/*
 * Describes one follow-up delivery attempt: whether delivery should continue, the outcome shown in
 * the GUI, the outcome to persist, and optional refusal text.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.models.SessionFollowUpAttemptOutcome
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpOutcome

internal data class DeliveryResult(
  val continueDelivery: Boolean,
  val guiOutcome: ThreadGuiFollowUpOutcome?,
  val persistedOutcome: SessionFollowUpAttemptOutcome? = when (guiOutcome) {
    null -> null
    ThreadGuiFollowUpOutcome.Injected, ThreadGuiFollowUpOutcome.StartedNewTurn -> SessionFollowUpAttemptOutcome.AgentAcknowledged
    ThreadGuiFollowUpOutcome.QueuedForNextTurn, ThreadGuiFollowUpOutcome.Unsupported -> SessionFollowUpAttemptOutcome.DefinitelyNotDispatched
    ThreadGuiFollowUpOutcome.Unknown, ThreadGuiFollowUpOutcome.Error -> SessionFollowUpAttemptOutcome.DeliveryUnknown
  },
  val refusal: String? = null,
)
