/*
 * Assembles the initial message plan for a new thread. It merges workspace instructions and the
 * profile prompt into injected instructions and asks prompt support for a base plan. It then
 * prefixes those instructions to both the delivery text and the structured text. The second
 * function reads the plan's structured fields to shift inline image offsets, so it must be called
 * on a plan built by the first.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPromptInitialMessageComposer
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.prompt.api.initialMessageDeliveryPaths
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

internal fun buildNewThreadInitialMessagePlan(
  launchProfile: AgentPromptLaunchProfile,
  initialMessageRequest: AgentPromptInitialMessageRequest?,
  promptSupport: AgentPromptLaunchSupport?,
  workspaceInstructions: String? = null,
): AgentInitialMessagePlan {
  // Without prompt support the result is always EMPTY, whatever instructions or request are
  // supplied.
  if (promptSupport == null) {
    return AgentInitialMessagePlan.EMPTY
  }

  // Each part is trimmed and dropped if empty, then the rest are joined with a blank line; for
  // workspace "A " and prompt " B" the result is "A\n\nB", and if both are empty it is null.
  val injectedInstructions = listOfNotNull(
    workspaceInstructions?.trim()?.takeIf(String::isNotEmpty),
    launchProfile.prompt.trim().takeIf(String::isNotEmpty),
  ).joinToString("\n\n").takeIf(String::isNotEmpty)
  // The title prefers the display text and falls back to the raw prompt.
  val initialPrompt = initialMessageRequest?.displayText?.trim()?.takeIf(String::isNotEmpty)
    ?: initialMessageRequest?.prompt?.trim()?.takeIf(String::isNotEmpty)
  // Plan mode appends the "plan_mode" option; with no request it builds one with an empty prompt
  // so that a plan is still requested.
  val effectiveInitialMessageRequest = if (launchProfile.planMode) {
    val baseRequest = initialMessageRequest ?: AgentPromptInitialMessageRequest("")
    baseRequest.copy(agentOptionIds = baseRequest.agentOptionIds + "plan_mode")
  } else {
    initialMessageRequest
  }
  val initialPlan = effectiveInitialMessageRequest?.let { request ->
    promptSupport.buildInitialMessagePlan(request)
  } ?: AgentInitialMessagePlan.EMPTY
  val terminalUserMessage = initialPlan.userMessage?.trim()?.takeIf(String::isNotEmpty)
  val structuredUserMessage = initialPlan.structuredUserMessage?.trim()?.takeIf(String::isNotEmpty)
  // Inline image markdown is built from the original request's context items and placements; a
  // blank result falls back to the plain terminal message.
  val userMessage = initialMessageRequest?.let { request ->
    AgentPromptInitialMessageComposer.composeInlineImageMarkdown(
      prompt = terminalUserMessage.orEmpty(),
      contextItems = request.contextItems,
      placements = request.inlineImagePlacements,
    ).trim().takeIf(String::isNotEmpty) ?: terminalUserMessage
  } ?: terminalUserMessage
  val deliveryMessage = listOfNotNull(injectedInstructions, userMessage)
    .joinToString("\n\n")
    .takeIf(String::isNotEmpty)
  // If there are neither instructions nor structured user text, an empty string is still produced
  // when the request carries context items, so a context-only message keeps a structured form;
  // otherwise the value is null.
  val structuredMessage = listOfNotNull(injectedInstructions, structuredUserMessage)
    .joinToString("\n\n")
    .takeIf(String::isNotEmpty)
    ?: "".takeIf { (initialMessageRequest?.contextItems ?: emptyList()).isNotEmpty() }
  return initialPlan.copy(
    message = deliveryMessage,
    structuredMessage = structuredMessage,
    title = initialPrompt,
    userMessage = userMessage,
    structuredUserMessage = structuredUserMessage,
    injectedInstructions = injectedInstructions,
    deliveryPaths = initialMessageRequest?.initialMessageDeliveryPaths().orEmpty(),
  )
}

internal fun AgentInitialMessagePlan.structuredInlineImagePlacements(
  request: AgentPromptInitialMessageRequest,
): List<AgentPromptInlineImagePlacement> {
  // No placements means no shifting is needed.
  if (request.inlineImagePlacements.isEmpty()) return emptyList()
  val structured = structuredMessage.orEmpty()
  val userText = structuredUserMessage
  // Position of the user text inside the structured message; placements are shifted by it.
  val userOffset = when {
    userText != null && structured.endsWith(userText) ->
      structured.length - userText.length
    userText != null ->
      structured.indexOf(userText).takeIf { it >= 0 } ?: 0
    injectedInstructions != null -> structured.length
    else -> 0
  }
  // A zero offset returns the request's own list without copying.
  if (userOffset == 0) return request.inlineImagePlacements
  return request.inlineImagePlacements.map { placement ->
    placement.copy(textOffset = placement.textOffset + userOffset)
  }
}
