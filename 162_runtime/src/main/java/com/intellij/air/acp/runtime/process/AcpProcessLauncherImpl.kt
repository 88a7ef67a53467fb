/*
 * Launches ACP server processes for one EelDescriptor: startProcess switches to the IO dispatcher
 * and delegates to launchProcess, passing its arguments through unchanged along with this instance
 * as the launcher. A separate method logs failed launches.
 */
package com.intellij.air.acp.runtime.process

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpProcessLauncher
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.platform.eel.EelDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Path

/**
 * [AcpProcessLauncher] that launches ACP server processes for the given [EelDescriptor].
 */
internal class AcpProcessLauncherImpl(
  private val eelDescriptor: EelDescriptor,
) : AcpProcessLauncher {

  override suspend fun startProcess(
    agentName: String,
    config: AcpAgentStartConfig,
    workingDirectory: Path,
    processLifetimeCoroutineScope: CoroutineScope,
    progressHint: Path?,
    agentId: AcpAgentId?,
  ): AcpServerProcessHandler = withContext(Dispatchers.IO) {
    launchProcess(
      agentName = agentName,
      config = config,
      workingDirectory = workingDirectory,
      launcher = this@AcpProcessLauncherImpl,
      progressHint = progressHint,
      processLifetimeCoroutineScope = processLifetimeCoroutineScope,
      agentId = agentId,
    )
  }

  /**
   * Logs at info level the agent name, the elapsed milliseconds, and the error's simple class name
   * and message; an error without a message prints null.
   */
  internal fun logLaunchFailure(agentName: String, elapsedMs: Long, error: Throwable) {
    logger.info("[$agentName] ACP process launch failed after ${elapsedMs}ms: ${error.javaClass.simpleName}: ${error.message}")
  }
}
