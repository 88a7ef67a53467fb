/*
 * Turns an initial message plan into a launch plan that either embeds the prompt in the agent's
 * startup command or queues terminal steps to send after start. resolveSurfacePromptDeliveryPlan
 * checks that the planned launch matches the route, finds prompt support and picks a base launch
 * spec before calling buildInitialMessageDispatchPlan. That function touches the attachment paths,
 * asks the support for post-start steps and tries a startup command override capped by estimated
 * byte size. The result is recorded, with channel, status and token, in an
 * AgentInitialPromptRecord. withInlineImages is a separate helper that rewrites message text with
 * inline image markdown.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPromptAttachmentRetentionService
import com.intellij.air.backend.prompt.api.AgentPromptInitialMessageComposer
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentInitialMessageStartupPolicy
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryChannel
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryStatus
import com.intellij.air.shared.prompt.AgentInitialPromptRecord
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentTerminalPromptDispatch
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.fileLogger
import org.jetbrains.annotations.ApiStatus

private val LOG = fileLogger()

@ApiStatus.Internal
fun buildInitialMessageDispatchPlan(
  agentId: AgentId,
  promptSupport: AgentPromptLaunchSupport?,
  baseLaunchSpec: AgentThreadLaunchSpec,
  identity: String,
  initialMessagePlan: AgentInitialMessagePlan,
  allowStartupPromptOverride: Boolean,
): AgentInitialPromptLaunchPlan {
  // Runs before any early return, so attachment paths are scheduled for retention even when the
  // result is EMPTY.
  touchInitialPromptDeliveryPaths(initialMessagePlan.deliveryPaths)
  // With no prompt support there are no post-start steps.
  val postStartDispatchSteps = promptSupport?.buildPostStartDispatchSteps(initialMessagePlan).orEmpty()
  val startupLaunchSpecOverride = buildStartupLaunchSpecOverride(
    agentId = agentId,
    promptSupport = promptSupport,
    baseLaunchSpec = baseLaunchSpec,
    initialMessagePlan = initialMessagePlan,
    allowStartupPromptOverride = allowStartupPromptOverride,
  )
  // With neither a startup override nor post-start steps there is nothing to deliver, so no prompt
  // record is built.
  if (postStartDispatchSteps.isEmpty() && startupLaunchSpecOverride == null) {
    return AgentInitialPromptLaunchPlan.EMPTY
  }

  // The normalized dispatch may be null, which the channel choice and token below handle.
  val terminalDispatch = AgentTerminalPromptDispatch(steps = postStartDispatchSteps).normalized()
  // The startup command wins when both are available; the channel is null only when there is no
  // override and normalization dropped the dispatch.
  val deliveryChannel = when {
    startupLaunchSpecOverride != null -> AgentInitialPromptDeliveryChannel.STARTUP_COMMAND
    terminalDispatch != null -> AgentInitialPromptDeliveryChannel.TERMINAL
    else -> null
  }
  // The startup command itself carries the prompt, so it counts as delivered right away.
  val deliveryStatus = if (startupLaunchSpecOverride != null) {
    AgentInitialPromptDeliveryStatus.DELIVERED
  }
  else {
    AgentInitialPromptDeliveryStatus.PENDING
  }
  // A token exists only when there are steps to send. It joins the identity, a hash of the step
  // sequence and nanoTime, so two identical plans still get distinct tokens.
  val token = terminalDispatch?.steps
                 ?.takeIf(List<AgentInitialMessageDispatchStep>::isNotEmpty)
                 ?.let { steps -> buildInitialMessageToken(identity = identity, steps = steps) }
  val initialPromptRecord = AgentInitialPromptRecord(
    message = initialMessagePlan.message,
    displayMessage = initialMessagePlan.displayMessage,
    mode = initialMessagePlan.mode,
    token = token,
    status = deliveryStatus,
    channel = deliveryChannel,
    deliveryPaths = initialMessagePlan.deliveryPaths,
  )
  val startupLaunchSpecStored = startupLaunchSpecOverride != null
  val deliveryPlan = AgentInitialPromptDeliveryPlan(
    initialPromptRecord = initialPromptRecord,
    // Only a dispatch without a startup command is kept in the delivery plan.
    dispatch = terminalDispatch.takeIf { !startupLaunchSpecStored },
  )
  // This is the mirror of deliveryPlan.dispatch, so at most one of the two holds the dispatch.
  // Example: an override plus two steps gives launchSpecOverride set, immediateDispatch holding
  // both steps, deliveryPlan.dispatch null and status DELIVERED.
  return AgentInitialPromptLaunchPlan(
    launchSpecOverride = startupLaunchSpecOverride,
    immediateDispatch = terminalDispatch.takeIf { startupLaunchSpecOverride != null },
    deliveryPlan = deliveryPlan,
  )
}

@ApiStatus.Internal
fun touchInitialPromptDeliveryPaths(paths: List<String>) {
  // Does nothing when no retention service instance is available.
  AgentPromptAttachmentRetentionService.getInstanceOrNull()?.scheduleTouch(paths)
}

fun resolveSurfacePromptDeliveryPlan(
  context: AgentSessionPromptDeliveryContext,
): AgentInitialPromptLaunchPlan {
  val initialMessagePlan = context.initialMessagePlan ?: return AgentInitialPromptLaunchPlan.EMPTY
  val plannedLaunch = context.plannedLaunch
  // A planned launch for another route is never used; the mismatch is logged and nothing is
  // planned.
  if (plannedLaunch.route != context.route) {
    LOG.warn(
      "Skipping the prompt dispatch plan for ${context.route.targetId.value}:${context.threadId}: " +
        "the planned launch belongs to ${plannedLaunch.route.targetId.value}",
    )
    return AgentInitialPromptLaunchPlan.EMPTY
  }
  val promptSupport = AgentPromptLaunchSupports.find(context.route) ?: return AgentInitialPromptLaunchPlan.EMPTY
  // Only PLAN mode may carry the prompt in the startup command.
  val allowStartupPromptOverride = initialMessagePlan.mode == AgentInitialMessageMode.PLAN
  // The planned launchSpec is the base only when a startup override can actually be tried (PLAN
  // mode with TRY_STARTUP_COMMAND); in every other case the baseLaunchSpec is passed on.
  val resumeLaunchSpec = if (!allowStartupPromptOverride ||
                             initialMessagePlan.startupPolicy != AgentInitialMessageStartupPolicy.TRY_STARTUP_COMMAND) {
    plannedLaunch.baseLaunchSpec
  }
  else {
    plannedLaunch.launchSpec
  }
  return buildInitialMessageDispatchPlan(
    agentId = context.route.agentId,
    promptSupport = promptSupport,
    baseLaunchSpec = resumeLaunchSpec,
    identity = buildAgentThreadIdentity(
      context.route.agentId.value,
      context.threadId,
    ),
    initialMessagePlan = initialMessagePlan,
    allowStartupPromptOverride = allowStartupPromptOverride,
  )
}

/**
 * Message and userMessage are composed the same way, and a result that is blank after trimming
 * becomes null. An existing structuredMessage is kept; otherwise it becomes an empty string when
 * there are context items and null when there are none.
 */
@ApiStatus.Internal
fun AgentInitialMessagePlan.withInlineImages(request: AgentPromptInitialMessageRequest): AgentInitialMessagePlan =
  copy(
    message = AgentPromptInitialMessageComposer.composeInlineImageMarkdown(
      text = message.orEmpty(),
      contextItems = request.contextItems,
      inlinePlacements = request.inlineImagePlacements,
    ).trim().takeIf { it.isNotEmpty() },
    structuredMessage = structuredMessage
      ?: if (request.contextItems.isEmpty()) null else "",
    userMessage = AgentPromptInitialMessageComposer.composeInlineImageMarkdown(
      text = userMessage.orEmpty(),
      contextItems = request.contextItems,
      inlinePlacements = request.inlineImagePlacements,
    ).trim().takeIf { it.isNotEmpty() },
  )

/**
 * Returns null at the first gate that fails, so the override is tried only when allowed,
 * requested, backed by prompt support and small enough.
 */
private fun buildStartupLaunchSpecOverride(
  agentId: AgentId,
  promptSupport: AgentPromptLaunchSupport?,
  baseLaunchSpec: AgentThreadLaunchSpec,
  initialMessagePlan: AgentInitialMessagePlan,
  allowStartupPromptOverride: Boolean,
): AgentThreadLaunchSpec? {
  if (!allowStartupPromptOverride) return null
  if (initialMessagePlan.startupPolicy != AgentInitialMessageStartupPolicy.TRY_STARTUP_COMMAND) return null
  // A null message is rejected only in STANDARD mode; other modes may still build a startup
  // command without one.
  if (initialMessagePlan.message == null && initialMessagePlan.mode == AgentInitialMessageMode.STANDARD) return null
  if (promptSupport == null) return null
  val startupLaunchSpec = promptSupport.buildLaunchSpecWithInitialMessage(
    baseLaunchSpec = baseLaunchSpec,
    plan = initialMessagePlan,
  ) ?: return null
  // Example: ["agent", "héllo"] is (5+1) + (6+1) = 13 bytes, because é takes two bytes in UTF-8.
  val estimatedCommandSize = estimateCommandSizeBytes(startupLaunchSpec.command)
  // Only a size strictly above the limit is skipped; a command of exactly the limit is kept.
  if (estimatedCommandSize > MAX_STARTUP_COMMAND_BYTES) {
    LOG.debug {
      "Skipped startup prompt command override for ${agentId.value}: estimatedCommandSize=$estimatedCommandSize exceeds $MAX_STARTUP_COMMAND_BYTES"
    }
    return null
  }
  return startupLaunchSpec
}

// UTF-8 size of each argument plus one separator byte.
private fun estimateCommandSizeBytes(command: List<String>): Int =
  command.sumOf { arg -> arg.toByteArray(Charsets.UTF_8).size + 1 }

private fun buildInitialMessageToken(
  identity: String,
  steps: List<AgentInitialMessageDispatchStep>,
): String {
  val sequenceKey = steps.joinToString(separator = "\u0000") { step ->
    listOf(
      step.text,
      step.timeoutPolicy.name,
      step.action.name,
      step.recordsPrompt.toString(),
    ).joinToString(separator = "\u0001")
  }
  return "$identity:${sequenceKey.hashCode()}:${System.nanoTime()}"
}

/**
 * Upper bound, in bytes (24 × 1024), on the estimated startup command size.
 */
private const val MAX_STARTUP_COMMAND_BYTES = 24_576
