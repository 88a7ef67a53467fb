/*
 * Decides whether an ACP agent can start now, must be downloaded, needs the user's download
 * consent first, or cannot be provided at all. Each data source is a constructor lambda that
 * defaults to a platform service, so callers can swap any of them. Resolution first reads the
 * catalog entries for the agent. For an agent that comes from the registry, it then checks the
 * installed copy's artifacts against the project directory and finally applies any pending
 * download consent.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.runtime.registry.AcpAgentArtifactReadiness
import com.intellij.air.acp.runtime.registry.AcpInstalledOverlayService
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.acp.runtime.registry.ExternalAgent
import com.intellij.air.acp.runtime.registry.resolveRunnableInstall
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AcpAgentProvisioningResolver(
  private val catalogEntries: () -> List<AcpCatalogEntry> = { AcpAgentsCatalog.getInstance().agentsFlow.value },
  private val installedAgent: (AcpAgentId) -> ExternalAgent? = { agentId ->
    service<AcpInstalledOverlayService>().installedAgentView(agentId)
  },
  private val hasDownloadConsentPolicy: (AcpAgentId) -> Boolean = { agentId ->
    AcpAgentDownloadConsentPolicies.policyFor(agentId) != null
  },
  private val isDownloadConsentAccepted: (AcpAgentId) -> Boolean = { agentId ->
    service<AcpAgentDownloadConsentService>().isAccepted(agentId)
  },
  private val artifactReadiness: suspend (ExternalAgent, Path) -> AcpAgentArtifactReadiness = { agent, projectDir ->
    agent.artifactReadiness(Path.of(System.getProperty("user.home")), projectDir)
  },
  private val registryEntry: suspend (AcpAgentId) -> ExternalAgent? = { agentId ->
    serviceAsync<AcpRegistryManager>().findAgent(agentId)
  },
) {
  suspend fun resolve(agentId: AcpAgentId, projectDir: Path?): AcpAgentProvisioningVerdict {
    val catalog = catalogEntries()
      .filter { it.id == agentId }

    return when {
      // A LOCAL catalog entry with this id wins outright: the install check and the consent check
      // are both skipped.
      catalog.any { it.origin == AcpAgentOrigin.LOCAL } -> AcpAgentProvisioningVerdict.READY
      // An id with no LOCAL and no EXTERNAL_REGISTRY entry, including one missing from the
      // catalog, yields UNAVAILABLE.
      catalog.none { it.origin == AcpAgentOrigin.EXTERNAL_REGISTRY } -> AcpAgentProvisioningVerdict.UNAVAILABLE
      else -> {
        // Consent is pending only when a policy exists for this agent and the user has not
        // accepted it yet.
        val requiresConsent = hasDownloadConsentPolicy(agentId) && !isDownloadConsentAccepted(agentId)
        // With no installed copy or no project directory, the verdict falls back to
        // INSTALL_REQUIRED. The requireNotNull below cannot fail, because takeIf has already
        // dropped a null projectDir.
        val provisioningVerdict = installedAgent(agentId)
          ?.takeIf { projectDir != null }
          ?.let { installedAgent ->
            val readiness = resolveRunnableInstall(
              installedAgent,
              registryEntry(agentId),
              { candidate -> artifactReadiness(candidate, requireNotNull(projectDir)) },
            ).readiness
            // resolveRunnableInstall receives the installed copy, the registry entry and
            // artifactReadiness as the readiness check, and its result maps one to one onto a
            // verdict.
            when (readiness) {
              AcpAgentArtifactReadiness.READY -> AcpAgentProvisioningVerdict.READY
              AcpAgentArtifactReadiness.MISSING -> AcpAgentProvisioningVerdict.INSTALL_REQUIRED
              AcpAgentArtifactReadiness.UNAVAILABLE -> AcpAgentProvisioningVerdict.UNAVAILABLE
            }
          }
          ?: AcpAgentProvisioningVerdict.INSTALL_REQUIRED

        if (!requiresConsent) {
          provisioningVerdict
        }
        else {
          // For example, READY with pending consent becomes CONSENT_REQUIRED, INSTALL_REQUIRED
          // becomes CONSENT_AND_INSTALL_REQUIRED, and UNAVAILABLE also becomes CONSENT_REQUIRED.
          when (provisioningVerdict) {
            AcpAgentProvisioningVerdict.READY -> AcpAgentProvisioningVerdict.CONSENT_REQUIRED
            AcpAgentProvisioningVerdict.INSTALL_REQUIRED -> AcpAgentProvisioningVerdict.CONSENT_AND_INSTALL_REQUIRED
            else -> AcpAgentProvisioningVerdict.CONSENT_REQUIRED
          }
        }
      }
    }
  }

  // A LOCAL entry is READY without reading the catalog. Any other entry resolves by its id, so
  // every catalog entry with that id is considered, not only this one.
  suspend fun resolve(entry: AcpCatalogEntry, projectDir: Path?): AcpAgentProvisioningVerdict =
    if (entry.origin == AcpAgentOrigin.LOCAL) AcpAgentProvisioningVerdict.READY
    else resolve(entry.id, projectDir)

}
