/*
 * Finishes batches of agent-thread archive requests as an application-wide service, and holds
 * helpers for launching them. For each batch, finishArchiveBatch logs a statistic per target, then
 * refreshes sessions and loaded archived-thread lists in the background. It then records an undo
 * entry, shows a notification and informs archive listeners. Other helpers remove duplicate
 * targets, choose a project for progress, and route keyed actions through one shared single-flight
 * gate.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadArchiveListener
import com.intellij.air.backend.session.api.ArchivedThreadInfo
import com.intellij.air.backend.session.runtime.statistics.AgentTaskDoneOutcome
import com.intellij.air.backend.session.runtime.util.SingleFlightActionGate
import com.intellij.air.backend.session.runtime.util.SingleFlightPolicy
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AgentThreadArchiveService(
    private val serviceScope: CoroutineScope,
) {
    /**
     * Looks up the archived-threads service on every call, not when this service is built.
     */
    private val archivedThreadsRefreshIfLoaded: (Set<SessionWorkspaceId>) -> Unit = { workspaceIds ->
        service<AgentArchivedThreadsService>().refreshWorkspacesIfLoaded(workspaceIds)
    }
    private val undoService = service<AgentThreadsUndoService>()
    private val notificationService = service<AgentThreadsNotificationService>()
    /**
     * Shared by every launchDropAction call, so actions with the same key compete in one gate.
     */
    private val actionGate = SingleFlightActionGate()

    private fun finishArchiveBatch(
        outcome: ArchiveBatchOutcome,
        entryPoint: AgentEntryPoint,
        notificationProjectId: ProjectId?,
        shouldNotify: Boolean,
    ) {
        // Statistics are logged before any early return, so failed-only batches are still counted.
        for (target in outcome.archivedTargets) {
            logTaskDone(target, AgentTaskDoneOutcome.DONE, entryPoint)
        }
        for (warning in outcome.failedTargets) {
            logTaskDone(warning.target, AgentTaskDoneOutcome.FAILED, entryPoint)
        }

        // With nothing archived there is no refresh, undo or listener event. For example, 0
        // archived and 2 failed with shouldNotify true gives a failure notification with no undo
        // entry.
        if (outcome.archivedTargets.isEmpty()) {
            if (outcome.failedTargets.isNotEmpty() && shouldNotify) {
                notificationService.notifyArchive(
                    requestResult = outcome.toRequestResult(),
                    singleArchivedLabel = outcome.singleArchivedLabel,
                    undoEntry = null,
                    notificationProjectId = notificationProjectId,
                )
            }
            return
        }

        // Runs in serviceScope so the caller does not wait for the refresh, which uses the batch's
        // own refreshDelayMs.
        serviceScope.launch {
            try {
                refreshScopesForTargets(targets = outcome.archivedTargets, refreshDelayMs = outcome.refreshDelayMs)
                // The linked set keeps each workspace once, in first-seen order; three targets in
                // two workspaces refresh two workspaces.
                archivedThreadsRefreshIfLoaded(outcome.archivedTargets.mapTo(linkedSetOf()) { it.workspaceId })
            }
            catch (throwable: Throwable) {
                // Control-flow exceptions such as cancellation propagate; any other failure is
                // only logged, and the batch still counts as done.
                throwable.rethrowControlFlowException()
                LOG.warn("Failed to refresh sessions after archive completion", throwable)
            }
        }

        // An undo entry is made only when notifying and there is something to undo; otherwise
        // undoEntry is null.
        val unarchiveTargets = outcome.undoTargets.takeIf { shouldNotify && it.isNotEmpty() }
        // The undo lambda captures this list and passes it to unarchiveResolvedTargetsAsync when
        // undo runs.
        val unarchiveEntry = unarchiveTargets?.toList()?.let {
            undoService.record(
                title = AgentThreadsBundle.message("toolwindow.undo.archive"),
                undo = {
                    unarchiveResolvedTargetsAsync(it)
                },
            )
        }
        if (shouldNotify) {
            notificationService.notifyArchive(
                requestResult = outcome.toRequestResult(),
                singleArchivedLabel = outcome.singleArchivedLabel,
                undoEntry = unarchiveEntry,
                notificationProjectId = notificationProjectId,
            )
        }
        // Listeners hear about archived targets even when shouldNotify is false; sourceProjectName
        // is always null here.
        AgentThreadArchiveListener.notifyThreadsArchived(
            outcome.archivedTargets.map {
                ArchivedThreadInfo(
                    sourceProjectPath = legacySourceProjectPath(it),
                    agentId = it.agentId,
                    launchTargetId = it.launchTargetId,
                    threadId = it.threadId,
                    sourceProjectName = null,
                )
            }
        )
    }

    /**
     * Keeps the first target for each key in input order, so [A, B, A2] with A2 sharing A's key
     * gives [A, B].
     */
    private fun normalizeArchiveTargets(targets: List<ArchiveThreadTarget>): List<ArchiveThreadTarget> {
        val orderedTargets = LinkedHashMap<String, ArchiveThreadTarget>()
        for (target in targets) {
            orderedTargets.putIfAbsent(archiveThreadTargetKey(target), target)
        }
        return orderedTargets.values.toList()
    }

    private fun resolveArchiveProgressProject(targets: List<ArchiveThreadTarget>): Project {
        val sourcePaths = targets.mapTo(linkedSetOf()) { target -> legacySourceProjectPath(target) }
        // Falls back to the default project when no open project matches the targets' source
        // paths.
        return resolveOpenProjectForArchivePaths(sourcePaths) ?: ProjectManager.getInstance().defaultProject
    }

    private fun List<ArchiveThreadTarget>.singleProviderOrNull(): AgentId? {
        // Gives the agent id only when all targets share one; mixed agents or an empty list give
        // null.
        return map(ArchiveThreadTarget::agentId).distinct().singleOrNull()
    }

    private fun launchDropAction(
        key: String,
        droppedActionMessage: String,
        policy: SingleFlightPolicy = SingleFlightPolicy.DROP,
        onDropped: (() -> Unit)? = null,
        onAccepted: (() -> Unit)? = null,
        block: suspend () -> Unit,
    ): Job {
        // A dropped action always logs the message at debug level before the caller's onDropped;
        // the default policy passed is DROP.
        return actionGate.launch(
            scope = serviceScope,
            key = key,
            policy = policy,
            onDropped = {
                LOG.debug(droppedActionMessage)
                onDropped?.invoke()
            },
            onAccepted = onAccepted,
            block = block,
        )
    }
}
