/*
 * Supplies the helpers for launching a new agent thread. It starts a phase trace over six named
 * phases, copies resolved launch settings into a prompt launch profile, and debug-logs a summary
 * of the prepared launch spec. It builds localized waiting and failure titles and a failure
 * message for each launch error. It also records a pending-launch binding once an identity
 * resolves to a concrete thread id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.backend.session.runtime.agentDisplayName
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.backend.session.runtime.util.parseAgentThreadIdentity
import com.intellij.air.backend.session.runtime.util.resolveAgentThreadId
import com.intellij.air.shared.core.statistics.AgentLaunchPhaseTrace
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.diagnostic.Logger

import java.lang.invoke.MethodHandles

/**
 * lookupClass() names the class that holds this top-level code, so log output is grouped under it
 * rather than under a hand-written name.
 */
private val LOG = Logger.getInstance(MethodHandles.lookup().lookupClass())
internal const val NEW_THREAD_LAUNCH_TRACE_OPERATION: String = "new-session"
internal const val LAUNCH_PHASE_VIEW: String = "view"
internal const val LAUNCH_PHASE_PLAN: String = "plan"
internal const val LAUNCH_PHASE_PROMPT_PRESTART: String = "prompt-prestart"
internal const val LAUNCH_PHASE_PREPARE: String = "prepare"
internal const val LAUNCH_PHASE_EXECUTE: String = "execute"
internal const val LAUNCH_PHASE_COMPLETE: String = "complete"

/**
 * These phases go to the trace in this order, running from view through complete.
 */
internal val NEW_THREAD_LAUNCH_TRACE_PHASES: List<String> = listOf(
  LAUNCH_PHASE_VIEW,
  LAUNCH_PHASE_PLAN,
  LAUNCH_PHASE_PROMPT_PRESTART,
  LAUNCH_PHASE_PREPARE,
  LAUNCH_PHASE_EXECUTE,
  LAUNCH_PHASE_COMPLETE,
)

/**
 * The summary is "thread=<id>" only when the identity parses; an unparseable identity starts the
 * trace with a null summary instead of failing.
 */
internal fun startNewThreadLaunchTrace(identity: String): AgentLaunchPhaseTrace {
  val parsedIdentity = parseAgentThreadIdentity(identity)
  return AgentLaunchPhaseTrace.start(
    operation = NEW_THREAD_LAUNCH_TRACE_OPERATION,
    phases = NEW_THREAD_LAUNCH_TRACE_PHASES,
    summary = parsedIdentity?.let { "thread=${it.threadId}" },
  )
}

/**
 * Exactly eight launch fields are replaced with the resolved settings; every other field, such as
 * the prompt text, is kept from the receiver.
 */
internal fun AgentPromptLaunchProfile.withResolvedLaunchSettings(
  settings: AgentThreadLaunchSettingsDto,
): AgentPromptLaunchProfile = copy(
  agentId = settings.agentId,
  launchMode = settings.launchMode,
  launchTargetId = settings.launchTargetId,
  interactionSurfaceId = settings.interactionSurfaceId,
  sessionModeId = settings.sessionModeId,
  generationPreferences = settings.generationPreferences,
  environmentConfigId = settings.environmentConfigId,
  agentOptionId = settings.agentOptionId,
)

private fun logPreparedNewThreadLaunch(
  agent: String,
  projectPath: String,
  identity: String,
  baseLaunchSpec: AgentThreadLaunchSpec,
  resolvedLaunchSpec: AgentThreadLaunchSpec,
  initialMessageDispatchPlan: AgentInitialPromptLaunchPlan,
) {
  // An empty command logs as "<empty>", and the argument count is clamped so it reads 0, not -1;
  // for ["tool", "--a", "b"] the head is "tool" and the count is 2.
  val commandHead = resolvedLaunchSpec.command.firstOrNull() ?: "<empty>"
  val commandArgumentCount = (resolvedLaunchSpec.command.size - 1).coerceAtLeast(0)
  // The match ignores case, so a key spelled "Path" also sets hasPathKey.
  val hasPathKey = resolvedLaunchSpec.envVariables.keys.any(::isPathEnvironmentVariableName)

  if (LOG.isDebugEnabled) {
    // envAugmented compares the two env maps by equality, so it is true only when resolution
    // added, removed or changed a variable.
    LOG.debug(
      "Prepared new thread launch(" +
        "agent=$agent, " +
        "path=$projectPath, " +
        "identity=$identity, " +
        "commandHead=$commandHead, " +
        "commandArgumentCount=$commandArgumentCount, " +
        "envKeyCount=${resolvedLaunchSpec.envVariables.size}, " +
        "hasPathKey=$hasPathKey, " +
        "envAugmented=${resolvedLaunchSpec.envVariables != baseLaunchSpec.envVariables}, " +
        "startupOverride=${initialMessageDispatchPlan.startupLaunchSpecOverride != null}, " +
        "postStartDispatchSteps=${initialMessageDispatchPlan.delivery.postStartDispatchSteps.size})"
    )
  }
}

private fun isPathEnvironmentVariableName(name: String): Boolean = name.equals("PATH", ignoreCase = true)

private fun logUnsupportedLaunchMode(agent: String, mode: AgentThreadLaunchMode) {
  LOG.warn("Thread agent $agent does not support launch mode $mode")
}

private fun defaultNewThreadWaitingTitle(): String =
  AgentThreadsBundle.message("toolwindow.thread.preparing.title")

private fun defaultNewThreadFailureTitle(agent: String): String =
  AgentThreadsBundle.message("toolwindow.thread.preparing.failed.title", agentDisplayName(agent))

/**
 * Each known error gets its own bundle message, and any other value falls through to the generic
 * failure text.
 */
private fun defaultNewThreadFailureMessage(agent: String, error: AgentPromptLaunchError): String =
  when (error) {
    AgentPromptLaunchError.AGENT_DISABLED -> AgentThreadsBundle.message(
      "toolwindow.thread.preparing.failed.agent.disabled",
      agentDisplayName(agent),
    )
    // This uses the agent's own CLI-missing message only when the agent is found and its
    // presentation supplies a key; otherwise it shows the generic failure text.
    AgentPromptLaunchError.PROVIDER_UNAVAILABLE -> Agents.find(agent)
      ?.presentation
      ?.cliMissingMessageKey
      ?.let(AgentThreadsBundle::message)
      ?: AgentThreadsBundle.message("toolwindow.thread.preparing.failed.generic")
    AgentPromptLaunchError.PROVIDER_TIMEOUT -> AgentThreadsBundle.message(
      "toolwindow.thread.preparing.failed.provider.timeout",
    )
    AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE -> AgentThreadsBundle.message(
      "toolwindow.thread.preparing.failed.unsupported.mode",
    )
    AgentPromptLaunchError.CANCELLED -> AgentThreadsBundle.message(
      "toolwindow.thread.preparing.failed.cancelled",
    )
    AgentPromptLaunchError.WORKSPACE_PATH_MISSING -> AgentThreadsBundle.message(
      "toolwindow.thread.preparing.failed.workspace.missing",
    )
    else -> AgentThreadsBundle.message("toolwindow.thread.preparing.failed.generic")
  }

private fun logDisabledAgentRoute(route: AgentLaunchRoute) {
  LOG.warn(
    "Thread agent ${route.agentId} is disabled and route ${route.targetId}/${route.interactionSurfaceId} requires its CLI"
  )
}

private fun registerPendingLaunchBinding(
  pendingIdentity: String,
  identity: String,
  agent: String,
  projectPath: String,
) {
  // No binding is needed when the identity is still the pending one.
  if (identity == pendingIdentity) return

  // A blank thread id means there is nothing to bind, so registration is skipped.
  val threadId = resolveAgentThreadId(identity).takeIf(String::isNotBlank) ?: return
  // Placeholder new-thread ids are skipped, so only a real thread id is ever registered against
  // the pending identity.
  if (isAgentThreadNewThreadId(threadId)) return

  AgentThreadPendingLaunchBindings.getInstance()
    .register(
      pendingIdentity = pendingIdentity,
      path = projectPath,
      agent = agent,
      threadId = threadId,
    )
}
