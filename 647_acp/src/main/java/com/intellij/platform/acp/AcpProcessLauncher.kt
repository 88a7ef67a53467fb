package com.intellij.platform.acp

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Path

/**
 * Starts an ACP agent process for a specific project.
 *
 * Implementations must return a new handler instance for every successful call.
 *
 * Do not mix one start handler with multiple JSON-RPC client/service sides.
 */
interface AcpProcessLauncher {
  /**
   * Starts ACP server process.
   *
   * @param agentName name of the ACP agent that will be launched
   * @param config launch parameters resolved by consumer code
   * @param projectDir directory in which ACP server process should be started
   * @param processLifetimeCoroutineScope lifecycle scope of the ACP session attached to a process
   * @return running ACP server process wrapper or `null`
   * @throws AcpProcessLaunchException.AiAssistantPluginMissing if the process cannot be started
   */
  @Throws(AcpProcessLaunchException.AiAssistantPluginMissing::class)
  suspend fun startProcess(
    agentName: String,
    config: AcpAgentStartConfig,
    projectDir: Path,
    processLifetimeCoroutineScope: CoroutineScope,
  ): AcpServerProcessHandler?


  companion object {
    // Resolves the project-level service, so each project gets its own launcher. Handlers still
    // come from startProcess, which must return a new one for every successful call.
    fun getInstance(project: Project): AcpProcessLauncher = project.service<AcpProcessLauncher>()
  }
}
