/*
 * For each given environment, fetches the managed runtime that the agent's package distribution
 * needs, unless one is already present. The agent's distribution is resolved against the
 * environment's platform. Binary distributions, and runners with no known runtime type, are
 * skipped. A key in the manager's shared downloadingRuntimes set marks a runtime as claimed, so a
 * second task for the same runtime and environment skips it. The manager's flow publishes the
 * claimed runtime types while a download runs and is refreshed once the claim is released.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpDistributionResolver.ResolvedDistribution
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.RuntimeDownloadKey
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.RuntimeType
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.toEelApiBlocking

/**
 * Background task for pre-downloading runtime environments.
 */
class DownloadRuntimeTask(
  private val eelDescriptors: Set<EelDescriptor>,
  private val installedAgent: ExternalAgent,
  private val agentId: AcpAgentId,
  private val runtimeManager: AcpRuntimeManager,
  title: String,
) : Task.Backgroundable(null, title, true) {

  override fun run(indicator: ProgressIndicator) {
    for (eelDescriptor in eelDescriptors) {
      val resolved = AcpDistributionResolver.resolve(installedAgent, eelDescriptor.toEelApiBlocking().platform)
      // A null from fromCommandName is handled the same as a binary distribution: nothing is
      // downloaded for this environment.
      val runtimeType = if (resolved is ResolvedDistribution.Package) RuntimeType.fromCommandName(resolved.runner) else null

      if (runtimeType == null) {
        logger.debug("No runtime needed for agent: $agentId on ${eelDescriptor.name} (uses binary distribution)")
        continue
      }

      val downloadKey = RuntimeDownloadKey(runtimeType, eelDescriptor)
      // add returns false when another task already holds this runtime type and environment pair,
      // so the runtime is not downloaded twice.
      if (!runtimeManager.downloadingRuntimes.add(downloadKey)) {
        logger.debug("Runtime ${runtimeType.commandName} download already in progress on ${eelDescriptor.name}")
        continue
      }
      logger.info("Starting background runtime check for ${runtimeType.displayName} (agent: $agentId) on ${eelDescriptor.name}")
      try {
        val existingRuntime = runBlockingCancellable { runtimeManager.getRuntime(runtimeType, eelDescriptor) }
        if (existingRuntime != null) {
          logger.debug("Managed runtime ${runtimeType.commandName} already available for $agentId on ${eelDescriptor.name}")
          continue
        }
        // The published set lists the types of every current claim, including claims held by other
        // tasks.
        runtimeManager._downloadingRuntimesFlow.value = runtimeManager.downloadingRuntimes.map { it.runtimeType }.toSet()
        val runtimeStatus = runBlockingCancellable { runtimeManager.downloadRuntime(runtimeType, eelDescriptor, indicator) }
      }
      finally {
        // The continue inside try also passes through finally, so the claim is released on every
        // path after add, including cancellation and failure.
        runtimeManager.downloadingRuntimes.remove(downloadKey)
        runtimeManager._downloadingRuntimesFlow.value =
          runtimeManager.downloadingRuntimes.map { it.runtimeType }.toSet()
      }
    }
  }
}
