package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpAgentArtifactCache
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationResult
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpInstallationStateMutationResult
import com.intellij.air.acp.runtime.registry.installOrUpdateAgent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getEelDescriptor
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

private val LOG = logger<AcpDownloadConsentUiTestBridge>()
/**
 * Upper bound for one test install; when it is hit, the result counts as a timeout.
 */
private val INSTALL_TIMEOUT: Duration = 20.minutes

/**
 * Test-only access to download-consent and installation state for GUI-integration tests.
 *
 * Lets a test read, set and revoke an agent's download consent and drive its installation
 * directly, instead of going through the consent dialog.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
@TestOnly
class AcpDownloadConsentUiTestBridge(private val coroutineScope: CoroutineScope) {

  /**
   * The most recently launched install job, or null after cancelPendingInstall.
   */
  private val pendingInstall = AtomicReference<Job?>(null)

  /** Whether the agent is currently installed. */
  fun isInstalled(agentFullId: String): Boolean =
    service<AcpAgentInstallationState>().isInstalled(AcpAgentId.parse(agentFullId))

  /** Non-null iff the agent is currently installed; its installed version/build. */
  fun installedVersion(agentFullId: String): String? =
    service<AcpAgentInstallationState>().getInstalledVersion(AcpAgentId.parse(agentFullId))

  /** The consent currently stored for the agent, or null when none was ever given. */
  fun acceptedVersion(agentFullId: String): String? =
    service<AcpAgentDownloadConsentService>().acceptedVersion(AcpAgentId.parse(agentFullId))

  /** The version-pinned consent the agent's integration requires, or null when none. */
  fun requiredVersion(agentFullId: String): String? =
    AcpAgentDownloadConsentPolicies.policyFor(AcpAgentId.parse(agentFullId))?.version

  /** Revokes the stored consent; `true` when there was one to revoke. */
  fun revokeConsent(agentFullId: String): Boolean {
    val changed = service<AcpAgentDownloadConsentService>().revoke(AcpAgentId.parse(agentFullId))
    // Publishes only on an actual change, so revoking an absent consent emits nothing.
    if (changed) publishAcpCatalogGenerationChanged(agentFullId)
    return changed
  }

  /** The fullIds of all currently installed agents. */
  fun installedAgentIds(): Set<String> =
    service<AcpAgentInstallationState>().installedAgentIds.mapTo(mutableSetOf()) { it.fullId }

  /**
   * Uninstalls the agent and revokes its stored consent; `true` when either changed.
   * Downloaded artifacts are left in place.
   */
  fun resetAgentState(agentFullId: String): Boolean {
    val agentId = AcpAgentId.parse(agentFullId)
    val uninstalled =
      service<AcpAgentInstallationState>().uninstall(agentId) == AcpInstallationStateMutationResult.CHANGED
    // Evaluated on its own line so the revoke still runs when the uninstall already changed
    // something; folding it into the `||` below would skip it.
    val revoked = service<AcpAgentDownloadConsentService>().revoke(agentId)
    val changed = uninstalled || revoked
    if (changed) publishAcpCatalogGenerationChanged(agentFullId)
    return changed
  }

  /** Purges the agent's downloaded artifacts; returns the paths that could not be removed. */
  suspend fun purgeAgentArtifacts(project: Project, agentFullId: String): List<Path> =
    service<AcpAgentArtifactCache>().purge(AcpAgentId.parse(agentFullId), project.getEelDescriptor())

  /**
   * Accepts the agent's download consent, then installs or updates it on the service scope
   * without waiting for the result. A previously started install is cancelled.
   */
  fun startManagedAgentInstall(project: Project, agentFullId: String) {
    val agentId = AcpAgentId.parse(agentFullId)
    // Throws before anything is launched, so a previously started install keeps running when there
    // is no policy to accept.
    check(service<AcpAgentDownloadConsentService>().accept(agentId)) {
      "'$agentFullId' has no download-consent policy to accept"
    }
    // Swaps the new job in before cancelling the old one, so pendingInstall always holds the
    // latest install. A finished job stays stored, and cancelling it later does nothing.
    pendingInstall.getAndSet(coroutineScope.launch {
      // withTimeoutOrNull yields null on timeout, which is why a null result is logged as "a
      // timeout".
      val result = withTimeoutOrNull(INSTALL_TIMEOUT) { installOrUpdateAgent(agentId, project) }
      // Published regardless of the install outcome.
      publishAcpCatalogGenerationChanged(agentFullId)
      if (result !is AcpAgentInstallationResult.Ready) {
        LOG.warn("test install of '$agentFullId' ended as ${result ?: "a timeout"}")
      }
    })?.cancel()
  }

  /** Cancels the install started by [startManagedAgentInstall], if any. */
  fun cancelPendingInstall() {
    // Clears the slot as it cancels, so a second call finds null and does nothing.
    pendingInstall.getAndSet(null)?.cancel()
  }

  /**
   * Purges the agent's downloaded artifacts. When nothing survived, invalidates the agent's
   * provisioning state and returns `true`; otherwise returns `false`.
   */
  suspend fun dropAgentArtifacts(project: Project, agentFullId: String): Boolean {
    val survivors = purgeAgentArtifacts(project, agentFullId)
    // A single surviving path is enough to skip the invalidation; only an empty list counts as
    // fully dropped.
    if (survivors.isNotEmpty()) return false
    publishAcpProvisioningStateInvalidated(project, listOf(agentFullId))
    return true
  }

}
