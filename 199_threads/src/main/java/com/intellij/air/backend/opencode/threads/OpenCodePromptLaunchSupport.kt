/*
 * Adapts the generic prompt-launch contract to the OpenCode CLI by discovering and authenticating
 * generation settings through the resolved executable started with the "acp" argument, and by
 * editing launch commands through inserted or appended options. For a new thread,
 * prestartNewThreadLaunch obtains a session id from the preallocator and splices "--session <id>"
 * into the command, anchored on "--prompt". applyGenerationSettings rewrites the command from
 * sanitized settings, and buildLaunchSpecWithInitialMessage appends the rendered prompt. Both
 * collaborators are injectable suspend functions that default to the terminal-based executable
 * resolver and the shared server service.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.backend.opencode.threads.server.OpenCodeServerException
import com.intellij.air.backend.opencode.threads.server.SharedOpenCodeServerService
import com.intellij.air.backend.prompt.api.AcpAgentStartCommand
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscoverySource
import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPrestartNewThreadLaunchRequest
import com.intellij.air.backend.prompt.api.AgentPrestartedNewThreadLaunch
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.prompt.api.authenticateAcpGenerationSettings
import com.intellij.air.backend.prompt.api.lookupAcpGenerationSettings
import com.intellij.air.backend.session.launch.applyGenerationArguments
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.insertArgumentsBefore
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.openapi.project.Project
import java.nio.file.Path

/**
 * The default preallocator creates a thread on the shared OpenCode server for the given path and
 * returns its id.
 */
class OpenCodePromptLaunchSupport(
  private val executableResolver: suspend () -> String = OpenCodeCliSupport::resolveExecutableOrDefaultViaTerminalResolver,
  private val threadPreallocator: suspend (String) -> String = { projectPath ->
    SharedOpenCodeServerService.getInstance().createThread(projectPath).id
  },
) : AgentPromptLaunchSupport {
  // Four reasoning effort levels are advertised, and the initial prompt is passed inside the
  // launch command itself rather than sent afterwards.
  override val capabilities: AgentPromptLaunchCapabilities =
    AgentPromptLaunchCapabilities(
      supportedReasoningEfforts = setOf(
        AgentPromptReasoningEffort.LOW,
        AgentPromptReasoningEffort.MEDIUM,
        AgentPromptReasoningEffort.HIGH,
        AgentPromptReasoningEffort.MAX,
      ),
      supportsPaste = true,
      supportsInitialPromptLaunch = true,
      usesEmbeddedInitialPromptLaunch = true,
    )

  override suspend fun lookupGenerationSettings(
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult {
    // The start config is built inside a lambda, so the executable is resolved only when the
    // shared helper invokes the source; each snapshot is then extended with compatibility efforts
    // and fallback session modes.
    return lookupAcpGenerationSettings(
      projectDir = request.projectDir,
      sourceAgentId = request.sourceAgentId,
      source = {
        AcpGenerationSettingsDiscoverySource.StartConfig(
          agentId = OPENCODE_ACP_AGENT_ID.fullId,
          startCommand = AcpAgentStartCommand(
            executable = executableResolver(),
            args = listOf("acp"),
          ),
        )
      },
      normalizeSnapshot = { snapshot ->
        snapshot
          .withOpenCodeCompatibilityEfforts()
          .withOpenCodeFallbackSessionModes()
      },
    )
  }

  override suspend fun authenticateGenerationSettings(
    project: Project?,
    projectDir: Path?,
    authenticationMethodId: String,
  ): Boolean {
    // Uses the same "acp" start configuration as the lookup, returning the helper's Boolean result
    // unchanged.
    return authenticateAcpGenerationSettings(
      project = project,
      projectDir = projectDir,
      authenticationMethodId = authenticationMethodId,
      source = {
        AcpGenerationSettingsDiscoverySource.StartConfig(
          agentId = OPENCODE_ACP_AGENT_ID.fullId,
          startCommand = AcpAgentStartCommand(
            executable = executableResolver(),
            args = listOf("acp"),
          ),
        )
      },
    )
  }

  override suspend fun prestartNewThreadLaunch(
    request: AgentPrestartNewThreadLaunchRequest,
  ): AgentPrestartedNewThreadLaunch {
    // A null or blank working directory, for example "  ", falls back to the request's project
    // directory.
    val threadProjectPath = request.launchSpec.workingDirectory?.takeIf(String::isNotBlank)
      ?: request.projectDirectory
    // The id is trimmed, and an empty result raises an exception, so no command is ever built with
    // "--session" followed by an empty value.
    val threadId = threadPreallocator(threadProjectPath)
      .trim()
      .takeIf(String::isNotEmpty)
      ?: throw OpenCodeServerException("OpenCode server returned an empty session id")
    // The id is stored both as a command argument and as the spec's threadId.
    return AgentPrestartedNewThreadLaunch(
      launchSpec = request.launchSpec.copy(
        command = request.launchSpec.command.insertArgumentsBefore(
          inserted = listOf(THREAD_OPTION, threadId),
          anchorOptions = setOf(PROMPT_OPTION),
        ),
        threadId = threadId,
      ),
    )
  }

  override fun applyGenerationSettings(
    baseLaunchSpec: AgentThreadLaunchSpec,
    launchSettings: AgentThreadLaunchSettingsDto,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    val updatedCommand = applyGenerationArguments(
      baseCommand = baseLaunchSpec.command,
      launchSettings = sanitizeLaunchSettings(launchSettings),
      spec = OPENCODE_GENERATION_ARGS_SPEC,
    )
    // List equality is structural, so when the settings add nothing, the original spec instance is
    // returned instead of a copy.
    return if (updatedCommand == baseLaunchSpec.command) {
      baseLaunchSpec
    }
    else {
      baseLaunchSpec.copy(command = updatedCommand)
    }
  }

  override fun buildLaunchSpecWithInitialMessage(
    baseLaunchSpec: AgentThreadLaunchSpec,
    initialMessagePlan: AgentInitialMessagePlan,
  ): AgentThreadLaunchSpec {
    // With no rendered message the spec is returned untouched; otherwise, for example, command
    // [opencode] becomes [opencode, --prompt, hi].
    val renderedMessage = initialMessagePlan.message ?: return baseLaunchSpec
    return baseLaunchSpec.copy(command = baseLaunchSpec.command + listOf(PROMPT_OPTION, renderedMessage))
  }

  // Delegates entirely to the default composition, so there is no OpenCode-specific rendering
  // here.
  override fun buildInitialMessagePlan(request: AgentPromptInitialMessageRequest): AgentInitialMessagePlan {
    return AgentInitialMessagePlan.composeRenderedDefault(request)
  }

  private companion object {
    /**
     * PROMPT_OPTION serves both as the appended flag for the initial message and as the anchor for
     * inserting the session option.
     */
    private const val THREAD_OPTION = "--session"
    private const val PROMPT_OPTION = "--prompt"
  }
}
