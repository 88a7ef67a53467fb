/*
 * Creates a managed Git worktree for a source project as an extension of ManagedWorktreeService,
 * then returns its status. The path first checks the project and its repository, picks an id and a
 * worktree path, and reserves a RESERVED record. Then, under an in-process operation lock and two
 * cross-process locks (one for the id, one for the repository), the record moves to CREATING, then
 * MATERIALIZED_UNBOUND, and finally to workspacePrepared; each stage is written and published as
 * it is reached. Progress values flow into mutableStatuses through a sink. If anything fails
 * inside the locked section, a non-cancellable cleanup takes the same locks again, marks the
 * record CLEANUP_REQUIRED, removes what was built, and drops the id from activeCreationIds and the
 * maintenance statuses.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.worktree.AirManagedWorktreeRequest
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationError
import com.intellij.air.shared.worktree.AirWorktreeCheckout
import com.intellij.air.shared.worktree.AirWorktreeCreationPhase
import com.intellij.air.shared.worktree.AirWorktreeUnsupportedReason
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

/**
 * Each failure from a collaborator is wrapped in an AgentPromptLaunchException that carries the
 * error code of its step, unless it is already one. Control-flow exceptions are rethrown first, so
 * cancellation is never wrapped. copySourceChanges chooses between carrying over the source's
 * uncommitted changes and copying only the included files.
 */
internal suspend fun ManagedWorktreeService.createManagedImpl2(
    originProjectId: ProjectId,
    projectPath: String,
    request: AirManagedWorktreeRequest,
    copySourceChanges: Boolean,
): ManagedWorktreeStatus {
    // May be null; later uses fall back to the source path, for example for sourceBasePath.
    val originProject = resolveOriginProject(originProjectId, projectPath)
    LOG.debug(
        "Creating managed AIR worktree: sourceProjectPath=$projectPath, originProject=${originProject?.locationHash ?: "none"}, " +
            "sourceRef=${request.sourceBranchRef ?: "HEAD"}, detached=${request.detached}"
    )
    // This absolute, normalized path is used for the directory check, for the prefix check against
    // the repository root, and as the path stored in the record.
    val sourceProject = Path.of(projectPath).toAbsolutePath().normalize()
    if (!Files.isDirectory(sourceProject)) {
        throw AgentPromptLaunchException(AgentPromptLaunchError.WORKSPACE_PATH_MISSING)
    }
    val configuredRepositories = configuredRepositoryRoots(originProject)
    val resolved = git.repositoryRoot(sourceProject, originProject)
    // The layout check runs even when no repository root was found. Reasons other than the two
    // listed fall through, and a missing root then fails on the next statement with a generic Git
    // error.
    when (resolveWorktreeRepositoryLayoutIssue(sourceProject, resolved, configuredRepositories)) {
        AirWorktreeUnsupportedReason.MULTIPLE_GIT_REPOSITORIES ->
            throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES)

        AirWorktreeUnsupportedReason.PROJECT_OUTSIDE_GIT_REPOSITORY ->
            throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY)

        else -> Unit
    }
    val repository = resolved ?: throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED)
    // This check comes before the try block, like everything up to the reservation. A failure here
    // propagates as an IllegalArgumentException, is not wrapped, and starts no cleanup.
    require(sourceProject.startsWith(repository)) { "Source project is outside its Git repository" }
    val managedRoot = try {
        // The directories are created first so that toRealPath can resolve the root, including
        // symlinks, into the canonical path stored as gitAdminRoot.
        managedRootResolver().also(Files::createDirectories).toRealPath()
    } catch (failure: Throwable) {
        failure.rethrowControlFlowException()
        throw (failure as? AgentPromptLaunchException
            ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_IO_ERROR, failure))
    }
    // One random id keys the record, the operation lock, the per-id cross-process lock, the
    // temporary checkout and the hidden head update.
    val id = UUID.randomUUID().toString()
    val worktreeRoot = try {
        allocatePath(managedRoot, repository, id)
    } catch (failure: Throwable) {
        failure.rethrowControlFlowException()
        throw (failure as? AgentPromptLaunchException
            ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_IO_ERROR, failure))
    }
    val effectiveProjectPath = resolveWorktreeProjectPath(sourceProject, repository, worktreeRoot)
    val now = System.currentTimeMillis()
    // Resolved before any lock is held, so it serves only as an initial value. It is resolved
    // again as creationHead under the locks, and that result replaces it.
    val sourceRevision = try {
        git.sourceRevision(repository, request.sourceBranchRef, originProject)
    } catch (failure: Throwable) {
        failure.rethrowControlFlowException()
        throw (failure as? AgentPromptLaunchException
            ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE, failure))
    }
    // A ref of "HEAD" counts as no explicit ref. For example, with no ref and a current branch
    // "main", the result is "refs/heads/main". If no current branch is reported, the value is
    // null.
    val sourceBranchRef = request.sourceBranchRef
        ?.takeIf { it != "HEAD" }
        ?: git.currentBranch(sourceProject, originProject)?.let { "refs/heads/$it" }
    // This is a var because each stage replaces it. The cleanup in the finally block reads
    // whatever stage was last assigned.
    var record = ManagedWorktreeEntry(
        id = id,
        repositoryRoot = repository.toString(),
        sourceProjectPath = sourceProject.toString(),
        sourceBasePath = originProject?.basePath ?: sourceProject.toString(),
        effectiveProjectPath = effectiveProjectPath.toString(),
        worktreePath = worktreeRoot.toString(),
        gitAdminRoot = managedRoot.toString(),
        sourceRevision = sourceRevision,
        sourceBranchRef = sourceBranchRef,
        detached = request.detached,
        lifecycle = ManagedWorktreeLifecycle.RESERVED,
        createdAtEpochMillis = now,
        creationId = request.creationId,
    )
    // This happens outside the try, so a rejected reservation is not cleaned up here.
    reserveWithinMaterializedLimit(record)
    // The sink changes only this id's status, and only while workspacePrepared is false. After the
    // final stage is published, later progress values are dropped.
    val progress = ManagedWorktreeCreationProgressSink { value ->
        mutableStatuses.update { statuses ->
            statuses.map { status ->
                if (status.id.value == id && !status.workspacePrepared) status.copy(creationProgress = value)
                else status
            }
        }
    }
    progress.phase(AirWorktreeCreationPhase.PREPARING_WORKSPACE)
    try {
        // The locks are taken in this order: operation lock, then indicator bridge, then id lock,
        // then repository lock. The cleanup path takes them in the same order.
        operationLock(id).withLock {
            coroutineToIndicator {
                store.withCrossProcessLock(id) {
                    store.withCrossProcessLock(repositoryLockKey(repository)) {
                        record = transition(record, ManagedWorktreeLifecycle.CREATING)
                        // The repository HEAD is captured under the locks as a baseline. The later
                        // checks compare against it to detect that the source checkout moved
                        // during creation.
                        val sourceHead = try {
                            git.exactRevision(repository, "HEAD", originProject)
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure))
                        }
                        val creationHead = try {
                            git.sourceRevision(repository, request.sourceBranchRef, originProject)
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE, failure))
                        }
                        val checkout = try {
                            // Unlike sourceBranchRef above, this uses the bare branch name and
                            // asks the repository root rather than the source project.
                            val sourceBranch = request.sourceBranchRef?.takeIf { it != "HEAD" }
                                ?: git.currentBranch(repository, originProject)
                            git.temporaryCheckout(
                                repository,
                                creationHead,
                                id,
                                originProject,
                                request.requestedBranchName,
                                request.detached,
                                sourceBranch,
                            )
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(
                                    when ((failure as? AirWorktreeBranchValidationException)?.error) {
                                        null -> AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE
                                        AirWorktreeBranchValidationError.ALREADY_EXISTS -> AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS
                                        else -> AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED
                                    },
                                    failure,
                                ))
                        }
                        // The branch details are persisted before git.create runs, so a cleanup
                        // after a failed create can see which branch was planned.
                        record = record.copy(
                            sourceRevision = creationHead,
                            branchName = (checkout as? AirWorktreeCheckout.NewBranch)?.branchName,
                            branchCreated = checkout is AirWorktreeCheckout.NewBranch,
                        )
                        writeAndPublish(record)
                        val created = try {
                            git.create(repository, worktreeRoot, checkout, originProject, progress)
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure))
                        }
                        // The result of the create is final: its revision replaces creationHead,
                        // and branchCreated follows only from whether a branch name came back.
                        record = record.copy(
                            sourceRevision = created.exactRevision,
                            branchName = created.branchName,
                            branchCreated = created.branchName != null,
                            lifecycle = ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND,
                            updatedAtEpochMillis = System.currentTimeMillis(),
                        )
                        // The lifecycle in memory is already MATERIALIZED_UNBOUND here but not yet
                        // written. If this call fails, the cleanup still starts from that
                        // in-memory record.
                        try {
                            git.updateHiddenHead(repository, id, created.exactRevision, originProject)
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure))
                        }
                        writeAndPublish(record)
                        propagateManagedWorktreeTrust(record, originProject)
                        val headBeforeCopy = try {
                            git.exactRevision(repository, "HEAD", originProject)
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure))
                        }
                        // Creation stops if HEAD moved since the baseline. It also stops when
                        // changes are to be copied but the worktree was not created from the
                        // source HEAD. For example, with ref "feature" at abc and HEAD at def,
                        // copySourceChanges=true fails with SOURCE_STATE_CHANGED.
                        if (headBeforeCopy != sourceHead || (copySourceChanges && creationHead != sourceHead)) {
                            throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED)
                        }
                        val includedPaths = try {
                            if (copySourceChanges) {
                                val paths = git.worktreeIncludedFiles(
                                    repository,
                                    originProject,
                                    git.nestedRegisteredWorktrees(repository, originProject),
                                )
                                // Capture the source checkout's changes and restore them into the new worktree.
                                snapshots.capture(
                                    record.copy(
                                        effectiveProjectPath = sourceProject.toString(),
                                        worktreePath = repository.toString(),
                                    ),
                                    originProject,
                                    progress,
                                    paths,
                                )
                                // The restore receives the unmodified record, so it targets the
                                // new worktree path.
                                snapshots.restore(record, originProject, progress)
                                paths
                            } else {
                                // Without copying changes, the included paths come from this copy
                                // step instead.
                                snapshots.copyIncludedFiles(repository, worktreeRoot, originProject, progress)
                            }
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED, failure))
                        }
                        val headAfterCopy = try {
                            git.exactRevision(repository, "HEAD", originProject)
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure))
                        }
                        // A second check that HEAD did not move while the files were copied, which
                        // can take time.
                        if (headAfterCopy != sourceHead) {
                            throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED)
                        }
                        try {
                            // A snapshot of the new worktree is taken with the same included paths
                            // once its contents are in place.
                            snapshots.capture(record, originProject, progress, includedPaths)
                        } catch (failure: Throwable) {
                            failure.rethrowControlFlowException()
                            throw (failure as? AgentPromptLaunchException
                                ?: AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED, failure))
                        }
                        progress.phase(AirWorktreeCreationPhase.VERIFYING_WORKSPACE)
                        // Setting this flag also stops the progress sink from changing this status
                        // any further.
                        record = record.copy(workspacePrepared = true)
                        writeAndPublish(record)
                    }
                }
            }
        }
        // The status is built outside the locks. Both the source path and the worktree path are
        // refreshed in the catalog.
        val status = statusOf(record)
        requestProjectCatalogRefresh(
            setOf(sourceProject.toString(), status.worktreePath),
            reason = "managed_worktree_created",
        )
        LOG.debug(
            "Managed AIR worktree created: id=${status.id.value}, sourceProjectPath=$sourceProject, " +
                "effectiveProjectPath=${status.worktreePath}, revision=${status.exactRevision}, lifecycle=${status.lifecycle}"
        )
        return status
    } catch (cause: Throwable) {
        try {
            cause.rethrowControlFlowException()
            LOG.warn("Cannot create managed AIR worktree: id=$id, sourceProjectPath=$sourceProject", cause)
            throw cause
        } finally {
            // NonCancellable lets the cleanup suspend and take locks even when the caller's
            // coroutine was cancelled.
            withContext(NonCancellable + Dispatchers.IO) {
                operationLock(record.id).withLock {
                    // If taking the locks or the indicator bridge fails, that failure is attached
                    // to the original cause as suppressed instead of replacing it.
                    runCatching {
                        coroutineToIndicator {
                            store.withCrossProcessLock(record.id) {
                                store.withCrossProcessLock(repositoryLockKey(Path.of(record.repositoryRoot))) {
                                    // The record is marked CLEANUP_REQUIRED with the user message
                                    // of the failure before any removal, so a record that fails to
                                    // clean up stays marked.
                                    val current = transition(
                                        record,
                                        ManagedWorktreeLifecycle.CLEANUP_REQUIRED,
                                        cause.userMessage(),
                                    )
                                    runCatching {
                                        cleanupFailedCreation(
                                            git = git,
                                            directory = directory,
                                            snapshots = snapshots,
                                            chats = chats,
                                            entry = current,
                                            sourceProjectPath = Path.of(record.sourceProjectPath),
                                            trustRequested = current.trustRequested,
                                            originProject = originProject,
                                        )
                                        deleteRecord(current)
                                    }.onFailure { cleanupFailure ->
                                        cleanupFailure.rethrowControlFlowException()
                                        LOG.warn(
                                            "Cannot clean up failed managed AIR worktree: id=${record.id}, sourceProjectPath=${record.sourceProjectPath}",
                                            cleanupFailure.apply { addSuppressed(cause) },
                                        )
                                        cause.addSuppressed(cleanupFailure)
                                    }
                                    // This runs even when the cleanup failed, but not when the
                                    // transition above throws.
                                    activeCreationIds.remove(record.id)
                                    mutableMaintenanceStatuses.update { statuses -> statuses - record.id }
                                }
                            }
                        }
                    }.onFailure { cause.addSuppressed(it) }
                }
            }
        }
    }
}
