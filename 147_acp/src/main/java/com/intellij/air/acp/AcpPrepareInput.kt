/*
 * Models what a session prepare step can start from, as a sealed hierarchy for exhaustive
 * matching: fresh launch facts, a pending provisioning with an optional external identity, or an
 * import of an existing catalog entry.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.session.AgentLaunchRoute
import java.nio.file.Path
import kotlinx.coroutines.CompletableDeferred

internal sealed interface AcpPrepareInput {
    class NewSession(
        @JvmField val facts: AcpLaunchFacts,
    ) : AcpPrepareInput

    class PendingProvisioning(
        @JvmField val facts: AcpLaunchFacts,
        @JvmField val externalSessionIdentity: AgentSessionIdentity?,
        @JvmField val initialDisplayOrderAt: Long?,
        @JvmField val title: String? = null,
    ) : AcpPrepareInput {
        /**
         * Null when no external identity is attached; otherwise the raw session id string.
         */
        val externalAgentSessionId: String?
            get() = externalSessionIdentity?.sessionId?.value
    }

    class ImportExisting(
        @JvmField val route: AgentLaunchRoute,
        @JvmField val entry: AcpCatalogEntry,
        @JvmField val identity: AgentSessionIdentity,
        @JvmField val workingDir: Path?,
        @JvmField val title: String?,
        @JvmField val initialDisplayOrderAt: Long?,
        @JvmField val imported: CompletableDeferred<AcpSessionImportResult>,
    ) : AcpPrepareInput {
        /**
         * Never null, because an import always carries an identity.
         */
        val agentSessionId: String
            get() = identity.sessionId.value
    }
}
