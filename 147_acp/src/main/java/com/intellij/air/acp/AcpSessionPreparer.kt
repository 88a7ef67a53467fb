/*
 * Prepares a session for an ACP agent launch and reports whether preparation went ahead. It first
 * derives launch facts from the ref, route, catalog entry and working directory. It then bundles
 * them with identity, display order and title into a pending provisioning input for the session
 * manager.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.session.AgentLaunchRoute
import java.nio.file.Path

internal class AcpSessionPreparer : suspend (
    SessionRef,
    AgentLaunchRoute,
    AcpCatalogEntry,
    AgentSessionIdentity,
    Path,
    Long?,
    String?,
) -> Boolean {
    override suspend fun invoke(
        ref: SessionRef,
        route: AgentLaunchRoute,
        entry: AcpCatalogEntry,
        identity: AgentSessionIdentity,
        workingDir: Path,
        initialDisplayOrderAt: Long?,
        title: String?,
    ): Boolean {
        // Returns false without calling the session manager when no launch facts can be derived
        // from these inputs.
        val launchFacts = acpLaunchFactsOrNull(ref, route, entry, workingDir) ?: return false
        // The manager's prepare call decides the final Boolean result.
        return AcpSessionManager.getInstance().prepare(
            ref,
            acpPendingProvisioningInput(
                ref = ref,
                launchFacts = launchFacts,
                identity = identity,
                initialDisplayOrderAt = initialDisplayOrderAt,
                initialTitle = title,
            ),
        )
    }
}
