/*
 * Builds the session banner for one managed worktree from its status, an optional working-tree
 * snapshot and Git queries made through the service. The worktree repository and snapshot give the
 * commit boundary and the local changes. The cherry-pick target repository, when resolved, decides
 * whether the target has new commits and whether cherry-pick is offered. Any failure is logged and
 * yields no banner.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceKind
import com.intellij.air.shared.worktree.AirWorktreeDiffStat
import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project
import java.nio.file.Path

internal class SessionBannerDataLoader(
    private val status: ManagedWorktreeStatus,
    private val snapshot: WorkspaceWorkingTreeSnapshot?,
    private val service: ManagedWorktreeService,
    private val project: Project,
) {

    /**
     * Loads Git facts for one managed worktree session. Missing target Git metadata disables
     * cherry-pick. Source-branch load failures hide the session banner rather than showing a
     * misleading clean state.
     */
    suspend fun load(): AirWorktreeSessionBannerData? {
        return try {
            val sourceRepository = openWorktreeRepository(Path.of(status.worktreeRootPath))
            // A detached snapshot pins the boundary to its recorded revision. Otherwise the
            // repository's current revision is used, which stays null if the repository cannot be
            // opened.
            val targetBoundaryRevision = when (snapshot?.sourceKind) {
                WorkspaceWorkingTreeSourceKind.DETACHED -> snapshot?.repositoryRevision
                else -> sourceRepository?.currentRevision
            }
            val targetRoot = service.resolveCherryPickTarget(status, project)
            val targetRepository = targetRoot?.let { openWorktreeRepository(it)?.info }
            // Only an available snapshot is kept here, so an unavailable one reports no
            // uncommitted changes and no diff stat.
            val changesStatus = snapshot?.takeIf { it.availability == WorkingTreeAvailability.AVAILABLE }
            val allChangeLines = snapshot?.allLineCountsProvider?.invoke()
            val commitCounts = service.commitCounts
            val commitCount = commitCounts.count(
                root = Path.of(status.worktreeRootPath),
                oldRevision = status.exactRevision,
                newRevision = targetBoundaryRevision,
                project = project,
            )
            // Counts commits from the worktree's exact revision to the target's current revision.
            // A missing target or revision leaves this null, which the banner reads as no new
            // changes.
            val newChangesOnTarget = targetRepository?.currentRevision?.let { boundary ->
                commitCounts.count(
                    root = Path.of(status.worktreeRootPath),
                    oldRevision = status.exactRevision,
                    newRevision = boundary,
                    project = project,
                )
            }
            val sourceBranch = sourceRepository?.currentBranchName ?: status.branchName
            // Line totals are shown only for an available and complete snapshot, so a partial scan
            // never presents an undercounted diff.
            val diffStat = allChangeLines
                ?.takeIf {
                    changesStatus?.availability == WorkingTreeAvailability.AVAILABLE &&
                        changesStatus.completeness == WorkingTreeCompleteness.COMPLETE
                }
                ?.let { AirWorktreeDiffStat(additions = it.additions, deletions = it.deletions) }
            AirWorktreeSessionBannerData(
                sourceBranch = sourceBranch,
                diffStat = diffStat,
                commitCount = commitCount,
                hasNewChangesOnTarget = newChangesOnTarget?.let { it > 0L } ?: false,
                hasUncommittedChanges = changesStatus?.changes?.isNotEmpty() ?: false,
                canCherryPickToSourceBranch = targetRepository?.currentBranch != null,
            )
        } catch (error: Throwable) {
            // Control-flow exceptions such as cancellation are rethrown before logging, so only
            // real failures turn into a hidden banner.
            rethrowControlFlowException(error)
            LOG.warn(
                "Cannot load managed AIR worktree session banner data: id=${status.id.value}, " +
                    "worktreePath=${status.worktreePath}, worktreeRootPath=${status.worktreeRootPath}",
                error,
            )
            null
        }
    }
}
