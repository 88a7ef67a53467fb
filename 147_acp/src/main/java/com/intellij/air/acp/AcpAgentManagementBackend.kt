/*
 * Serves agent management requests by building snapshots from registry status and installation
 * state, toggling per-agent launch overlays, and running install or uninstall operations. Each
 * public method resolves platform services through serviceAsync and ends by building a fresh
 * snapshot, so callers get the state after any change. perform hands install, uninstall and
 * consent callbacks to performAcpAgentManagementOperation, running install and uninstall work
 * inside the install coordinator's withAgent block for the target agent. It then publishes a
 * catalog generation change whether the operation returns normally or throws.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpInstallProgressSink
import com.intellij.air.acp.runtime.registry.AcpInstallationStateMutationResult
import com.intellij.air.acp.runtime.registry.AcpInstalledOverlayToggleStore
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.acp.runtime.registry.AcpRegistryRefreshTrigger
import com.intellij.air.acp.runtime.registry.reportAgentUninstallFinished
import com.intellij.air.acp.shared.AcpAgentManagementOperationResult
import com.intellij.air.acp.shared.AcpAgentManagementRequest
import com.intellij.air.acp.shared.AcpAgentManagementSnapshot
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.findProjectOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AcpAgentManagementBackend {
    /**
     * When refreshRegistry is true, a refresh is requested first; the snapshot then uses whatever
     * value registryStatusFlow holds when it is read.
     */
    suspend fun snapshot(refreshRegistry: Boolean): AcpAgentManagementSnapshot {
        val registryManager = serviceAsync<AcpRegistryManager>()
        if (refreshRegistry) {
            registryManager.refreshRegistry(reason = AcpRegistryRefreshTrigger.MANAGEMENT)
        }
        val status = registryManager.registryStatusFlow.value
        val installationState = serviceAsync<AcpAgentInstallationState>()
        return buildAcpAgentManagementSnapshot(
            status = status,
            installationState = installationState,
            jurisdiction = consentDocumentRegion(),
        )
    }

    suspend fun setLaunchOverlayEnabled(
        agentIdText: String,
        enabled: Boolean,
    ): AcpAgentManagementSnapshot {
        val toggleStore = serviceAsync<AcpInstalledOverlayToggleStore>()
        // The agent id is parsed before the store is touched, and the snapshot that follows skips
        // the registry refresh.
        toggleStore.setEnabled(AcpAgentId.parse(agentIdText), enabled)
        return snapshot(refreshRegistry = false)
    }

    suspend fun perform(
        request: AcpAgentManagementRequest,
        progress: AcpInstallProgressSink?,
    ): AcpAgentManagementOperationResult {
        val agentId = AcpAgentId.parse(request.agentId)
        val installationState = serviceAsync<AcpAgentInstallationState>()
        val consentService = serviceAsync<AcpAgentDownloadConsentService>()
        // A missing projectId, or one that resolves to no project, leaves project null for the
        // install.
        val project = request.projectId?.findProjectOrNull()
        // The same empty set goes to every install from this path, so no runtime commands are
        // overridden here.
        val overriddenRuntimeCommands = emptySet<String>()
        val terminal = try {
            // Consent is required only for agents that have a download consent policy whose
            // consent has not yet been accepted.
            performAcpAgentManagementOperation(
                operation = request.operation,
                agentId = agentId,
                install = { targetAgentId ->
                    serviceAsync<AcpAgentInstallCoordinator>().withAgent(targetAgentId) {
                        installUnderBackgroundProgress(
                            agentId = targetAgentId,
                            project = project,
                            overriddenRuntimeCommands = overriddenRuntimeCommands,
                            progress = progress,
                        )
                    }
                },
                uninstall = { targetAgentId ->
                    serviceAsync<AcpAgentInstallCoordinator>().withAgent(targetAgentId) {
                        // Every uninstall result is reported, but artifacts are purged only when
                        // the result is CHANGED; the result is then returned to the operation
                        // runner.
                        val mutationResult = installationState.uninstall(targetAgentId)
                        reportAgentUninstallFinished(targetAgentId, mutationResult)
                        if (mutationResult == AcpInstallationStateMutationResult.CHANGED) {
                            purgeUninstalledAgentArtifacts(targetAgentId)
                        }
                        mutationResult
                    }
                },
                requiresConsent = { targetAgentId ->
                    AcpAgentDownloadConsentPolicies.policyFor(targetAgentId) != null &&
                        !consentService.isAccepted(targetAgentId)
                },
                acceptConsent = consentService::accept,
            )
        } finally {
            // Invalidate the catalog generation on every exit path.
            publishAcpCatalogGenerationChanged(agentId.fullId)
        }
        // This point is reached only if the operation returned normally, so the status read here
        // follows the change. A thrown exception propagates after the catalog notification.
        val registryManager = serviceAsync<AcpRegistryManager>()
        val status = registryManager.registryStatusFlow.value
        val snapshot = buildAcpAgentManagementSnapshot(
            status = status,
            installationState = installationState,
            jurisdiction = consentDocumentRegion(),
        )
        return AcpAgentManagementOperationResult(
            snapshot = snapshot,
            outcome = terminal.outcome,
            failureReason = terminal.failureReason,
        )
    }
}
