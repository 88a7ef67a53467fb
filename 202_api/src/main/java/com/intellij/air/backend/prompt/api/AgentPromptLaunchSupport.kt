package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntry
import com.intellij.air.shared.prompt.agentPromptLeadingSlashCommandToken
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.sanitizeAgentThreadLaunchSettings
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentPromptLaunchSupport {
  val capabilities: AgentPromptLaunchCapabilities
    get() = AgentPromptLaunchCapabilities.DEFAULT

  /**
   * Sanitizing reads the reasoning efforts and the plan-effort flag from capabilities, so
   * overriding capabilities changes which settings survive this call.
   */
  fun sanitizeLaunchSettings(settings: AgentThreadLaunchSettingsDto): AgentThreadLaunchSettingsDto {
    return sanitizeAgentThreadLaunchSettings(
      settings = settings,
      reasoningEfforts = capabilities.reasoningEfforts,
      allowPlanReasoningEffort = capabilities.planReasoningEffort,
    )
  }

  suspend fun awaitLaunchPrerequisites(
    project: Project?,
    projectDirectory: String?,
    launchSettings: AgentThreadLaunchSettingsDto,
  ) {
  }

  /**
   * Lists the generation models this agent can propose for a fresh launch.
   */
  suspend fun listAvailableGenerationModels(project: Project? = null): List<AgentPromptGenerationModel>? {
    // The default returns an empty list, not null, even though the return type allows null.
    return emptyList()
  }

  /**
   * Requests that an ACP provider prepare its reusable settings source before the launch dialog reads model + reasoning options.
   *
   * Providers without ACP-backed settings should keep returning null.
   */
  suspend fun resolveAcpSettingsPreparationSource(request: AgentGenerationSettingsLookupRequest): AcpGenerationSettingsDiscoverySource? {
    return null
  }

  /**
   * Hook for file-backed or custom-backed generation settings lookup.
   *
   * The default implementation delegates to [listAvailableGenerationModels] and
   * exposes only [capabilities.generationModelSelection].
   */
  suspend fun lookupGenerationSettings(
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult? {
    // Whatever the listing returns is passed through unchanged, including null from an override,
    // so the default lookup always yields a Hit and never a null result.
    val models = listAvailableGenerationModels(project = request.project)
    return AgentPromptGenerationSettingsLookupResult.Hit(
      AgentPromptGenerationSettingsSnapshot(
        models = models,
        selectionCapabilities = capabilities.generationModelSelection,
      )
    )
  }

  /**
   * Resolves a human-readable name for a model id the launch dialog stored on its session snapshot.
   *
   * Return null when the agent has no lookup-free resolver.
   */
  fun displayNameForGenerationModelId(modelId: String): String? {
    return null
  }

  fun applyGenerationSettings(
    baseLaunchSpec: AgentThreadLaunchSpec,
    launchSettings: AgentThreadLaunchSettingsDto,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    // The default ignores both launchSettings and the plan, so the base spec is launched as is.
    return baseLaunchSpec
  }

  fun buildInitialMessagePlan(request: AgentPromptInitialMessageRequest): AgentInitialMessagePlan

  fun buildLaunchSpecWithInitialMessage(
    baseLaunchSpec: AgentThreadLaunchSpec,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec? {
    // The default returns null; override it to produce a spec that carries the initial message.
    return null
  }

  fun withoutInitialMessage(launchSpec: AgentThreadLaunchSpec): AgentThreadLaunchSpec {
    return launchSpec
  }

  suspend fun finalizeStartupLaunchSpec(
    baseLaunchSpec: AgentThreadLaunchSpec,
    startupLaunchSpec: AgentThreadLaunchSpec,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec? {
    // The default ignores baseLaunchSpec and the plan and returns the startup spec unchanged.
    return startupLaunchSpec
  }

  suspend fun releaseAbandonedLaunchSpec(launchSpec: AgentThreadLaunchSpec) {
  }

  fun buildPostStartDispatchSteps(initialMessagePlan: AgentInitialMessagePlan): List<AgentInitialMessageDispatchStep> {
    // The plan's own message is used as the initial prompt, so a plan with an empty message yields
    // steps built from that empty prompt.
    return postStartDispatchSteps(initialMessagePlan = initialMessagePlan, initialPrompt = initialMessagePlan.message)
  }

  /**
   * Delivers the initial message to an already-started provider client when the provider-owned
   * adapter supports in-turn (queued) injection of follow-up input.
   *
   * @return an [AgentInitialMessageProviderDispatchReceipt]; the default implementation returns one
   *   created with `false`.
   */
  suspend fun dispatchInitialMessageToProvider(
    request: AgentInitialMessageProviderDispatchRequest,
  ): AgentInitialMessageProviderDispatchReceipt? {
    return AgentInitialMessageProviderDispatchReceipt(false)
  }

  /**
   * Prepares a resolved per-launch writer profile before a standalone host starts it.
   */
  suspend fun prepareWriterLaunch(request: AgentHostLaunchRequest): AgentThreadLaunchSpec? {
    return request.launchSpec
  }

  /**
   * Standalone provider-owned writer hosts. Empty by default.
   */
  fun getWriterHosts(): List<AgentWriterHost> {
    return emptyList()
  }

  /** Metadata-bound host runtime. Null when the reported host is not live. */
  fun writerHostRuntime(host: AgentWriterHost): AgentWriterHostRuntime? {
    return null
  }

  /**
   * Launches a thread through its metadata-bound standalone host.
   */
  suspend fun hostLaunch(request: AgentHostLaunchRequest): AgentHostLaunchOutcome? {
    return hostOnWriterHosts(agentPromptLaunchSupport = this, request = request)
  }

  /**
   * Releases a client started by a cancelled or failed [hostLaunch].
   */
  suspend fun releaseAbandonedHostLaunch(
    request: AgentHostLaunchRequest.NewSession,
    client: AgentHostLaunchOutcome.Client,
  ) {
    releaseOnWriterHosts(agentPromptLaunchSupport = this, request = request, client = client)
  }

  suspend fun listReusablePromptSourceEntries(projectPath: String): List<AgentPromptReusableSourceEntry>? {
    return emptyList()
  }

  /**
   * Slash-style menu commands the agent invokes itself (for example `/goal` or `/ultra-plan`). Empty by default.
   */
  fun getMenuCommands(): List<AgentThreadMenuCommand> {
    return emptyList()
  }

  /** True when the prompt's leading token is one of the agent's menu commands. */
  fun isMenuCommandPrompt(prompt: String): Boolean {
    // A prompt with no leading slash token is never a menu command, and getMenuCommands is not
    // consulted for it. The token must equal a command exactly, so the match is case-sensitive,
    // and with no menu commands this is always false.
    val token = agentPromptLeadingSlashCommandToken(prompt) ?: return false
    return getMenuCommands().any { command -> command.command == token }
  }

  /**
   * Resolves the prompt-command completion entries from project paths.
   *
   * The default implementation offers only the menu commands.
   */
  suspend fun collectPromptCommandCompletionEntries(projectPaths: Iterable<String>): List<AgentThreadPromptCommandCompletionEntry>? {
    // projectPaths are ignored here. Each menu command becomes one MENU entry whose token and
    // insert text are both the command string and whose presentation is its argument hint. No menu
    // commands gives an empty list, never null.
    val menuCompletions = getMenuCommands().map { menuCommand ->
      AgentThreadPromptCommandCompletionEntry(
        token = menuCommand.command,
        kind = AgentThreadPromptCommandCompletionKind.MENU,
        insertText = menuCommand.command,
        presentation = menuCommand.argumentHint,
      )
    }
    return menuCompletions
  }

  /**
   * True when the prompt's command should run without the per-message context footer.
   *
   * Defaults to [isMenuCommandPrompt].
   */
  fun shouldStripContextForPrompt(prompt: String): Boolean {
    // Overriding getMenuCommands or isMenuCommandPrompt also changes which prompts lose the
    // context footer.
    return isMenuCommandPrompt(prompt)
  }
}
