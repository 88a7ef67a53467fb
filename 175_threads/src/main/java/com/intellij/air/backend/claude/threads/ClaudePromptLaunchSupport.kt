/*
 * Adapts Claude threads to the shared prompt-launch and terminal one-shot contracts. Generation
 * settings come from an injectable lookup, and any miss, block, empty model list, failure or
 * missing project directory is replaced by claudeFallbackGenerationSettings; prepareOneShot then
 * expects a Hit. hostLaunch first refuses a resume of a session hosted by the daemon job, then
 * hands the request to the writer hosts. The launch spec is built up in stages (hook settings,
 * injected instructions, permission mode, generation arguments, startup finalization), and each
 * stage copies the spec only when it changes the command, otherwise returning the same instance.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.airSession.host.AirSessionWriterHost
import com.intellij.air.backend.claude.common.hostedByDaemon
import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentHostLaunchOutcome
import com.intellij.air.backend.prompt.api.AgentHostLaunchRequest
import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.prompt.api.AgentThreadMenuCommand
import com.intellij.air.backend.prompt.api.AgentThreadPromptCommandCompletionEntry
import com.intellij.air.backend.prompt.api.AgentWriterHostRuntime
import com.intellij.air.backend.prompt.api.buildPlanModeInitialMessagePlan
import com.intellij.air.backend.prompt.api.hostOnWriterHosts
import com.intellij.air.backend.prompt.api.postStartDispatchSteps
import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentTerminalOneShotPromptProvider
import com.intellij.air.backend.session.api.AgentTerminalOneShotPromptRun
import com.intellij.air.backend.session.api.agentMachineOf
import com.intellij.air.backend.session.api.launchProfileWithModel
import com.intellij.air.backend.session.launch.applyGenerationArguments
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentInitialMessageStartupPolicy
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Prompt launch support of Claude threads.
 *
 * It exposes the [hookSettingsProvider] seam through which thread launches write the Claude hook
 * `--settings` argument, and refuses a resume of a session already running inside the daemon job
 * with a typed launch error.
 */
internal class ClaudePromptLaunchSupport(
  private val generationSettingsLookup: suspend (Path) -> AgentPromptGenerationSettingsLookupResult =
    { projectDir -> probeClaudeGenerationSettings(projectDir) },
  private val airSessionHost: AirSessionWriterHost = AirSessionWriterHost(CLAUDE_AIR_SESSION_AGENT),
  private val backend: () -> ClaudeThreadBackend = { sharedClaudeThreadBackend() },
  private val cliCommandsService: () -> ClaudeCliCommandsService = { service<ClaudeCliCommandsServiceImpl>() },
  private val hookSettingsProvider: (suspend (String) -> String)? = null,
) : AgentPromptLaunchSupport, AgentTerminalOneShotPromptProvider {
  override val capabilities: AgentPromptLaunchCapabilities
    get() = ClaudeAgentDeclaration.promptLaunchCapabilities

  override val writerHosts: List<AgentWriterHost>
    get() = ClaudeAgentDeclaration.launchCapabilities.writerHosts

  // Only the host equal to airSessionHost.host gets a runtime; every other writer host gets null.
  override fun writerHostRuntime(host: AgentWriterHost): AgentWriterHostRuntime? =
    if (host == airSessionHost.host) airSessionHost else null

  override suspend fun hostLaunch(request: AgentHostLaunchRequest): AgentHostLaunchOutcome {
    // The check runs before hostOnWriterHosts, so a refused resume throws before any writer host
    // is asked to launch.
    if (request is AgentHostLaunchRequest.Resume) refuseResumeBesideDaemonJob(request)
    return hostOnWriterHosts(request)
  }

  /**
   * Blocks the Air resume of a Claude session that is running inside the daemon job.
   *
   * A live registry record that cannot be read does not block the resume.
   */
  private suspend fun refuseResumeBesideDaemonJob(request: AgentHostLaunchRequest.Resume) {
    // runCatching also catches control-flow exceptions such as cancellation, so
    // rethrowControlFlowException passes those on instead of logging them; a read failure or a
    // null record returns and lets the resume go ahead.
    val liveSession = runCatching { backend().liveSession(request.projectDirectory, request.sessionId) }
      .onFailure { error ->
        rethrowControlFlowException(error)
        LOG.warn("Failed to read the live registry of the Claude session ${request.sessionId}, so its resume does not check for a daemon job", error)
      }
      .getOrNull() ?: return
    if (!liveSession.hostedByDaemon) return
    // A daemon-hosted record without a job id fails here with an IllegalStateException rather than
    // the typed launch error below.
    val jobId = checkNotNull(liveSession.jobId)
    LOG.warn("The Claude session ${request.sessionId} runs in the daemon job $jobId, so Air does not resume it beside that job")
    // The refusal surfaces as PROVIDER_UNAVAILABLE, with a localized detail that names the daemon
    // job id.
    throw AgentPromptLaunchException(
      error = AgentPromptLaunchError.PROVIDER_UNAVAILABLE,
      detail = AgentThreadsBundle.message("claude.resume.refused.daemon.job", jobId),
    )
  }

  override suspend fun prepareOneShot(request: AgentOneShotPromptRequest): AgentPromptLaunchProfile {
    val generationSettings = lookupGenerationSettings(
      request = AgentGenerationSettingsLookupRequest(
        project = request.project,
        projectDir = request.projectDirectory,
        providerAgentId = request.route.agentId,
      ),
    )
    // Only a Hit yields models; Miss and LaunchBlocked raise an IllegalStateException, since
    // lookupGenerationSettings is expected to have turned them into the fallback already.
    val models = when (generationSettings) {
      is AgentPromptGenerationSettingsLookupResult.Hit -> generationSettings.snapshot.models
      AgentPromptGenerationSettingsLookupResult.Miss,
      is AgentPromptGenerationSettingsLookupResult.LaunchBlocked,
      -> error("Claude generation settings lookup must resolve a missing catalog to fallback models")
    }
    // withAliasLabels compares lists by equality, so alias labels are added only when the resolved
    // models differ from CLAUDE_MODEL_ALIASES.
    return launchProfileWithModel(
      request = request,
      providerArtifactName = "default",
      models = models,
      modelId = AgentPromptGenerationModel::id,
      modelDisplayName = AgentPromptGenerationModel::displayName,
      supportedEfforts = AgentPromptGenerationModel::supportedReasoningEfforts,
      withAliasLabels = models != CLAUDE_MODEL_ALIASES,
    )
  }

  // The run is created from the session, the launch spec and the caller's scope.
  override suspend fun observeOneShot(
    session: AgentOneShotSession,
    launchSpec: AgentThreadLaunchSpec,
    promptToken: String,
    scope: CoroutineScope,
  ): AgentTerminalOneShotPromptRun = ClaudeOneShotPromptRunImpl.create(session, launchSpec, scope)

  override fun withoutInitialMessage(launchSpec: AgentThreadLaunchSpec): AgentThreadLaunchSpec {
    val command = withoutClaudePrompt(launchSpec.command)
    // When stripping the prompt leaves the command equal, the same spec instance is returned and
    // no copy is made.
    return if (command == launchSpec.command) launchSpec else launchSpec.copy(command = command)
  }

  override suspend fun prepareWriterLaunch(request: AgentHostLaunchRequest): AgentThreadLaunchSpec {
    val launchSpec = request.launchSpec
    // New sessions key hooks by their preallocated id and resumes by the requested id; a null id,
    // which covers forks and new sessions without a preallocated id, returns the spec unchanged.
    val hookSessionId = when (request) {
      is AgentHostLaunchRequest.NewSession -> launchSpec.preallocatedAgentSessionId?.value
      is AgentHostLaunchRequest.Resume -> request.sessionId
      // A fork launches without hook settings.
      is AgentHostLaunchRequest.Fork -> null
    } ?: return launchSpec
    val command = launchSpec.command
    // Only the options before the prompt boundary count as an explicit `--settings`.
    val modelOptions = command.takeWhile { it !in CLAUDE_PROMPT_BOUNDARY_TOKENS }
    // For example, if `--settings` appears only after a prompt boundary token, it counts as prompt
    // text and hook settings are still added.
    if ("--settings" in modelOptions) return launchSpec
    // The hook argument is tied to the session id and the machine of the project directory, and a
    // spec whose initial prompt runs at most once lets a retry release the record early.
    val hooks = resolveClaudeHookSettingsArgument(
      sessionId = hookSessionId,
      machine = agentMachineOf(request.projectDirectory).descriptor,
      hookSettingsProvider = hookSettingsProvider,
      localSessionIdentity = request.localSessionIdentity,
      retryReleasesRecordEarly = launchSpec.initialPromptAtMostOnce,
    )
    // New sessions and resumes insert the hook settings through different helpers, because forks
    // have already returned above.
    val updated = if (request is AgentHostLaunchRequest.NewSession) {
      addClaudeNewSessionHookSettings(command, hooks)
    }
    else {
      addClaudeHookSettings(command, hooks)
    }
    // Equality of the command lists decides whether a copy is needed.
    return if (updated == command) launchSpec else launchSpec.copy(command = updated)
  }

  override suspend fun listAvailableGenerationModels(project: Project?): List<AgentPromptGenerationModel> {
    // The alias list is returned whatever the project.
    return CLAUDE_MODEL_ALIASES
  }

  override suspend fun lookupGenerationSettings(request: AgentGenerationSettingsLookupRequest): AgentPromptGenerationSettingsLookupResult {
    // Without a project directory the injected lookup is never called.
    val projectDir = request.projectDir ?: return claudeFallbackGenerationSettings()
    val lookupResult = try {
      generationSettingsLookup(projectDir)
    }
    catch (cancellation: CancellationException) {
      throw cancellation
    }
    catch (cause: Throwable) {
      // Any other failure is logged only at debug level and treated like a miss.
      LOG.debug("Claude Code generation-settings lookup failed", cause)
      return claudeFallbackGenerationSettings()
    }
    return when (lookupResult) {
      AgentPromptGenerationSettingsLookupResult.Miss -> {
        claudeFallbackGenerationSettings()
      }
      is AgentPromptGenerationSettingsLookupResult.LaunchBlocked -> {
        claudeFallbackGenerationSettings()
      }
      is AgentPromptGenerationSettingsLookupResult.Hit -> {
        // A Hit with no models is also replaced, so callers receive either a Hit with at least one
        // model or the fallback result.
        if (lookupResult.snapshot.models.isEmpty()) {
          claudeFallbackGenerationSettings()
        }
        else {
          lookupResult
        }
      }
    }
  }

  override val menuCommands: List<AgentThreadMenuCommand>
    get() {
      return CLAUDE_MENU_COMMANDS
    }

  override suspend fun collectPromptCommandCompletionEntries(projectPaths: Iterable<String>): List<AgentThreadPromptCommandCompletionEntry> {
    // The CLI commands service is resolved on every call through the supplier.
    return collectClaudePromptCommandCompletionEntries(
      projectPaths = projectPaths,
      service = cliCommandsService(),
    )
  }

  override fun applyGenerationSettings(
    baseLaunchSpec: AgentThreadLaunchSpec,
    launchSettings: AgentThreadLaunchSettingsDto,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    // Order matters: injected instructions are added first, then the permission mode for
    // sessionModeId, then generation arguments from sanitized settings, and each step copies the
    // spec only when its command changed.
    val instructionSpec = baseLaunchSpec.withClaudeInjectedInstructions(initialMessagePlan.injectedInstructions)
    val permissionCommand = instructionSpec.command.applyClaudePermissionMode(launchSettings.sessionModeId)
    val permissionSpec = if (permissionCommand == instructionSpec.command) {
      instructionSpec
    }
    else {
      instructionSpec.copy(command = permissionCommand)
    }
    // The generation arguments are shaped by CLAUDE_GENERATION_ARGS_SPEC.
    val command = permissionSpec.command.applyGenerationArguments(
      launchSettings = sanitizeLaunchSettings(launchSettings),
      spec = CLAUDE_GENERATION_ARGS_SPEC,
    )
    if (command == permissionSpec.command) return permissionSpec
    return permissionSpec.copy(command = command)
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

  override fun buildPostStartDispatchSteps(initialMessagePlan: AgentInitialMessagePlan): List<AgentInitialMessageDispatchStep> {
    // When the plan falls back to sending text after start, the plan's user message is the text
    // sent.
    return initialMessagePlan.postStartDispatchSteps(
      sendTextFallbackMessage = initialMessagePlan.userMessage,
    )
  }

  override suspend fun finalizeStartupLaunchSpec(
    baseLaunchSpec: AgentThreadLaunchSpec,
    startupLaunchSpec: AgentThreadLaunchSpec,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    // Only specs whose initial prompt must run at most once go through Claude's finalization; all
    // others keep the startup spec as built.
    if (!baseLaunchSpec.initialPromptAtMostOnce) return startupLaunchSpec
    return finalizeClaudeStartupLaunchSpec(baseLaunchSpec, startupLaunchSpec, initialMessagePlan)
  }

  override suspend fun releaseAbandonedLaunchSpec(launchSpec: AgentThreadLaunchSpec) {
    // A spec with a preallocated session id invalidates that thread in ClaudeHookBridge, which
    // drops the hook state set up for the abandoned launch; a spec without one is ignored.
    launchSpec.preallocatedAgentSessionId?.value?.let { ClaudeHookBridge.invalidateThread(it) }
  }

  override fun buildInitialMessagePlan(request: AgentPromptInitialMessageRequest): AgentInitialMessagePlan {
    // A menu command prompt is injected trimmed with TRY_STARTUP_COMMAND and skips plan-mode
    // handling; every other prompt gets a plan-mode plan with native plan mode enabled.
    if (isMenuCommandPrompt(request.prompt)) {
      return AgentInitialMessagePlan(
        injectedPrompt = request.prompt.trim(),
        startupPolicy = AgentInitialMessageStartupPolicy.TRY_STARTUP_COMMAND,
      )
    }
    return request.buildPlanModeInitialMessagePlan(
      startupPolicy = AgentInitialMessageStartupPolicy.TRY_STARTUP_COMMAND,
      nativePlanMode = true,
    )
  }
}
