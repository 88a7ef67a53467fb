/*
 * Launches no agent process: every startProcess call throws AiAssistantPluginMissing, so callers
 * never get a handler or null back.
 */
package com.intellij.platform.acp

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Path

internal class DefaultAcpProcessLauncher(
  private val project: Project,
) : AcpProcessLauncher {
  @Throws(AcpProcessLaunchException.AiAssistantPluginMissing::class)
  override suspend fun startProcess(
    agentName: String,
    config: AcpAgentStartConfig,
    projectDir: Path,
    processLifetimeCoroutineScope: CoroutineScope,
  ): AcpServerProcessHandler? {
    // Only agentName is passed to the exception; config, projectDir and the scope are not read.
    throw AcpProcessLaunchException.AiAssistantPluginMissing(agentName)
  }
}
