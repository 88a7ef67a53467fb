package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.getDefaultApplicationWorkspace
import com.intellij.air.acp.runtime.config.applicationWorkspaceOf
import com.intellij.air.shared.core.airAgentHomeDirectory
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.jetbrains.annotations.VisibleForTesting

private val logger = Logger.getInstance(AcpAgentsCatalogImpl::class.java)

class AcpAgentsCatalogImpl @VisibleForTesting internal constructor(
    private val channel: AcpCatalogChannel,
    scope: CoroutineScope,
    private val agentHome: () -> Path = ::airAgentHomeDirectory,
) : AcpAgentsCatalog {
    constructor(scope: CoroutineScope) : this(service<AcpCatalogChannel>(), scope)

    private val channelEntries: StateFlow<List<AcpCatalogChannelEntry>> = channel.state.mapState { it.entries }

    /**
     * The most recently checked `application_workspace` value: the declared path and its checked result.
     * The check is `suspend`, so it cannot run inside the view's transform; the checker writes this instead,
     * and [view] reads it.
     *
     * It is not reset when the entries change: [view] uses it only while its id and declared path still match
     * the entry (see [CheckedApplicationWorkspace]).
     */
    private val checkedWorkspace = MutableStateFlow<CheckedApplicationWorkspace?>(null)

    private val view: StateFlow<CatalogView> =
        combineState(channelEntries, checkedWorkspace) { entries, checked ->
            val materialized = entries.mapNotNull { entry ->
                catalogEntry(entry, channel, checked)
            }
            val checkPending = entries.any { entry ->
                val declared = declaredApplicationWorkspace(entry)
                // Pending until the checked value matches this entry's id and declared path, so a
                // stale result from an earlier list never clears the flag.
                declared != null && (checked == null || checked.id != entry.id || checked.declared != declared)
            }
            CatalogView(materialized, checkPending)
        }

    override val agentsFlow: StateFlow<List<AcpCatalogEntry>> = view.mapState { it.entries }

    init {
        scope.launch {
            // Entries are handled one list at a time; lists that arrive during a running check are
            // conflated, so only the latest is checked next.
            channelEntries.collect { entries ->
                val entry = entries.firstOrNull { declaredApplicationWorkspace(it) != null } ?: return@collect
                val declared = checkNotNull(declaredApplicationWorkspace(entry))
                // A null result leaves the previous checked value in place.
                val workspace = checkApplicationWorkspace(entry.id, declared) ?: return@collect
                checkedWorkspace.value = CheckedApplicationWorkspace(entry.id, declared, workspace)
            }
        }
    }

    /**
     * A `CancellationException` that does not come from cancelling this coroutine is logged, and the agent
     * falls back to its default workspace.
     */
    private suspend fun checkApplicationWorkspace(id: AcpAgentId, declared: String): String? {
        return try {
            // Runs the check on Dispatchers.IO instead of the caller's dispatcher.
            withContext(Dispatchers.IO) {
                applicationWorkspaceOf(
                    id = id,
                    declared = declared,
                    agentHome = agentHome,
                )
            }
        }
        catch (e: CancellationException) {
            // Rethrows if this coroutine itself is cancelled, so only a cancellation from inside
            // the check falls through to the default workspace.
            currentCoroutineContext().ensureActive()
            logger.warn(
                "The check of the application_workspace '$declared' of ${id.fullId} ended with $e. " +
                    "Air uses the default workspace."
            )
            id.getDefaultApplicationWorkspace()
        }
    }

    override fun get(id: AcpAgentId): AcpCatalogEntry? {
        return agentsFlow.value.find { it.id == id }
    }

    override suspend fun awaitLocalAgentsRead() {
        channel.state.first { it.localAgents != null }
        // Waits until the local agents are read first; otherwise an empty entry list would already
        // count as having no pending check.
        view.first { !it.checkPending }
    }
}
