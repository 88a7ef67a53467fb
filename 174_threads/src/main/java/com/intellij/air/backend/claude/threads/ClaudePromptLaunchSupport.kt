/*
 * Adapts the generic prompt-launch contract to the Claude CLI: it may prestart a daemon-hosted
 * background session, plan the initial message, and rewrite launch specs with Claude-specific
 * arguments. A prestarted launch is encoded as an "<executable> attach <jobId>" command, and
 * releasing an abandoned prestart parses that same shape back out to stop the job.
 * Generation-settings lookup keeps only a usable result and otherwise substitutes the Claude
 * fallback. Launch-spec rewriting runs injected instructions, then permission mode, then
 * generation arguments, and keeps the original spec object whenever a step leaves the command
 * unchanged.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPrestartNewThreadLaunchRequest
import com.intellij.air.backend.prompt.api.AgentPrestartedNewThreadLaunch
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.prompt.api.buildPlanModeInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentThreadMenuCommand
import com.intellij.air.backend.prompt.api.AgentThreadPromptCommandCompletionEntry
import com.intellij.air.backend.session.launch.applyGenerationArguments
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentInitialMessageStartupPolicy
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.util.concurrent.CancellationException

/**
 * Every collaborator is a constructor parameter with a default, so the daemon check, the launcher
 * and the hook-settings functions can be replaced without subclassing.
 */
class ClaudePromptLaunchSupport(
  private val generationSettingsLookup: suspend (Path) -> AgentPromptGenerationSettingsLookupResult = defaultGenerationSettingsLookup(),
  private val daemonHostingEnabled: suspend () -> Boolean = defaultDaemonHostingEnabled,
  private val daemonLauncher: ClaudeDaemonSessionLauncher = ClaudeDaemonSessionLauncher(),
  private val hookSettingsArgumentResolver: (String) -> String = hookSettingsArgumentResolverFor(ClaudeHookBridge),
  private val hookSettingsInvalidator: (String) -> Unit = hookSettingsInvalidatorFor(ClaudeHookBridge),
) : AgentPromptLaunchSupport {
  /**
   * Five reasoning-effort levels are offered, and a deferred initial message is supported, which
   * the POST_START_ONLY plans and the post-start dispatch steps below rely on.
   */
  override val capabilities: AgentPromptLaunchCapabilities = AgentPromptLaunchCapabilities(
    supportedReasoningEffort = setOf(
      AgentPromptReasoningEffort.LOW,
      AgentPromptReasoningEffort.MEDIUM,
      AgentPromptReasoningEffort.HIGH,
      AgentPromptReasoningEffort.XHIGH,
      AgentPromptReasoningEffort.MAX,
    ),
    supportsDeferredInitialMessage = true,
    supportsMidThreadRuntimeDirectives = true,
  )

  override suspend fun prestartNewThreadLaunch(
    request: AgentPrestartNewThreadLaunchRequest,
  ): AgentPrestartedNewThreadLaunch? {
    // Null means no prestarted launch is offered; nothing is started or resolved in that case.
    if (!daemonHostingEnabled()) {
      return null
    }
    // A null or blank working directory falls back to the project directory, but the spec itself
    // is only rewritten when the value was null.
    val workingDirectory = request.launchSpec.workingDirectory?.takeIf { it.isNotBlank() } ?: request.projectDirectory
    val plannedLaunchSpec =
      if (request.launchSpec.workingDirectory == null) {
        request.launchSpec.copy(workingDirectory = workingDirectory)
      } else {
        request.launchSpec
      }
    // Hook settings are resolved only for a preallocated thread id; otherwise null resolved
    // arguments go to the launcher.
    val preallocatedThreadId = request.launchSpec.preallocatedThreadId
    val resolvedArguments =
      preallocatedThreadId
        ?.let { hookSettingsArgumentResolver(it) }
    // A null background session aborts the prestart with null, before any hook settings are
    // invalidated.
    val backgroundSession =
      daemonLauncher.startBackgroundSession(
        launchSpec = plannedLaunchSpec,
        resolvedArguments = resolvedArguments,
      ) ?: return null
    // Once the daemon session exists, the per-thread hook settings are invalidated; any failure is
    // only logged so the prestart still succeeds, while cancellation is rethrown so coroutine
    // cancellation propagates.
    if (preallocatedThreadId != null) {
      try {
        hookSettingsInvalidator(preallocatedThreadId)
      } catch (throwable: CancellationException) {
        throw throwable
      } catch (throwable: Throwable) {
        LOG.warn("Failed to remove unused Claude hook settings for daemon-hosted session $preallocatedThreadId", throwable)
      }
    }
    // The executable is the first token of the planned command, or "claude" when the command is
    // empty; the session id comes from the background session.
    return AgentPrestartedNewThreadLaunch(
      launchSpec = plannedLaunchSpec.copy(
        command = ClaudeCliSupport.buildAttachCommand(
          jobId = backgroundSession.jobId,
          executable = plannedLaunchSpec.command.firstOrNull() ?: "claude",
        ),
        sessionId = backgroundSession.sessionId,
      ),
      null,
    )
  }

  override suspend fun releaseAbandonedPrestartedNewThreadLaunch(
    request: AgentPrestartNewThreadLaunchRequest,
    prestartedLaunch: AgentPrestartedNewThreadLaunch,
  ) {
    val command = prestartedLaunch.launchSpec.command
    // A prestarted launch runs "<executable> attach <jobId>"
    val jobId = command.getOrNull(2)?.takeIf { command.getOrNull(1) == "attach" }
    if (jobId != null) {
      daemonLauncher.stopBackgroundSession(
        jobId = jobId,
        attachLaunchSpec = prestartedLaunch.launchSpec,
      )
    }
  }

  /**
   * The same alias list is returned whatever the project, including a null one.
   */
  override suspend fun listAvailableGenerationModels(project: Project?): List<AgentPromptGenerationModel> {
    return CLAUDE_MODEL_ALIASES
  }

  override suspend fun lookupGenerationSettings(
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult {
    // Without a project directory no lookup is attempted.
    val projectDir = request.projectDir ?: return claudeFallbackGenerationSettings()
    val result = try {
      generationSettingsLookup(projectDir)
    } catch (throwable: CancellationException) {
      throw throwable
    } catch (throwable: Throwable) {
      LOG.debug("Claude Code generation-settings lookup failed", throwable)
      return claudeFallbackGenerationSettings()
    }
    // Only a Hit with at least one model passes through; Miss, LaunchBlocked and a Hit with an
    // empty model list all become the fallback.
    return when (result) {
      AgentPromptGenerationSettingsLookupResult.Miss -> claudeFallbackGenerationSettings()
      is AgentPromptGenerationSettingsLookupResult.LaunchBlocked -> claudeFallbackGenerationSettings()
      is AgentPromptGenerationSettingsLookupResult.Hit ->
        if (result.snapshot.models.isEmpty()) {
          claudeFallbackGenerationSettings()
        } else {
          result
        }
    }
  }

  override fun getMenuCommands(): List<AgentThreadMenuCommand> {
    return CLAUDE_MENU_COMMANDS
  }

  override fun collectPromptCommandCompletionEntries(
    projectPaths: Iterable<String>,
  ): List<AgentThreadPromptCommandCompletionEntry> {
    return collectClaudePromptCommandCompletionEntries(projectPaths)
  }

  override fun applyGenerationSettings(
    baseLaunchSpec: AgentThreadLaunchSpec,
    launchSettings: AgentThreadLaunchSettingsDto,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    // Instructions are injected first so the permission mode and generation arguments are applied
    // on top of that command.
    val initialMessageAwareBase = withClaudeInjectedInstructions(
      launchSpec = baseLaunchSpec,
      injectedInstructions = initialMessagePlan.injectedInstructions,
    )
    val modeCommand = applyClaudePermissionMode(initialMessageAwareBase.command, launchSettings.sessionModeId)
    val baseWithMode =
      if (modeCommand == initialMessageAwareBase.command) {
        initialMessageAwareBase
      } else {
        initialMessageAwareBase.copy(command = modeCommand)
      }
    // Launch settings are sanitized before being mapped to CLI arguments through the Claude
    // argument spec.
    val command = applyGenerationArguments(
      baseCommand = baseWithMode.command,
      launchSettings = sanitizeLaunchSettings(launchSettings),
      spec = CLAUDE_GENERATION_ARGS_SPEC,
    )
    // Returning the same instance when no arguments were added avoids a needless copy.
    if (command == baseWithMode.command) {
      return baseWithMode
    }
    return baseWithMode.copy(command = command)
  }

  override fun buildLaunchSpecWithInitialMessage(
    baseLaunchSpec: AgentThreadLaunchSpec,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    return buildClaudeLaunchSpecWithInitialMessage(
      baseLaunchSpec = baseLaunchSpec,
      initialMessagePlan = initialMessagePlan,
    )
  }

  override fun buildPostStartDispatchSteps(
    initialMessagePlan: AgentInitialMessagePlan,
  ): List<AgentInitialMessageDispatchStep> {
    // A plan without a user message needs no post-start steps; otherwise exactly one step carries
    // the text and the plan's timeout policy.
    val plainMessage = initialMessagePlan.userMessage ?: return emptyList()
    return listOf(
      AgentInitialMessageDispatchStep(
        text = plainMessage,
        timeoutPolicy = initialMessagePlan.timeoutPolicy,
      ),
    )
  }

  override fun buildInitialMessagePlan(
    request: AgentPromptInitialMessageRequest,
  ): AgentInitialMessagePlan {
    // A menu-command prompt is sent trimmed, and only after startup, never as a startup command.
    if (isMenuCommandPrompt(request.prompt)) {
      return AgentInitialMessagePlan(
        userMessage = request.prompt.trim(),
        startupPolicy = AgentInitialMessageStartupPolicy.POST_START_ONLY,
      )
    }
    // Any other prompt tries a startup command first, with plan mode expressed as a slash command.
    return buildPlanModeInitialMessagePlan(
      request = request,
      startupPolicy = AgentInitialMessageStartupPolicy.TRY_STARTUP_COMMAND,
      planModeAsSlashCommand = true,
    )
  }
}
