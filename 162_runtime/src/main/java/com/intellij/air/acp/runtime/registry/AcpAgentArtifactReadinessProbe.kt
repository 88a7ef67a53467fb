/*
 * Reports whether an external agent can be launched in a given environment by resolving how it is
 * distributed and then checking the prerequisite that kind of distribution needs. Resolution and
 * each check are constructor-injected functions; their defaults call the distribution resolver,
 * binary manager, runtime manager and npx manager, so callers can substitute them. readiness maps
 * every resolved distribution to READY, MISSING or UNAVAILABLE.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.runtime.registry.AcpDistributionResolver.ResolvedDistribution
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.eel.EelDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AcpAgentArtifactReadinessProbe(
  private val resolveDistribution: suspend (
    agent: ExternalAgent,
    eelDescriptor: EelDescriptor,
  ) -> AcpDistributionResolver.ResolvedDistribution =
    { agent, eelDescriptor ->
      AcpDistributionResolver.resolveDistribution(agent, eelDescriptor)
    },
  private val isBinaryReady: (
    agent: ExternalAgent,
    distribution: AcpDistributionResolver.ResolvedDistribution.Binary,
    eelDescriptor: EelDescriptor,
  ) -> Boolean = { agent, distribution, eelDescriptor ->
    service<AcpBinaryManager>().isBinaryReady(agent, distribution, eelDescriptor)
  },
  private val hasManagedRuntime: suspend (
    runtimeType: AcpRuntimeManager.RuntimeType,
    eelDescriptor: EelDescriptor,
  ) -> Boolean = { runtimeType, eelDescriptor ->
    serviceAsync<AcpRuntimeManager>().getRuntime(runtimeType, eelDescriptor) != null
  },
  private val hasNpxPackage: suspend (
    agent: ExternalAgent,
    distribution: AcpDistributionResolver.ResolvedDistribution.Package,
    eelDescriptor: EelDescriptor,
  ) -> Boolean = { agent, distribution, eelDescriptor ->
    AcpNpxManager.getInstance(eelDescriptor).hasPackage(distribution.name, distribution.version)
  },
) {
  // overriddenRuntimeCommands names runner commands treated as supplied elsewhere; a package whose
  // runner is in it is READY with no runtime or package check.
  suspend fun readiness(
    agent: ExternalAgent,
    eelDescriptor: EelDescriptor,
    overriddenRuntimeCommands: Set<String> = emptySet(),
  ): AcpAgentArtifactReadiness {
    // Resolution and every check run on the IO dispatcher rather than the caller's context.
    return withContext(Dispatchers.IO) {
      when (val distribution = resolveDistribution(agent, eelDescriptor)) {
        is ResolvedDistribution.Unavailable -> {
          AcpAgentArtifactReadiness.UNAVAILABLE
        }

        is ResolvedDistribution.Local -> {
          // A local distribution needs no further check.
          AcpAgentArtifactReadiness.READY
        }

        is ResolvedDistribution.Binary -> {
          if (isBinaryReady(agent, distribution, eelDescriptor)) {
            AcpAgentArtifactReadiness.READY
          } else {
            AcpAgentArtifactReadiness.MISSING
          }
        }

        is ResolvedDistribution.Package -> {
          when {
            distribution.runner in overriddenRuntimeCommands -> AcpAgentArtifactReadiness.READY
            else -> {
              val runtimeType = AcpRuntimeManager.RuntimeType.fromCommandName(distribution.runner)
              when {
                // A runner with no known runtime type makes the agent UNAVAILABLE, not MISSING,
                // since nothing can be installed for it.
                runtimeType == null -> AcpAgentArtifactReadiness.UNAVAILABLE
                hasManagedRuntime(runtimeType, eelDescriptor).not() -> AcpAgentArtifactReadiness.MISSING
                // Only npx also needs its package present; any other known runner is ready once
                // its managed runtime exists. For example, runner "npx" with the runtime present
                // but the package absent gives MISSING.
                distribution.runner != "npx" -> AcpAgentArtifactReadiness.READY
                hasNpxPackage(agent, distribution, eelDescriptor) -> AcpAgentArtifactReadiness.READY
                else -> AcpAgentArtifactReadiness.MISSING
              }
            }
          }
        }
      }
    }
  }
}
