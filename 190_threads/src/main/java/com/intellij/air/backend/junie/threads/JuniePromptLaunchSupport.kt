/*
 * Adapts the Junie command-line agent to the prompt-launch contract by reporting fixed
 * capabilities, discovering models and reasoning efforts, running authentication, and turning
 * launch settings plus an initial-message plan into the final command line. Generation settings
 * come from the injected model-catalog resolver when one is given, and otherwise from starting the
 * agent in ACP mode and normalizing the snapshot it reports. Authentication always goes through
 * that ACP start configuration. The command to run is resolved again on each lookup or
 * authentication call rather than cached.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.junie.common.JunieCliCommand
import com.intellij.air.backend.junie.common.JunieCliSupport
import com.intellij.air.backend.prompt.api.AcpAgentStartCommand
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscoverySource
import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.prompt.api.authenticateAcpGenerationSettings
import com.intellij.air.backend.prompt.api.buildPlanModeInitialMessagePlan
import com.intellij.air.backend.prompt.api.lookupAcpGenerationSettings
import com.intellij.air.backend.prompt.api.unavailableGenerationSettings
import com.intellij.air.backend.session.launch.applyGenerationArguments
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentInitialMessageStartupPolicy
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.openapi.project.Project
import java.nio.file.Path

/**
 * Both optional resolvers default to null, which selects the ACP discovery path; commandResolver
 * is consulted only when executableResolver is absent or yields null.
 */
internal class JuniePromptLaunchSupport(
  private val executableResolver: (suspend () -> String?)? = null,
  private val generationModelCatalogResolver: (suspend (commandPath: String, projectPath: String) -> List<AgentPromptGenerationModel>)? = null,
  private val commandResolver: suspend () -> JunieCliCommand = JunieCliSupport::resolveCommandOrDefaultViaTerminalResolver,
) : AgentPromptLaunchSupport {
  override val capabilities: AgentPromptLaunchCapabilities = AgentPromptLaunchCapabilities(
    supportedReasoningEfforts = setOf(
      AgentPromptReasoningEffort.LOW,
      AgentPromptReasoningEffort.MEDIUM,
      AgentPromptReasoningEffort.HIGH,
      AgentPromptReasoningEffort.XHIGH,
    ),
    isAuthRequired = true,
    supportsAuthenticationActions = true,
    providerPromptOptions = listOf(JUNIE_PROMPT_PROVIDER_PLAN_MODE_OPTION),
    supportsInitialMessageWithLaunchSettings = true,
  )

  override suspend fun lookupGenerationSettings(
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult? {
    // Without a project directory no discovery is attempted, and the caller gets the unavailable
    // result rather than null.
    val projectDir = request.projectDir ?: return unavailableGenerationSettings()
    val modelCatalogResolver = generationModelCatalogResolver
    // With no catalog resolver, the agent is started with --acp=true and an environment built for
    // the project directory. Its snapshot then passes through the compatibility-efforts step
    // before the terminal session-modes step. The command is resolved inside the lambda, so only
    // when discovery actually asks for it.
    if (modelCatalogResolver == null) {
      return lookupAcpGenerationSettings(
        resolveDiscoverySource = {
          val command = resolveCommand()
          AcpGenerationSettingsDiscoverySource.StartConfig(
            agentId = JUNIE_ACP_AGENT_ID.fullId,
            command = AcpAgentStartCommand(
              command = command.command,
              baseArgs = command.baseArgs,
              launchArgs = listOf("--acp=true"),
              env = JunieCliSupport.commandOverrideEnv(projectDir = projectDir),
            ),
          )
        },
        projectDir = projectDir,
        sourceAgentId = request.sourceAgentId,
        snapshotTransformer = { snapshot ->
          val normalizedSnapshot = snapshot
            .withJunieCompatibilityEfforts()
            .withJunieTerminalSessionModes()
          normalizedSnapshot
        },
      )
    }

    // On the catalog path, the available efforts are the union of every model's efforts in
    // first-seen order. For example, models offering [LOW, HIGH] and [HIGH, XHIGH] give LOW, HIGH,
    // XHIGH. The result is always a Hit, even for an empty model list, which leaves supportsEffort
    // true with no efforts.
    val commandPath = resolveCommand().displayCommand
    val models = modelCatalogResolver(commandPath, projectDir.toString())
    val normalizedGenerationSettings = AgentPromptGenerationSettingsSnapshot(
      models = models,
      supportsEffort = true,
      availableEfforts = models.flatMapTo(linkedSetOf()) { model -> model.supportedReasoningEfforts },
    ).withJunieTerminalSessionModes()
    return AgentPromptGenerationSettingsLookupResult.Hit(normalizedGenerationSettings)
  }

  override suspend fun authenticateGenerationSettings(
    project: Project?,
    projectDir: Path?,
    authenticationMethodId: String,
  ): Boolean? {
    // Uses the same ACP start configuration as discovery, but projectDir may be null here and is
    // passed to commandOverrideEnv as is.
    return authenticateAcpGenerationSettings(
      resolveDiscoverySource = {
        val command = resolveCommand()
        AcpGenerationSettingsDiscoverySource.StartConfig(
          agentId = JUNIE_ACP_AGENT_ID.fullId,
          command = AcpAgentStartCommand(
            command = command.command,
            baseArgs = command.baseArgs,
            launchArgs = listOf("--acp=true"),
            env = JunieCliSupport.commandOverrideEnv(projectDir = projectDir),
          ),
        )
      },
      project = project,
      projectDir = projectDir,
      authenticationMethodId = authenticationMethodId,
    )
  }

  override fun applyGenerationSettings(
    baseLaunchSpec: AgentThreadLaunchSpec,
    launchSettings: AgentThreadLaunchSettingsDto,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    // The order matters: instructions are injected into the spec first, then the session mode is
    // applied to that spec's command, and finally generation arguments are added on top of the
    // session-mode result.
    val withInjectedInstructions = baseLaunchSpec.withJunieInjectedInstructions(
      injectedInstructions = initialMessagePlan.injectedInstructions,
    )
    val withSessionModeCommand = withInjectedInstructions.command.applyJunieSessionMode(
      launchSettings.sessionModeId,
    )
    val nextCommand = withSessionModeCommand.applyGenerationArguments(
      launchSettings = sanitizeLaunchSettings(launchSettings),
      argumentsSpec = JUNIE_GENERATION_ARGS_SPEC,
      extraArguments = if (initialMessagePlan.mode == AgentInitialMessageMode.PLAN) {
        listOf("--plan")
      }
      else {
        emptyList()
      },
    )
    // When the session mode and arguments leave the command equal to the instruction-injected one,
    // that spec is returned without copying.
    return if (nextCommand == withInjectedInstructions.command) withInjectedInstructions else withInjectedInstructions.copy(command = nextCommand)
  }

  override fun buildLaunchSpecWithInitialMessage(
    baseLaunchSpec: AgentThreadLaunchSpec,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec? {
    // A plan without a user message produces no startup spec. Otherwise "--prompt" and the message
    // are appended as two separate arguments, so [junie] becomes [junie, --prompt, "fix tests"].
    val userMessage = initialMessagePlan.userMessage ?: return null
    return baseLaunchSpec.copy(command = baseLaunchSpec.command + listOf("--prompt", userMessage))
  }

  override fun buildPostStartDispatchSteps(
    initialMessagePlan: AgentInitialMessagePlan,
  ): List<AgentInitialMessageDispatchStep> {
    // Yields at most one dispatch step, carrying the plan's timeout policy, and an empty list when
    // there is no user message.
    val userMessage = initialMessagePlan.userMessage ?: return emptyList()
    return listOf(
      AgentInitialMessageDispatchStep(
        message = userMessage,
        timeoutPolicy = initialMessagePlan.timeoutPolicy,
      ),
    )
  }

  override fun buildInitialMessagePlan(
    request: AgentPromptInitialMessageRequest,
  ): AgentInitialMessagePlan {
    // Asks the shared plan-mode builder to try delivering the message through the startup command.
    return buildPlanModeInitialMessagePlan(
      request = request,
      startupPolicy = AgentInitialMessageStartupPolicy.TRY_STARTUP_COMMAND,
    )
  }

  // An explicitly resolved executable wins; otherwise fall back to the command resolver.
  private suspend fun resolveCommand(): JunieCliCommand {
    // A resolver that returns null also falls through to commandResolver; a non-null string is
    // wrapped with the JunieCliCommand constructor.
    return executableResolver?.invoke()?.let(::JunieCliCommand) ?: commandResolver()
  }
}
