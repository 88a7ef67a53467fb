/*
 * Exposes the session manager's import of an existing agent session as a suspend function object
 * with seven arguments. Callers that expect a plain function type can then trigger an import and
 * get back an AcpSessionImportResult.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.session.AgentLaunchRoute
import java.nio.file.Path

internal class AcpSessionImporter : suspend (
    SessionRef,
    AgentLaunchRoute,
    AcpCatalogEntry,
    AgentSessionIdentity,
    Path,
    Long?,
    String?,
) -> AcpSessionImportResult {
    /**
     * Passes every argument unchanged, by name, to the AcpSessionManager instance. The nullable
     * display-order timestamp and title reach it exactly as given.
     */
    override suspend fun invoke(
        ref: SessionRef,
        route: AgentLaunchRoute,
        entry: AcpCatalogEntry,
        identity: AgentSessionIdentity,
        workingDir: Path,
        initialDisplayOrderAt: Long?,
        title: String?,
    ): AcpSessionImportResult = AcpSessionManager.getInstance().importExistingAgentSession(
        ref = ref,
        route = route,
        entry = entry,
        identity = identity,
        workingDir = workingDir,
        initialDisplayOrderAt = initialDisplayOrderAt,
        title = title,
    )
}
