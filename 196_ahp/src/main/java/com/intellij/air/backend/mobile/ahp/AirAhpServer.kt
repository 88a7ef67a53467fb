package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.ActionEnvelope
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionChatError
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnCancelled
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnComplete
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnStarted

/**
 * The turn boundary an envelope marks, as "<action type> <turn id>"; null for rejected envelopes
 * and for actions that are not turn boundaries.
 */
fun turnBoundaryOf(envelope: ActionEnvelope): String?
  = if (envelope.rejectionReason != null) null
  else turnBoundaryOf(envelope.action)

/**
 * Only these four chat actions mark turn boundaries, and chat/error counts as one of them. The
 * action type and turn id are joined by one space, so the start and end of the same turn give
 * different strings that share the id.
 */
private fun turnBoundaryOf(action: StateAction): String? = when (action) {
  is StateActionChatTurnStarted -> "chat/turnStarted ${action.value.turnId}"
  is StateActionChatTurnComplete -> "chat/turnComplete ${action.value.turnId}"
  is StateActionChatTurnCancelled -> "chat/turnCancelled ${action.value.turnId}"
  is StateActionChatError -> "chat/error ${action.value.turnId}"
  else -> null
}
