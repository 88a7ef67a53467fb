/*
 * Pushes one worktree branch to a remote, but only while the repository's HEAD, current branch and
 * remotes still match a snapshot taken when the operation was built. The suspend `push` resolves
 * the target's old hash and the source's exact revision. It runs the blocking `push` under a
 * progress indicator, then records a PUSH operation with the managed worktree service when the
 * push moved something. The blocking `push` pins a branch source to the snapshot head, runs a
 * single-repository `GitPushOperation`, optionally sets upstream after rechecking the snapshot,
 * and maps the outcome to a success or a failure kind.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.worktree.AirGitWorktreeOperations
import com.intellij.air.backend.worktree.ManagedWorktreeService
import com.intellij.air.shared.worktree.AirWorktreeOperationKind
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.dvcs.push.PushSpec
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import git4idea.GitLocalBranch
import git4idea.commands.Git
import git4idea.push.GitPushOperation
import git4idea.push.GitPushRepoResult
import git4idea.push.GitPushSource
import git4idea.push.GitPushSupport
import git4idea.push.GitPushTarget
import git4idea.repo.GitRemote
import git4idea.repo.GitRepository
import java.nio.file.Path

/**
 * The default arguments read HEAD, branch and remotes when the object is constructed, so those
 * values are the baseline that every later staleness check compares against.
 */
internal class AirWorktreePushOperation(
    private val project: Project,
    private val repository: GitRepository,
    private val support: GitPushSupport,
    private val spec: PushSpec<GitPushSource, GitPushTarget>,
    private val options: AirWorktreePushOptions,
    private val force: Boolean,
    private val expectedHead: String? = repository.currentRevision,
    private val expectedBranch: GitLocalBranch? = repository.currentBranch,
    private val expectedRemotes: List<GitRemote> = repository.remotes.toList(),
) {
    suspend fun push(
        managed: ManagedWorktreeService,
        status: ManagedWorktreeStatus,
    ): AirWorktreeSessionOperationResult {
        val targetBranch = spec.target.branch
        // The repository's hash for the target branch is used when known; otherwise, for example
        // for a branch not yet on the remote, it falls back to the status revision.
        val before = repository.branches.getHash(targetBranch)?.asString() ?: status.exactRevision
        val after = coroutineToIndicator {
            AirGitWorktreeOperations.getInstance()
                .exactRevision(Path.of(status.worktreeRootPath), spec.source.revision, project)
        }
        val result = coroutineToIndicator { push() }
        // Nothing is recorded for a failed push or when the target already held the source
        // revision, for example an up-to-date push where before equals after.
        if (!result.successful || before == after) return result
        val recorded = managed.recordOperation(
            status,
            project,
            AirWorktreeOperationKind.PUSH,
            before,
            after,
            spec.source.branch?.name ?: after.take(8),
            targetBranch.nameForLocalOperations,
        )
        // A failed recording keeps the push outcome but marks the result as an application
        // failure.
        return result.copy(applicationFailure = !recorded)
    }

    fun push(): AirWorktreeSessionOperationResult {
        // Refreshes cached repository state first, so the comparison below sees changes made
        // outside this object.
        repository.update()
        // Refuse to push if HEAD, branch or remotes changed since the operation was prepared
        if (repository.currentRevision != expectedHead ||
            repository.currentBranch != expectedBranch ||
            !hasExpectedRemotes()
        ) {
            return AirWorktreeSessionOperationResult(
                failure = AirWorktreeSessionOperationFailure.STALE_STATE,
            )
        }
        val sourceBranch = spec.source.branch
        // Pin the pushed branch to the expected revision
        val source =
            if (spec.source.isBranchRef && sourceBranch != null) {
                // Pinning the ref to the snapshot head pushes exactly the validated commit.
                // `checkNotNull` throws if no revision was captured.
                GitPushSource.createRef(sourceBranch, checkNotNull(expectedHead))
            } else {
                spec.source
            }
        // Decided from the original source before the push runs.
        val setUpstream = spec.target.shouldSetUpstream(spec.source, repository)
        val operation =
            object : GitPushOperation(
                project,
                support,
                mapOf(repository to PushSpec(source, spec.target)),
                options.tagMode(),
                force,
                options.skipHook(),
            ) {}
        val execution = operation.execute()
        // A missing entry gives a null type, which falls to PUSH_FAILED with a null message.
        val result = execution.results[repository]
        return when (result?.type) {
            GitPushRepoResult.Type.SUCCESS,
            GitPushRepoResult.Type.NEW_BRANCH,
            GitPushRepoResult.Type.UP_TO_DATE,
            GitPushRepoResult.Type.FORCED,
            -> {
                if (setUpstream) {
                    // The remote is already updated here, so a worktree change during the push
                    // only skips upstream setup and reports it as a separate failure.
                    if (
                        repository.currentBranch != expectedBranch ||
                            repository.currentRevision != expectedHead ||
                            !hasExpectedRemotes()
                    ) {
                        return AirWorktreeSessionOperationResult(
                            failure = AirWorktreeSessionOperationFailure.PUSH_UPSTREAM_FAILED,
                            message = "The push succeeded, but the worktree changed before upstream setup",
                        )
                    }
                    val tracking =
                        Git.getInstance().setUpstream(repository, spec.target.branch.nameForLocalOperations, checkNotNull(sourceBranch).name)
                    // Refreshes state after changing tracking config, whether or not the command
                    // succeeded.
                    repository.update()
                    if (!tracking.success()) {
                        AirWorktreeSessionOperationResult(
                            failure = AirWorktreeSessionOperationFailure.PUSH_UPSTREAM_FAILED,
                            message = "The push succeeded, but upstream setup failed: ${tracking.errorOutputAsJoinedString}",
                        )
                    } else {
                        AirWorktreeSessionOperationResult(true)
                    }
                } else {
                    AirWorktreeSessionOperationResult(true)
                }
            }
            else -> AirWorktreeSessionOperationResult(
                failure = AirWorktreeSessionOperationFailure.PUSH_FAILED,
                message = result?.error,
            )
        }
    }

    /**
     * Remotes match only when the counts are equal and each expected name has identical URLs, push
     * URLs and fetch and push refspecs. For example, an expected `[origin]` against a current
     * `[origin, upstream]` fails on size, 1 versus 2.
     */
    private fun hasExpectedRemotes(): Boolean {
        val current = repository.remotes.associateBy { it.name }
        return current.size == expectedRemotes.size &&
            expectedRemotes.all { expected ->
                val actual = current[expected.name] ?: return@all false
                actual.urls == expected.urls &&
                    actual.pushUrls.toList() == expected.pushUrls.toList() &&
                    actual.fetchRefSpecs == expected.fetchRefSpecs &&
                    actual.pushRefSpecs == expected.pushRefSpecs
            }
    }
}
