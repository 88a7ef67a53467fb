/*
 * Backend side of the thread GUI API: it resolves a GUI thread ref to a session, reads that
 * session log's projection, and answers from the projection's runtime binding. When a required
 * piece is absent, such as the project, the session, the binding, a field or the results-branch
 * operations, the methods return null or do nothing instead of throwing. Results-branch work is
 * delegated to AirCloudResultsBranchOperations, resolved on each call, and problems are reported
 * through the shared LOG. Rollback reuses sendPrompt, sending a slash command chosen for the
 * report.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.acp.api.AirCloudResultsBranchOperations
import com.intellij.air.acp.api.AirCloudResultsBranchOutcome
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiResultsBranchDiff
import com.intellij.air.shared.session.view.gui.ThreadGuiResultsBranchDiffFile
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

internal class BackendThreadGuiApi : ThreadGuiApi {
    private companion object {
        internal val LOG = Logger.getInstance(BackendThreadGuiApi::class.java)
    }

    /**
     * Returns null when the mutation succeeded; otherwise logs a warning tagged with the local
     * session id, queue item and attempt, and returns the refusal reason, so a non-null result
     * always means failure.
     */
    private fun warnIfRefused(
        session: SessionRef,
        action: String,
        queueItemId: String,
        unconfirmedAttemptId: String,
        result: ThreadGuiFollowUpQueueMutationResult,
    ): String? {
        if (result.success) return null
        // A failed result without an error falls back to the literal "refused", so the reason is
        // never null.
        val refusal = result.error?.name ?: "refused"
        LOG.warn("[${session.localSessionId.value}] $action of unconfirmed follow-up $queueItemId (attempt $unconfirmedAttemptId) was refused: $refusal")
        return refusal
    }

    // ── Restore ───────────────────────────────────────────────────────────────

    private suspend fun rollbackTurnFileChanges(ref: ThreadGuiRef, session: SessionRef, reportId: String) {
        val log = session.getSessionLog()
        val projection = log.projection(ref.threadId())
        // A report with no rollback command leaves the thread untouched and sends no prompt.
        val command = rollbackCommandForReport(projection, reportId) ?: return
        // One leading slash is stripped and one added, so "undo" and "/undo" both produce "/undo".
        sendPrompt(ref, ThreadGuiSendPromptRequest("/${command.removePrefix("/")}"))
    }

    // ── Results-branch requests ───────────────────────────────────────────────

    private suspend fun openResultsBranchLog(
        project: Project,
        action: ThreadGuiRequestAction.OpenResultsBranchLog,
    ) {
        // With no operations implementation available, the request is dropped without logging.
        val operations = AirCloudResultsBranchOperations.resolveOrNull() ?: return
        val outcome = operations.openLog(
            project,
            action.repositoryUrl,
            action.branchName,
            action.commitHash,
        )
        // Only a Failed outcome is logged; any other outcome is accepted silently.
        if (outcome is AirCloudResultsBranchOutcome.Failed) {
            LOG.warn("Failed to open results-branch log: ${outcome.message}")
        }
    }

    // ── Detail requests ───────────────────────────────────────────────────────

    override suspend fun cloudSessionUrl(ref: ThreadGuiRef): String? {
        val session = ref.sessionRefOrNull() ?: return null
        // The projection is keyed by the session id here, while rollback uses the ref's thread id;
        // a session without a runtime binding yields null.
        val binding = session.getSessionLog().projection(session.getSessionId()).runtimeBinding
        return binding?.cloudSessionUrl()
    }

    override suspend fun loadResultsBranchDiff(ref: ThreadGuiRef): ThreadGuiResultsBranchDiff? {
        // Read-only projections never get a diff, even when the binding has results data.
        if (ref.isReadOnlyProjection) return null
        val project = ref.project() ?: return null
        val session = ref.sessionRefOrNull() ?: return null
        val runtimeBinding = session.getSessionLog()
            .projection(session.getSessionId()).runtimeBinding ?: return null
        // All four results-branch coordinates are required; if any one is null, no diff is loaded.
        val repositoryUrl = runtimeBinding.resultsRepositoryUrl ?: return null
        val branchName = runtimeBinding.resultsBranchName ?: return null
        val commitHash = runtimeBinding.resultsCommitHash ?: return null
        val baseCommitHash = runtimeBinding.resultsBaseCommitHash ?: return null

        val operations = AirCloudResultsBranchOperations.resolveOrNull() ?: return null
        val diff = operations.loadDiff(
            project,
            repositoryUrl = repositoryUrl,
            branchName = branchName,
            commitHash = commitHash,
            baseCommitHash = baseCommitHash,
        ) ?: return null

        return ThreadGuiResultsBranchDiff(
            files = diff.files.map { file ->
                val after = file.afterPath
                val afterText = file.afterContent
                ThreadGuiResultsBranchDiffFile(
                    beforePath = file.beforePath,
                    afterPath = after,
                    beforeContent = file.beforeContent,
                    afterContent = afterText,
                    highlightFileId = if (after != null && afterText != null) {
                        // A highlight id is resolved only when both the after path and after
                        // content exist, so deleted files get null.
                        resolveHighlightFileId(after, afterText)
                    } else {
                        null
                    },
                )
            },
        )
    }
}
