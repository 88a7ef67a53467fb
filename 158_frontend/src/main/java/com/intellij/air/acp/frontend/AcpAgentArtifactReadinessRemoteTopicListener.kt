/*
 * Reacts to backend events saying ACP agent artifact readiness is no longer valid for a project.
 * The listener binds to the shared topic and hands each event to
 * handleAcpAgentProvisioningStateInvalidation, passing lambdas that invalidate launch-target
 * provisioning on the event's project and request a refresh from the catalog repository.
 */
package com.intellij.air.acp.frontend

import com.intellij.air.acp.frontend.settings.AcpAgentCatalogRepository
import com.intellij.air.acp.shared.ACP_AGENT_ARTIFACT_READINESS_INVALIDATED_TOPIC
import com.intellij.air.acp.shared.AcpAgentArtifactReadinessInvalidated
import com.intellij.air.frontend.launch.invalidateAgentLaunchTargetProvisioning
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import com.intellij.platform.rpc.topics.ProjectRemoteTopicListener

/**
 * Frontend subscriber for [ACP_AGENT_ARTIFACT_READINESS_INVALIDATED_TOPIC]. Invalidates the
 * provisioning of the affected agent launch targets and requests a catalog refresh.
 */
internal class AcpAgentArtifactReadinessRemoteTopicListener :
    ProjectRemoteTopicListener<AcpAgentArtifactReadinessInvalidated> {
    override val topic: ProjectRemoteTopic<AcpAgentArtifactReadinessInvalidated>
        get() = ACP_AGENT_ARTIFACT_READINESS_INVALIDATED_TOPIC

    override fun handleEvent(
        project: Project,
        event: AcpAgentArtifactReadinessInvalidated,
    ) {
        // Passing both actions as lambdas keeps the project and the application-level catalog
        // service out of the handler, so its dispatch logic depends only on the event.
        handleAcpAgentProvisioningStateInvalidation(
            event = event,
            invalidate = { agentLaunchTargetId ->
                project.invalidateAgentLaunchTargetProvisioning(agentLaunchTargetId)
            },
            refreshCatalog = { service<AcpAgentCatalogRepository>().requestRefreshForInvalidation() },
        )
    }
}
