/*
 * Turns the initial message settings into dispatch steps and a legacy prompt record. Explicit
 * steps are filtered by isDispatchable, and otherwise one step is built from the composed message.
 * The record takes its text from the composed message, or else from the last send-text step that
 * records the prompt.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.prompt.AgentInitialMessageDispatchAction
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentInitialMessageTimeoutPolicy
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryChannel
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryStatus
import com.intellij.air.shared.prompt.AgentInitialPromptRecord

internal fun normalizeInitialMessageDispatchSteps(
  initialMessageDispatchSteps: List<AgentInitialMessageDispatchStep>,
  initialComposedMessage: String?,
  initialMessageTimeoutPolicy: AgentInitialMessageTimeoutPolicy,
): List<AgentInitialMessageDispatchStep> {
  return if (initialMessageDispatchSteps.isNotEmpty()) {
    // Explicit steps win even when none is dispatchable; the result is then empty and the composed
    // message is ignored.
    initialMessageDispatchSteps.filter { it.isDispatchable() }
  }
  else {
    // A null or whitespace-only message yields an empty list. Otherwise the result is one step
    // with the trimmed text.
    initialComposedMessage?.trim().orEmpty()
      .takeIf { it.isNotEmpty() }
      ?.let { message -> listOf(AgentInitialMessageDispatchStep(message, initialMessageTimeoutPolicy)) }
      .orEmpty()
  }
}

internal fun buildLegacyInitialPromptRecord(
  initialComposedMessage: String?,
  dispatchSteps: List<AgentInitialMessageDispatchStep>,
  token: String,
  sent: Boolean,
): AgentInitialPromptRecord? {
  // The trimmed composed message comes first. The step text is used untrimmed. With neither
  // available, the function returns null.
  val message = initialComposedMessage?.trim()?.takeIf { it.isNotEmpty() }
    ?: dispatchSteps.lastOrNull { step ->
      step.recordsPrompt && step.action == AgentInitialMessageDispatchAction.SEND_TEXT && step.text.isNotBlank()
    }?.text
    ?: return null
  // sent picks DELIVERED over PENDING, and the channel is always TERMINAL.
  return AgentInitialPromptRecord(
    message = message,
    token = token,
    deliveryStatus = if (sent) AgentInitialPromptDeliveryStatus.DELIVERED else AgentInitialPromptDeliveryStatus.PENDING,
    deliveryChannel = AgentInitialPromptDeliveryChannel.TERMINAL,
  )
}
