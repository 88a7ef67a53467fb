/*
 * Turns a launch intent into a finished agent thread launch spec, running on a background thread
 * and marking each phase in a trace. planLaunch wraps planTraced, which resolves the registered
 * route from one registry snapshot, sanitizes the settings and builds a base spec through
 * buildBaseLaunchSpec. It then layers, in order, the working directory, terminal CLI arguments,
 * generation settings and model catalog, container thread id, augmenters, contributors and
 * transient extras. resolveGenerationModelCatalog supplies the models used to narrow the settings.
 * The result carries both the raw base spec and the final spec.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.statistics.AgentLaunchPhaseTrace
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.hasModelOptions
import com.intellij.air.shared.session.narrowAgentThreadLaunchSettingsToModelCatalog
import com.intellij.air.shared.session.sanitizeAgentThreadLaunchSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import java.util.concurrent.CancellationException

internal class AgentThreadLaunchPlannerImpl : AgentThreadLaunchPlanner() {
  override suspend fun planLaunch(request: AgentThreadLaunchPlanRequest): AgentThreadPlannedLaunch {
    // Planning suspends on lookups and prerequisites, so callers must be off the UI thread; this
    // assertion fails before any trace is started.
    ThreadingAssertions.assertBackgroundThread()
    val trace = AgentLaunchPhaseTrace.start(
      operation = "plan",
      phases = PLAN_TRACE_PHASES,
      details = "agent=${request.intent.agentId}",
    )
    try {
      return planTraced(trace, request)
    }
    catch (throwable: Throwable) {
      trace.finish("aborted")
      throw throwable
    }
  }

  private suspend fun planTraced(
    trace: AgentLaunchPhaseTrace,
    request: AgentThreadLaunchPlanRequest,
  ): AgentThreadPlannedLaunch {
    val intent = request.intent
    val project = request.project
    val launchRegistry = AgentLaunchContributionService.getInstance()
    // One snapshot feeds the descriptor, route and contribution lookups, so all three see the same
    // registry state; the descriptor may be null and later steps handle that.
    val registrySnapshot = launchRegistry.snapshot()
    val descriptor = registrySnapshot.agents.firstOrNull { it.agentId == intent.agentId }
    val route = resolveExactAgentLaunchRoute(intent.launchSettings, registrySnapshot)
    // A missing route or one that differs from the intent's own route throws
    // IllegalArgumentException before any spec is built.
    require(route != null) {
      "Launch settings for '${intent.agentId}' do not identify an exact registered launch route"
    }
    require(route == intent.route) {
      "Launch intent route ${intent.route} does not match registered route $route"
    }
    val promptSupport = AgentPromptLaunchSupports.find(route)
    val launchContribution = AgentThreadLaunchContributionResolver.find(intent.launchSettings, registrySnapshot.launchContributions)
    // Extra user arguments from agent settings apply only to terminal launches; other surfaces get
    // none.
    val customCliArguments = if (route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
      service<AgentIdSettingsService>().launchPreferences(route.agentId).terminalAdditionalArguments
    }
    else {
      emptyList()
    }

    // An explicit project directory on the intent wins; otherwise it is resolved from the project
    // path.
    val projectDirectory = intent.projectDirectory ?: resolveAgentProjectDirectory(intent.projectPath)
    val directoryResolvedIntent = intent.copy(projectDirectory = projectDirectory)
    // Sanitizing is chosen in priority order: prompt support first, then a descriptor-only agent
    // with no available models and hosted options dropped, else generation preferences reset to
    // defaults.
    val sanitizedSettings = when {
      promptSupport != null -> promptSupport.sanitizeLaunchSettings(directoryResolvedIntent.launchSettings)
      descriptor != null -> sanitizeAgentThreadLaunchSettings(
        launchSettings = directoryResolvedIntent.launchSettings,
        availableModelValues = emptySet(),
        preserveHostedModelOptions = false,
      )
      else -> directoryResolvedIntent.launchSettings.copy(
        generationPreferences = AgentPromptGenerationPreferences(),
      )
    }
    // The route's agent, target and surface ids overwrite whatever the sanitized settings held, so
    // the spec always matches the registered route.
    val sanitizedIntent = directoryResolvedIntent.copy(
      launchSettings = sanitizedSettings.copy(
        agentId = route.agentId,
        targetId = route.targetId,
        interactionSurfaceId = route.interactionSurfaceId,
      ),
    )
    trace.mark("route")

    val baseLaunchSpec = buildBaseLaunchSpec(
      intent = sanitizedIntent,
      descriptor = descriptor,
      launchContribution = launchContribution,
      project = project,
    )
    trace.mark("base-spec")
    // The project directory is only a fallback; a working directory set by the base spec is kept.
    val baseLaunchSpecWithWorkingDirectory = if (directoryResolvedIntent.projectDirectory != null && baseLaunchSpec.workingDirectory == null) {
      baseLaunchSpec.copy(workingDirectory = directoryResolvedIntent.projectDirectory)
    }
    else {
      baseLaunchSpec
    }
    val baseLaunchSpecWithCustomCliArguments =
      baseLaunchSpecWithWorkingDirectory.withCustomCliArguments(customCliArguments, directoryResolvedIntent.projectDirectory)

    // Prerequisites are awaited before the catalog lookup, which may depend on them.
    promptSupport?.awaitLaunchPrerequisites(
      project = project,
      projectDirectory = sanitizedIntent.projectDirectory,
      launchSettings = sanitizedIntent.launchSettings,
    )
    // With a launch contribution the catalog is empty, so the narrowing below runs against an
    // empty list.
    val resolvedCatalog = if (launchContribution != null) {
      emptyList()
    }
    else {
      resolveGenerationModelCatalog(
        agentId = intent.agentId,
        promptSupport = promptSupport,
        project = project,
        projectDirectory = sanitizedIntent.projectDirectory,
        launchSettings = sanitizedIntent.launchSettings,
        generationModelCatalog = request.generationModelCatalog,
      )
    }
    trace.mark("model-catalog")
    val modelResolvedSettings = narrowAgentThreadLaunchSettingsToModelCatalog(
      launchSettings = sanitizedIntent.launchSettings,
      availableModels = resolvedCatalog,
    )
    val modelResolvedIntent = sanitizedIntent.copy(launchSettings = modelResolvedSettings)

    val generationLaunchSpec = if (launchContribution != null) {
      // Launch contributions get no generation settings or model catalog applied.
      baseLaunchSpecWithCustomCliArguments
    }
    else {
      // Without prompt support both steps leave the spec unchanged.
      val initialLaunchSpec = promptSupport?.applyGenerationSettings(
        baseLaunchSpecWithCustomCliArguments,
        modelResolvedIntent.launchSettings,
        request.initialMessagePlan,
      ) ?: baseLaunchSpecWithCustomCliArguments
      promptSupport?.applyGenerationModelCatalog(
        initialLaunchSpec,
        modelResolvedIntent.launchSettings,
        resolvedCatalog,
      ) ?: initialLaunchSpec
    }
    // A container thread id from the request replaces the spec's value only when present.
    val containerScopedLaunchSpec = request.containerThreadId?.let { generationLaunchSpec.copy(containerThreadId = it) } ?: generationLaunchSpec
    trace.mark("generation-args")
    val augmentedLaunchSpec = AgentThreadLaunchSpecAugmenters.augment(
      projectPath = modelResolvedIntent.projectPath,
      projectDirectory = modelResolvedIntent.projectDirectory,
      agentId = modelResolvedIntent.agentId,
      spec = containerScopedLaunchSpec,
    )
    trace.mark("augmenters")
    val threadId = modelResolvedIntent.threadId
    // The thread id reaches contributors only for RESUME, and the descriptor acts as a contributor
    // only if it implements that interface and no launch contribution matched.
    val contributedLaunchSpec = AgentThreadLaunchContributors.applyAll(
      projectPath = modelResolvedIntent.projectPath,
      projectDirectory = modelResolvedIntent.projectDirectory,
      agentId = modelResolvedIntent.agentId,
      threadId = if (modelResolvedIntent.operation == AgentThreadLaunchOperation.RESUME) threadId else null,
      spec = augmentedLaunchSpec,
      descriptor = (descriptor as? AgentThreadLaunchContributor).takeIf { launchContribution == null },
    )
    trace.mark("contributors")
    trace.finish()
    // baseLaunchSpec is returned as built, before working directory, CLI arguments and later
    // layers; transient extras go only into the final spec.
    return AgentThreadPlannedLaunch(
      intent = modelResolvedIntent,
      baseLaunchSpec = baseLaunchSpec,
      launchSpec = contributedLaunchSpec.applyTransientExtras(
        extraEnvVariables = request.extraEnvVariables,
        extraCommandArgs = request.extraCommandArgs,
      ),
      generationModelCatalog = resolvedCatalog,
    )
  }

  /**
   * A matching AgentIdLaunchContribution gets the first chance to build the spec, and a non-null
   * result is returned directly; otherwise the descriptor builds it. NEW requires a descriptor
   * even when the contribution succeeds.
   */
  private suspend fun buildBaseLaunchSpec(
    intent: AgentThreadLaunchIntent,
    descriptor: AgentDescriptor?,
    launchContribution: AgentLaunchContribution?,
    project: Project?,
  ): AgentThreadLaunchSpec {
    return when (intent.operation) {
      AgentThreadLaunchOperation.NEW -> {
        requireNotNull(descriptor) { "Missing Air agentId descriptor for ${intent.agentId}" }
        (launchContribution as? AgentIdLaunchContribution)?.buildNewThreadLaunchSpec(
          AgentIdNewThreadLaunchSpecRequest(
            projectPath = intent.projectPath,
            projectDirectory = intent.projectDirectory,
            project = project,
            launchMode = intent.launchMode,
            launchSettings = intent.launchSettings,
          ),
        )?.let { return it }
        descriptor.buildNewThreadLaunchSpec(intent.launchMode)
      }

      AgentThreadLaunchOperation.RESUME -> {
        val threadId = intent.threadId
        // RESUME needs a thread id; without one the launch fails here.
        require(threadId != null) { "Resume launch intent must contain a thread id" }
        (launchContribution as? AgentIdLaunchContribution)?.buildResumeLaunchSpec(threadId, intent.launchMode)?.let { return it }
        if (descriptor == null) {
          // With no descriptor, a resume falls back to a bare command such as the agent id
          // followed by "resume" and the thread id.
          AgentThreadLaunchSpec(command = listOf(intent.agentId, "resume", threadId))
        }
        else {
          descriptor.buildResumeLaunchSpec(threadId, intent.launchMode)
        }
      }
    }
  }

  /**
   * Checks run cheapest first: no prompt support or capabilities, or neither model selection nor
   * settings discovery, means an empty catalog with no lookup.
   */
  private suspend fun resolveGenerationModelCatalog(
    agentId: AgentId,
    promptSupport: AgentPromptLaunchSupport?,
    project: Project?,
    projectDirectory: String?,
    launchSettings: AgentThreadLaunchSettingsDto,
    generationModelCatalog: List<AgentPromptGenerationModel>,
  ): List<AgentPromptGenerationModel> {
    val support = promptSupport ?: return emptyList()
    val capabilities = support.capabilities ?: return emptyList()
    if (!capabilities.generationModelSelection && !capabilities.generationSettingsDiscovery) {
      return emptyList()
    }
    // A catalog passed in by the caller is used as is and skips the lookup.
    if (generationModelCatalog.isNotEmpty()) {
      return generationModelCatalog
    }
    // The lookup is skipped when the settings carry no model options and the agent does not ask
    // for a catalog for auto settings.
    if (!launchSettings.hasModelOptions && !capabilities.modelCatalogForAutoSettings) {
      return emptyList()
    }

    return try {
      val result = support.lookupGenerationSettings(
        AgentGenerationSettingsLookupRequest(
          project = project,
          projectDirectory = projectDirectory?.let(::parseAirPathOrNull),
          agentId = launchSettings.agentId,
        ),
      )
      // Only a Hit yields models; Miss and LaunchBlocked both fall back to an empty catalog.
      when (result) {
        AgentPromptGenerationSettingsLookupResult.Miss -> emptyList()
        is AgentPromptGenerationSettingsLookupResult.LaunchBlocked -> emptyList()
        is AgentPromptGenerationSettingsLookupResult.Hit -> result.snapshot.models
      }
    }
    catch (cancellation: CancellationException) {
      // Cancellation is rethrown so coroutine cancellation still propagates; any other failure is
      // logged and yields an empty catalog, letting planning continue.
      throw cancellation
    }
    catch (throwable: Throwable) {
      LOG.warn("Failed to refresh generation model catalog for agentId '$agentId' during launch planning", throwable)
      emptyList()
    }
  }
}
