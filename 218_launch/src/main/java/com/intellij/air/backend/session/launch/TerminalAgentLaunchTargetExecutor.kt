/*
 * Prepares launches for terminal agent targets. It first tries to prestart a new thread through
 * the prompt-launch support found for the route, then works out the launch spec, session identity
 * and initial message dispatch plan. The prepare method returns either Failed or a Prepared result
 * that takes over the prestarted launch and releases it through its callback; on any other exit
 * the finally block releases it. Execution needs no work here and reports Ready at once, and
 * prompts are delivered as a surface plan resolved from the delivery context.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentPrestartNewThreadLaunchRequest
import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path
import kotlin.time.Duration.Companion.seconds
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class TerminalAgentLaunchTargetExecutor : AgentLaunchTargetExecutor {

  override fun supports(targetId: AgentLaunchTargetId): Boolean {
    // The prefix is stripped and the rest parsed as an agent id, then the terminal id is rebuilt
    // from that agent and compared, so a remainder that parses but would not be produced by
    // terminalAgentLaunchTargetId is rejected.
    val agentId = AgentId.fromOrNull(targetId.value.removePrefix(TERMINAL_TARGET_PREFIX)) ?: return false
    return targetId == terminalAgentLaunchTargetId(agentId)
  }

  override suspend fun prepare(context: AgentLaunchTargetPreparationContext): AgentLaunchTargetPreparation {
    val promptLaunchSupport = AgentPromptLaunchSupports.find(context.route)
    val plannedLaunch = context.plannedLaunch
    val prestartRequest = AgentPrestartNewThreadLaunchRequest(
      workspaceId = context.workspaceId,
      projectDirectory = context.projectDirectory,
      mode = context.launchMode,
      plan = context.initialMessagePlan,
      settings = context.launchSettings,
      generationModelCatalog = plannedLaunch.generationModelCatalog,
      plannedLaunchSpec = plannedLaunch.launchSpec,
    )
    // With no support for the route the safe call yields null and preparation goes on with the
    // planned spec; only AgentPromptLaunchException is turned into Failed, and any other exception
    // propagates.
    val prestartedLaunch = try {
      promptLaunchSupport?.prestartNewThreadLaunch(prestartRequest)
    }
    catch (e: AgentPromptLaunchException) {
      LOG.warn("Prompt prestart of ${context.route.targetId.value} failed with ${e.error}", e)
      return AgentLaunchTargetPreparation.Failed(e.error)
    }

    // Ownership exists only when both a support and a prestarted launch are present, since release
    // needs the support, the original request and the launch.
    val prestartOwnership = if (promptLaunchSupport != null && prestartedLaunch != null) {
      PrestartedLaunchOwnership(promptLaunchSupport, prestartRequest, prestartedLaunch)
    }
    else {
      null
    }
    // The prestarted launch is released here unless the prepared launch has taken it over.
    var ownershipTransferred = false
    return try {
      // A prestarted launch's spec takes precedence over the planned one, and the session identity
      // is derived from whichever spec wins.
      val launchSpec = prestartedLaunch?.launchSpec ?: plannedLaunch.launchSpec
      val sessionIdentity = newAgentSessionIdentity(context.agentId, launchSpec, context.fallbackPendingIdentity)
      // Returning Failed here leaves ownershipTransferred false, so the finally block releases the
      // prestart.
      if (!authorizeSessionFolderLaunch(context, sessionIdentity)) {
        return AgentLaunchTargetPreparation.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
      // A prestarted launch brings its own dispatch plan.
      val initialPromptLaunchPlan = prestartedLaunch?.initialMessageDispatchPlan?.let { initialMessageDispatchPlan ->
        AgentInitialPromptLaunchPlan(initialMessageDispatchPlan = initialMessageDispatchPlan)
      } ?: buildInitialMessageDispatchPlan(
        agentId = context.agentId,
        promptLaunchSupport = promptLaunchSupport,
        launchSpec = launchSpec,
        sessionIdentity = sessionIdentity,
        plan = context.initialMessagePlan,
        resolveAtDispatchTime = prestartedLaunch == null,
      )
      // The boolean marks whether a prestart is owned, and the trailing lambda is the release hook
      // handed to the prepared launch.
      val preparation = AgentLaunchTargetPreparation.Prepared(
        launchSpec,
        null,
        initialPromptLaunchPlan,
        prestartOwnership != null,
      ) {
        prestartOwnership?.release()
      }
      // Set only after the Prepared result exists, so an exception anywhere earlier in the try
      // still releases the prestart in finally.
      ownershipTransferred = true
      return preparation
    }
    finally {
      if (!ownershipTransferred) {
        prestartOwnership?.release()
      }
    }
  }

  override suspend fun execute(context: AgentLaunchTargetExecutionContext): AgentLaunchTargetExecutionOutcome {
    return AgentLaunchTargetExecutionOutcome.Ready
  }

  override suspend fun deliverPrompt(context: AgentSessionPromptDeliveryContext): AgentSessionPromptDelivery {
    return AgentSessionPromptDelivery.SurfacePlan(resolveSurfacePromptDeliveryPlan(context))
  }

  private companion object {
    private val LOG = logger<TerminalAgentLaunchTargetExecutor>()
  }

  /**
   * With no session-folder access requested this passes without checks; otherwise the identity
   * must parse to a thread id and the access service must authorize that agent, thread and project
   * directory, with each refusal logged and reported as false.
   */
  private fun authorizeSessionFolderLaunch(context: AgentLaunchTargetPreparationContext, sessionIdentity: String): Boolean {
    if (!context.sessionFolderAccessRequested) return true
    val threadId = parseAgentThreadIdentity(sessionIdentity)?.threadId
    if (threadId == null) {
      LOG.warn("Cannot authorize the session-folder launch of ${context.route.targetId.value}: $sessionIdentity is no session identity")
      return false
    }
    if (!service<AgentLaunchAccessService>().authorizeSessionFolderLaunch(context.agentId, threadId, Path.of(context.projectDirectory))) {
      LOG.warn("Session-folder launch authorization failed for ${context.route.targetId.value}:$threadId")
      return false
    }
    return true
  }
}

/**
 * Stripped in supports before the remainder is parsed as an agent id.
 */
private const val TERMINAL_TARGET_PREFIX = "terminal."

private val PRESTART_RELEASE_TIMEOUT = 10.seconds
