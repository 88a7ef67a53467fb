/*
 * Reports ACP registry lifecycle events to AgentTelemetry. A refresh or an install opens a
 * lifecycle tracker when it starts and returns a measurement closure that holds that tracker, so
 * the tracker is finished only when the caller later passes the outcome to that measurement. An
 * uninstall has no start callback and logs one finished event directly. The private extension
 * functions at the end translate ACP registry enums into the telemetry enums, which keeps the
 * listener bodies free of that mapping.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpAgentInstallKind
import com.intellij.air.acp.runtime.registry.AcpAgentInstallMeasurement
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationFailureReason
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationResult
import com.intellij.air.acp.runtime.registry.AcpInstallationStateMutationResult
import com.intellij.air.acp.runtime.registry.AcpRegistryLifecycleListener
import com.intellij.air.acp.runtime.registry.AcpRegistryRefreshFailureReason
import com.intellij.air.acp.runtime.registry.AcpRegistryRefreshMeasurement
import com.intellij.air.acp.runtime.registry.AcpRegistryRefreshResult
import com.intellij.air.acp.runtime.registry.AcpRegistryRefreshTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentInstallKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentRegistryRefreshTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentStartCapableOperation
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.statistics.AgentTelemetryResult

internal class AcpRegistryTelemetryListener : AcpRegistryLifecycleListener {
    /**
     * The tracker is opened here, before the refresh runs. The returned measurement captures it,
     * so a result reported later finishes the tracker that belongs to this same refresh.
     */
    override fun registryRefreshStarted(trigger: AcpRegistryRefreshTrigger): AcpRegistryRefreshMeasurement {
        val tracker = AgentTelemetry.startLifecycle(
            operation = AgentStartCapableOperation.REGISTRY_REFRESH,
            registryRefreshTrigger = trigger.toTelemetryTrigger(),
        )
        // Only Failed carries a reason, which is translated through toTelemetryReason. Success and
        // Cancelled finish with no reason.
        return AcpRegistryRefreshMeasurement { result ->
            when (result) {
                is AcpRegistryRefreshResult.Success -> tracker.finish(AgentTelemetryResult.SUCCESS)
                is AcpRegistryRefreshResult.Cancelled -> tracker.finish(AgentTelemetryResult.CANCELLED)
                is AcpRegistryRefreshResult.Failed -> tracker.finish(AgentTelemetryResult.FAILURE, result.reason.toTelemetryReason())
            }
        }
    }

    override fun agentInstallStarted(
        agentId: AcpAgentId,
        installKind: AcpAgentInstallKind,
    ): AcpAgentInstallMeasurement {
        // The agent id goes through acpManagementOwnerAgentId on its fullId, as it does for
        // uninstall, so install and uninstall events carry the same form of id.
        val tracker = AgentTelemetry.startLifecycle(
            operation = AgentStartCapableOperation.INSTALL,
            agentId = acpManagementOwnerAgentId(agentId.fullId),
            installKind = when (installKind) {
                AcpAgentInstallKind.INSTALL -> AgentInstallKind.INSTALL
                AcpAgentInstallKind.UPDATE -> AgentInstallKind.UPDATE
            },
        )
        return AcpAgentInstallMeasurement { result ->
            when (result) {
                is AcpAgentInstallationResult.Ready -> tracker.finish(AgentTelemetryResult.SUCCESS)
                // Unlike a cancelled refresh, a cancelled install also records CANCELLED as its
                // failure reason. Cancelled is matched as a single object, not with is.
                AcpAgentInstallationResult.Cancelled -> tracker.finish(AgentTelemetryResult.CANCELLED, AgentLifecycleFailureReason.CANCELLED)
                is AcpAgentInstallationResult.Failed -> tracker.finish(AgentTelemetryResult.FAILURE, result.reason.toTelemetryReason())
            }
        }
    }

    /**
     * Uninstall is logged as one finished event rather than a tracked lifecycle, because no start
     * callback exists for it.
     */
    override fun agentUninstallFinished(agentId: AcpAgentId, result: AcpInstallationStateMutationResult) {
        // Each mutation result becomes a pair of outcome and optional reason, which is
        // destructured here. For example, UNCHANGED yields FAILURE with UNINSTALL_NOT_INSTALLED.
        val (telemetryResult, failureReason) = when (result) {
            // A change counts as success and carries a null failure reason.
            AcpInstallationStateMutationResult.CHANGED -> AgentTelemetryResult.SUCCESS to null
            AcpInstallationStateMutationResult.UNCHANGED ->
                AgentTelemetryResult.FAILURE to AgentLifecycleFailureReason.UNINSTALL_NOT_INSTALLED
            // A failed save maps to UNINSTALL_FAILED, not to the generic SAVE_FAILED reason that
            // refresh and install use.
            AcpInstallationStateMutationResult.SAVE_FAILED ->
                AgentTelemetryResult.FAILURE to AgentLifecycleFailureReason.UNINSTALL_FAILED
        }
        AgentTelemetry.logAgentUninstallFinished(
            agentId = acpManagementOwnerAgentId(agentId.fullId),
            result = telemetryResult,
            failureReason = failureReason,
        )
    }
}

/**
 * Three triggers map to the telemetry value of the same name. The last two share one telemetry
 * value, so they cannot be told apart in the logged data.
 */
private fun AcpRegistryRefreshTrigger.toTelemetryTrigger(): AgentRegistryRefreshTrigger = when (this) {
    AcpRegistryRefreshTrigger.STARTUP -> AgentRegistryRefreshTrigger.STARTUP
    AcpRegistryRefreshTrigger.MANAGEMENT -> AgentRegistryRefreshTrigger.MANAGEMENT
    AcpRegistryRefreshTrigger.FORCED -> AgentRegistryRefreshTrigger.FORCED
    // Scheduled refreshes are reported as OTHER.
    AcpRegistryRefreshTrigger.SCHEDULED,
    AcpRegistryRefreshTrigger.OTHER -> AgentRegistryRefreshTrigger.OTHER
}

/**
 * Refresh failure reasons map name for name, and each case has its own telemetry counterpart.
 */
private fun AcpRegistryRefreshFailureReason.toTelemetryReason(): AgentLifecycleFailureReason = when (this) {
    AcpRegistryRefreshFailureReason.NETWORK -> AgentLifecycleFailureReason.NETWORK
    AcpRegistryRefreshFailureReason.INVALID_PAYLOAD -> AgentLifecycleFailureReason.INVALID_PAYLOAD
    AcpRegistryRefreshFailureReason.SAVE_FAILED -> AgentLifecycleFailureReason.SAVE_FAILED
    AcpRegistryRefreshFailureReason.OTHER -> AgentLifecycleFailureReason.OTHER
}

/**
 * Install failure reasons also map name for name. SAVE_FAILED and OTHER land on the same telemetry
 * values that refresh failures use, so for these two only the tracker's operation shows which kind
 * of work failed.
 */
private fun AcpAgentInstallationFailureReason.toTelemetryReason(): AgentLifecycleFailureReason = when (this) {
    AcpAgentInstallationFailureReason.PLAN_FAILED -> AgentLifecycleFailureReason.PLAN_FAILED
    AcpAgentInstallationFailureReason.RUNTIME_DOWNLOAD_FAILED -> AgentLifecycleFailureReason.RUNTIME_DOWNLOAD_FAILED
    AcpAgentInstallationFailureReason.BINARY_DOWNLOAD_FAILED -> AgentLifecycleFailureReason.BINARY_DOWNLOAD_FAILED
    AcpAgentInstallationFailureReason.PACKAGE_INSTALL_FAILED -> AgentLifecycleFailureReason.PACKAGE_INSTALL_FAILED
    AcpAgentInstallationFailureReason.NOT_EXECUTABLE -> AgentLifecycleFailureReason.NOT_EXECUTABLE
    AcpAgentInstallationFailureReason.CONSENT_NOT_GRANTED -> AgentLifecycleFailureReason.CONSENT_NOT_GRANTED
    AcpAgentInstallationFailureReason.SAVE_FAILED -> AgentLifecycleFailureReason.SAVE_FAILED
    AcpAgentInstallationFailureReason.OTHER -> AgentLifecycleFailureReason.OTHER
}
