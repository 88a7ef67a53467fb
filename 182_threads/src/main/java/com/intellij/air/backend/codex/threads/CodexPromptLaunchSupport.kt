/*
 * Adapts the Codex provider to the generic prompt-launch contract: it advertises capabilities,
 * normalizes launch settings, turns them into command arguments or a prestarted app-server thread,
 * and decides how the first message is delivered. Generation settings come from one source per
 * lookup, which supplies a filtered model list and a config whose read failure falls back to
 * defaults. The lookup result is what listAvailableGenerationModels reduces to a plain list. On
 * the prestart path a thread is created up front and its id is stored in the launch spec, which is
 * what releaseAbandonedPrestartedNewThreadLaunch later reads to free it. Launch settings are
 * sanitized before arguments are built, so the launch mode always agrees with the session mode.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexAppServerRequestTimeoutException
import com.intellij.air.backend.codex.common.CodexResolvedConfig
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService
import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentInitialMessageProviderDispatchRequest
import com.intellij.air.backend.prompt.api.AgentPrestartNewThreadLaunchRequest
import com.intellij.air.backend.prompt.api.AgentPrestartedNewThreadLaunch
import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.prompt.api.buildPlanModeInitialMessagePlan
import com.intellij.air.backend.session.launch.applyGenerationArguments
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchAction
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentInitialMessageStartupPolicy
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptGenerationModelGroup
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntry
import com.intellij.air.shared.prompt.AgentPromptReusableSourceKind
import com.intellij.air.shared.session.AgentGenerationModelChoice
import com.intellij.air.shared.session.AgentGenerationSettingsChoices
import com.intellij.air.shared.session.AgentGenerationSettingsFacts
import com.intellij.air.shared.session.compose
import com.intellij.air.shared.session.AgentGenerationSettingsPreselection
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.util.concurrent.CancellationException

import org.jetbrains.annotations.ApiStatus

/**
 * Both backends default to the shared-service implementations and can be replaced through the
 * constructor.
 */
@ApiStatus.Internal
internal class CodexPromptLaunchSupport(
  private val sessionRuntimeBackend: CodexSessionRuntimeBackend = SharedServiceCodexSessionRuntimeBackend,
  private val generationSettingsBackend: CodexGenerationSettingsBackend = SharedServiceCodexGenerationSettingsBackend,
) : AgentPromptLaunchSupport {
  /**
   * Plan mode is the only mode listed as natively handled by the provider, matching
   * buildPostStartDispatchSteps, which gives PLAN messages a PROVIDER step.
   */
  override val capabilities: AgentPromptLaunchCapabilities = AgentPromptLaunchCapabilities(
    supportedReasoningEfforts = setOf(
      AgentPromptReasoningEffort.LOW,
      AgentPromptReasoningEffort.MEDIUM,
      AgentPromptReasoningEffort.HIGH,
      AgentPromptReasoningEffort.XHIGH,
      AgentPromptReasoningEffort.MAX,
      AgentPromptReasoningEffort.ULTRA,
    ),
    supportsSessionModeId = true,
    supportsGenerationModelId = true,
    supportsReusableSourceEnumeration = true,
    supportsAppServerLaunchPrestart = true,
    nativeInitialMessageProviderModes = listOf(AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION),
    supportsGenerationModelDiscovery = true,
  )

  override fun sanitizeLaunchSettings(settings: AgentThreadLaunchSettingsDto): AgentThreadLaunchSettingsDto {
    // Base sanitizing runs first, and the launch mode is then recomputed from its result.
    val sanitized = super.sanitizeLaunchSettings(settings)
    // Full access comes from the session mode id, or from the launch mode when no session mode is set.
    val launchMode = when {
      sanitized.sessionModeId == "agent-full-access" || sanitized.sessionModeId == "FULL_ACCESS" -> AgentThreadLaunchMode.FULL_ACCESS
      sanitized.sessionModeId == null && sanitized.launchMode == AgentThreadLaunchMode.FULL_ACCESS -> AgentThreadLaunchMode.FULL_ACCESS
      else -> AgentThreadLaunchMode.DEFAULT
    }
    // For example, sessionModeId "agent" with launchMode FULL_ACCESS yields DEFAULT, because a set
    // session mode always decides; sessionModeId null with FULL_ACCESS keeps FULL_ACCESS.
    return sanitized.copy(launchMode = launchMode)
  }

  override suspend fun prestartNewThreadLaunch(
    request: AgentPrestartNewThreadLaunchRequest,
  ): AgentPrestartedNewThreadLaunch? {
    // A null or blank working directory falls back to the project directory.
    val workingDirectory = request.launchSpec.workingDirectory?.takeIf { it.isNotBlank() } ?: request.projectDirectory
    return try {
      // The thread is created with the model, session mode, thread-level effort and injected
      // instructions before any message is sent.
      val prestarted = sessionRuntimeBackend.prestartThread(
        projectDirectory = Path.of(workingDirectory),
        launchMode = request.launchMode,
        sessionModeId = request.launchSettings.sessionModeId,
        generationModelId = request.launchSettings.generationPreferences.modelId,
        reasoningEffort = resolveThreadReasoningEffort(request.launchSettings),
        instructions = request.initialMessagePlan.injectedInstructions,
      )
      // The thread id is written both into the app-server attach data and into
      // preallocatedThreadId; the release path depends on the latter. The message plan is
      // rewritten for dispatch through the app server.
      AgentPrestartedNewThreadLaunch(
        launchSpec = request.launchSpec.withCodexAppServerAttach(prestarted.threadId, prestarted.remoteUrl).copy(
          preallocatedThreadId = prestarted.threadId,
          generationId = prestarted.generationId,
        ),
        initialMessagePlan = buildAppServerInitialMessageDispatchPlan(request.initialMessagePlan),
      )
    }
    catch (error: CodexAppServerRequestTimeoutException) {
      // Only app-server timeouts are mapped to PROVIDER_TIMEOUT; any other exception propagates
      // unchanged.
      throw AgentPromptLaunchException(AgentPromptLaunchError.PROVIDER_TIMEOUT, error)
    }
  }

  override suspend fun releaseAbandonedPrestartedNewThreadLaunch(
    request: AgentPrestartNewThreadLaunchRequest,
    prestartedLaunch: AgentPrestartedNewThreadLaunch,
  ) {
    // A launch without a preallocated thread id has nothing to release, so this returns silently.
    val preallocatedThreadId = prestartedLaunch.launchSpec.preallocatedThreadId ?: return
    sessionRuntimeBackend.releasePrestartedThread(preallocatedThreadId)
  }

  override suspend fun listAvailableGenerationModels(project: Project?): List<AgentPromptGenerationModel> {
    return try {
      // Only a Hit carries models; Miss and LaunchBlocked both become an empty list.
      when (val snapshot = lookupGenerationSettings(
        AgentGenerationSettingsLookupRequest(
          project = project,
          providerId = CODEX_AGENT_THREAD_PROVIDER,
        ),
      )) {
        is AgentPromptGenerationSettingsLookupResult.Hit -> snapshot.snapshot.models
        AgentPromptGenerationSettingsLookupResult.Miss -> emptyList()
        is AgentPromptGenerationSettingsLookupResult.LaunchBlocked -> emptyList()
      }
    }
    catch (ce: CancellationException) {
      // Cancellation is rethrown so the Throwable handler below does not swallow coroutine
      // cancellation.
      throw ce
    }
    catch (t: Throwable) {
      // Any other discovery failure is logged at debug level and reported as no models.
      LOG.debug("Codex generation-settings discovery failed", t)
      emptyList()
    }
  }

  override suspend fun lookupGenerationSettings(
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult {
    // The source is resolved once, and both the model list and the config are read from it.
    val source = generationSettingsBackend.resolve()
    val models = loadGenerationModelChoices(source)
    // With no visible models the lookup is a Miss and the config is never read.
    if (models.isEmpty()) {
      return AgentPromptGenerationSettingsLookupResult.Miss
    }

    // A failed config read does not fail the lookup; it yields an empty config instead.
    val config = loadResolvedConfig(source)
    val choices = AgentGenerationSettingsChoices(
      models = models,
      supportsReasoningEffort = true,
      supportedSessionModes = CODEX_SESSION_MODES,
      supportsSessionModes = true,
    )
    // A null preselection becomes an empty one, and the session mode is forced to "agent" whatever
    // the config says.
    val preselection = config.toPreselection(choices) ?: AgentGenerationSettingsPreselection()
    return AgentPromptGenerationSettingsLookupResult.Hit(
      compose(AgentGenerationSettingsFacts(
        choices = choices,
        preselection = preselection.copy(sessionModeId = "agent"),
      )),
    )
  }

  private suspend fun loadResolvedConfig(source: CodexGenerationSettingsSource): CodexResolvedConfig {
    return try {
      source.readConfig()
    }
    catch (ce: CancellationException) {
      throw ce
    }
    catch (t: Throwable) {
      // Only the message is logged, not the stack trace, and the empty config lets defaults come
      // from the model catalog.
      LOG.info("Codex config/read failed; generation defaults fall back to the model catalog: ${t.message}")
      CodexResolvedConfig.EMPTY
    }
  }

  private suspend fun loadGenerationModelChoices(
    source: CodexGenerationSettingsSource,
  ): List<AgentGenerationModelChoice> {
    // Hidden models are dropped and a missing display name falls back to the id. Unknown raw
    // efforts map to null and are skipped; the LinkedHashSet keeps the source order and collapses
    // duplicates. Every model is grouped as OPENAI.
    return source.listModels()
      .asSequence()
      .filterNot { it.hidden }
      .map { model ->
        AgentGenerationModelChoice(
          id = model.id,
          displayName = model.displayName ?: model.id,
          supportedReasoningEfforts = model.supportedReasoningEfforts
            .mapNotNullTo(LinkedHashSet()) { rawEffort -> rawEffort.toPromptReasoningEffort() },
          group = AgentPromptGenerationModelGroup.OPENAI,
        )
      }
      .toList()
  }

  override fun applyGenerationSettings(
    baseLaunchSpec: AgentThreadLaunchSpec,
    launchSettings: AgentThreadLaunchSettingsDto,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    // Sanitizing here means the arguments reflect the launch mode derived from the session mode,
    // not the raw value.
    val sanitized = sanitizeLaunchSettings(launchSettings)
    // Plan-mode arguments are built only when the message plan is in PLAN mode.
    val updatedCommand = applyGenerationArguments(
      baseLaunchSpec.command,
      sanitized,
      CODEX_GENERATION_ARGS_SPEC,
      buildCodexPlanModeArgs(
        launchSettings = sanitized,
        planModeEnabled = initialMessagePlan.mode == AgentInitialMessageMode.PLAN,
      ),
    )
    // When the arguments leave the command unchanged, the original spec is returned instead of a
    // copy.
    return if (updatedCommand == baseLaunchSpec.command) baseLaunchSpec else baseLaunchSpec.copy(command = updatedCommand)
  }

  override fun buildLaunchSpecWithInitialMessage(
    baseLaunchSpec: AgentThreadLaunchSpec,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec? {
    // Plans built by buildInitialMessagePlan use POST_START_ONLY, so they always get null here and
    // their message is sent after start instead.
    val message = initialMessagePlan.message ?: return null
    if (initialMessagePlan.startupPolicy != AgentInitialMessageStartupPolicy.TRY_STARTUP_COMMAND) {
      return null
    }

    val command = baseLaunchSpec.command.toMutableList()
    // The "--" marks the end of options, so a message such as "-v please" is passed as text, not
    // parsed as a flag: [..., "--", "-v please"].
    command.add("--")
    command.add(message)
    return baseLaunchSpec.copy(command = command)
  }

  override fun buildInitialMessagePlan(request: AgentPromptInitialMessageRequest): AgentInitialMessagePlan {
    return request.buildPlanModeInitialMessagePlan(AgentInitialMessageStartupPolicy.POST_START_ONLY)
  }

  override suspend fun dispatchInitialMessageToProvider(request: AgentInitialMessageProviderDispatchRequest): Boolean {
    // A blank message starts no turn and reports false.
    if (request.message.isBlank()) return false
    // Turns use the plan-level effort resolver, while prestart uses the thread-level one.
    sessionRuntimeBackend.startTurn(
      threadId = request.threadId,
      message = request.message,
      mode = request.mode,
      modelId = request.launchSettings.generationPreferences.modelId,
      effort = resolvePlanReasoningEffort(request.launchSettings),
    )
    return true
  }

  override suspend fun listReusablePromptSourceEntries(projectPath: String): List<AgentPromptReusableSourceEntry> {
    // A blank path returns early without looking up the app-server service.
    if (projectPath.isBlank()) {
      return emptyList()
    }
    val service = ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>()
    // A failure to list skills, other than cancellation, yields no entries instead of an error.
    val skills = runCatching { service.listSkills(Path.of(projectPath)) }
      .onFailure { if (it is CancellationException) throw it }
      .getOrDefault(emptyList())
    // Disabled skills are dropped. The key prefers the skill path over its name, and the insertion
    // is the name after a dollar sign plus a trailing space, so a skill named "review" inserts
    // "$review ". The description falls back from short description to description to default
    // prompt.
    return skills
      .asSequence()
      .filter { it.enabled }
      .map { skill ->
        AgentPromptReusableSourceEntry(
          key = "codex:skill:${skill.path ?: skill.name}",
          displayName = skill.displayName ?: skill.name,
          insertion = "$${skill.name} ",
          kind = AgentPromptReusableSourceKind.SKILL,
          providerId = CODEX_AGENT_THREAD_PROVIDER,
          description = skill.shortDescription ?: skill.description ?: skill.defaultPrompt,
          sourcePath = skill.path,
        )
      }
      .toList()
  }

  override fun buildPostStartDispatchSteps(
    initialMessagePlan: AgentInitialMessagePlan,
  ): List<AgentInitialMessageDispatchStep> {
    if (initialMessagePlan.mode != AgentInitialMessageMode.PLAN) {
      // Non-plan messages keep the base dispatch steps.
      return super.buildPostStartDispatchSteps(initialMessagePlan)
    }

    val message = initialMessagePlan.message
    // A plan-mode message that is null or blank yields no steps; otherwise there is exactly one
    // PROVIDER step that keeps the plan's timeout policy.
    return if (message.isNullOrBlank()) {
      emptyList()
    }
    else {
      listOf(
        AgentInitialMessageDispatchStep(
          text = message,
          timeoutPolicy = initialMessagePlan.timeoutPolicy,
          action = AgentInitialMessageDispatchAction.PROVIDER,
        ),
      )
    }
  }
}
