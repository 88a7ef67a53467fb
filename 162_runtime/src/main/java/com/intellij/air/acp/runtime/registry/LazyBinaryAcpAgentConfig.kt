/*
 * Starts an agent from a start config override when one applies, and otherwise from a binary
 * fetched on demand through the application's AcpBinaryManager. Checking the override first means
 * no download is attempted when one exists.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

/**
 * Agent config whose binary is resolved lazily on start, unless a start config override applies.
 */
class LazyBinaryAcpAgentConfig(
  name: String,
  agentId: AcpAgentId,
) : LazyAcpAgentConfig(name, agentId, null) {

  override suspend fun resolveAgentStartConfig(project: Project): AcpAgentStartConfig? {
    // An override takes precedence over the binary path and returns without contacting the binary
    // manager.
    resolveStartConfigOverride(project, agentId)?.let { override ->
      logger.info(
        "ACP applies a start config override for agent '$name': command='${override.command}', " +
        "args=${override.args}, env=${override.env.keys}, workingDir=${override.workingDir}",
      )
      return override
    }

    logger.debug("Resolving lazy binary for agent '$name'")

    // Application-level service, obtained without blocking the coroutine.
    val binaryManager = ApplicationManager.getApplication().serviceAsync<AcpBinaryManager>()
    val result = binaryManager.resolveLazyBinary(agentId, project)

    // A null result becomes an AcpInstallFailure with BINARY_DOWNLOAD_FAILED, so callers see an
    // installation failure rather than a missing config.
    if (result == null) {
      val message = "Failed to download binary for agent '$name'"
      logger.warn(message)
      throw AcpInstallFailure(AcpAgentInstallationFailureReason.BINARY_DOWNLOAD_FAILED, message)
    }

    // Builds the config from the resolved command, args and env, passing an empty list as the
    // second argument.
    return AcpAgentStartConfig.create(
      result.command,
      emptyList(),
      result.args,
      result.env,
    )
  }
}
