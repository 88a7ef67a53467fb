/*
 * Creates a managed Git worktree for a source project and reports its state through a shared
 * status flow. The work runs in two stages: validation and path resolution, then a RESERVED record
 * is written under the repository's cross-process lock so that concurrent creations cannot pick
 * the same worktree name. Next, under a per-id in-process lock plus id and repository
 * cross-process locks, the record moves through CREATING to MATERIALIZED_UNBOUND, the source files
 * are copied or snapshotted, and the record is marked workspacePrepared. If any step inside that
 * second stage fails, the partial worktree is discarded without cancellation before the error
 * propagates.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.worktree.AirManagedWorktreeRequest
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationError
import com.intellij.air.shared.worktree.AirWorktreeCheckout
import com.intellij.air.shared.worktree.AirWorktreeCreationPhase
import com.intellij.air.shared.worktree.AirWorktreeUnsupportedReason
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/**
 * An application-level service whose Git, store, snapshot and root-path collaborators are all
 * injected through the constructor, with the managed root read lazily from managedRootResolver on
 * each creation.
 */
@Service(Service.Level.APP)
class ManagedWorktreeService(
  internal val store: ManagedWorktreeStore,
  internal val git: AirGitWorktreeOperations,
  private val managedRootResolver: () -> Path,
  internal val snapshots: ManagedWorktreeSnapshotService,
) : AirDurableDirectoryOwner {
  /**
   * Holds the status list that the progress sink below rewrites in place; callers only see it
   * through the read-only statuses view.
   */
  private val mutableStatuses = MutableStateFlow<List<ManagedWorktreeStatus>>(emptyList())
  val statuses: StateFlow<List<ManagedWorktreeStatus>> = mutableStatuses.asStateFlow()

  /**
   * Returns statusOf the final entry only after every step has succeeded, running on
   * Dispatchers.IO because nearly every step touches the file system or Git. Expected failures
   * surface as AgentPromptLaunchException carrying a specific AgentPromptLaunchError, and
   * control-flow exceptions such as cancellation are rethrown unwrapped.
   */
  private suspend fun createManagedImpl(
    projectPath: String,
    request: AirManagedWorktreeRequest,
    originProjectId: ProjectId?,
    copySourceChanges: Boolean,
    telemetrySessionId: AgentTelemetrySessionId,
  ): ManagedWorktreeStatus = withContext(Dispatchers.IO) {
    val originProject = resolveOriginProject(originProjectId, projectPath)
    LOG.debug(
      "Creating managed Air worktree: sourceProjectPath=" + projectPath +
      ", originProject=" + (originProject?.locationHash ?: "none") +
      ", sourceRef=" + (request.sourceBranchRef ?: "HEAD") +
      ", detached=" + request.detached
    )
    // Makes the path absolute and normalized first, so a relative projectPath resolves against the
    // process working directory and later startsWith checks compare like forms.
    val sourceProject = Path.of(projectPath).toAbsolutePath().normalize()
    if (!Files.isDirectory(sourceProject)) {
      throw AgentPromptLaunchException(AgentPromptLaunchError.WORKSPACE_PATH_MISSING)
    }
    val configuredRepositoryRoots = configuredRepositoryRoots(originProject)
    val repository = git.repositoryRoot(sourceProject, originProject)
    // Only the two layout reasons matched below abort creation; any other result, including null,
    // falls through to the repository null check.
    val repositoryRelation = resolveWorktreeRepositoryLayoutIssue(sourceProject, repository, configuredRepositoryRoots)
    when (repositoryRelation) {
      AirWorktreeUnsupportedReason.MULTIPLE_GIT_REPOSITORIES -> {
        throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES)
      }
      AirWorktreeUnsupportedReason.PROJECT_OUTSIDE_GIT_REPOSITORY -> {
        throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY)
      }
      else -> Unit
    }
    // The layout check can pass while no repository root was found, so a missing root is still
    // reported here as a Git failure.
    if (repository == null) {
      throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED)
    }
    val resolvedSourceProject = sourceProject.toRealPathOrNormalized()
    val resolvedRepository = repository.toRealPathOrNormalized()
    // Both sides are resolved before comparing, so a project reached through a symlink is still
    // recognised as inside its repository. A mismatch throws IllegalArgumentException rather than
    // a launch exception.
    require(resolvedSourceProject.startsWith(resolvedRepository)) {
      "Source project is outside its Git repository"
    }

    // Creates the managed root if missing and keeps its real path. Launch exceptions pass through
    // unchanged and every other failure becomes WORKTREE_IO_ERROR, the same wrapping pattern used
    // for each guarded step in this method.
    val managedRoot = try {
      val root = managedRootInRepositoryEnvironment(repository, managedRootResolver())
      Files.createDirectories(root)
      root.toRealPath()
    }
    catch (failure: Throwable) {
      rethrowControlFlowException(failure)
      if (failure is AgentPromptLaunchException) {
        throw failure
      }
      throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_IO_ERROR, failure)
    }
    // Yields the archive root to record; it is compared with store.archiveRoot when the entry is
    // built.
    val archiveRoot = try {
      archiveRootInRepositoryEnvironment(repository, store.archiveRoot)
    }
    catch (failure: Throwable) {
      rethrowControlFlowException(failure)
      if (failure is AgentPromptLaunchException) {
        throw failure
      }
      throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_IO_ERROR, failure)
    }
    // This single id keys the stored record, the per-id locks, the temporary checkout and the
    // hidden head, and cleanup discards by it.
    val id = UUID.randomUUID().toString()
    val now = System.currentTimeMillis()

    // A ref that cannot be resolved is reported as WORKTREE_BRANCH_UNAVAILABLE rather than a
    // generic Git error.
    val sourceRevision = try {
      git.sourceRevision(repository, request.sourceBranchRef, originProject)
    }
    catch (failure: Throwable) {
      rethrowControlFlowException(failure)
      if (failure is AgentPromptLaunchException) {
        throw failure
      }
      throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE, failure)
    }
    // An explicit non-HEAD ref is kept as given. Otherwise the source project's current branch is
    // prefixed, for example branch main gives refs/heads/main, and a null current branch leaves
    // this null.
    val sourceBranchRef = when {
      request.sourceBranchRef != null && request.sourceBranchRef != "HEAD" -> request.sourceBranchRef
      else -> git.currentBranch(sourceProject, originProject)?.let { "refs/heads/$it" }
    }
    // Same choice as above but without the refs/heads/ prefix and read from the repository root:
    // with no explicit ref and branch main this is just main.
    val sourceBranch = when {
      request.sourceBranchRef != null && request.sourceBranchRef != "HEAD" -> request.sourceBranchRef
      else -> git.currentBranch(repository, originProject)
    }
    // Reserve the record under the repository lock so concurrent creations cannot pick the same worktree name.
    val (reservation, branchName) = store.withCrossProcessLock(repositoryLockKey(repository)) {
      // Builds and stores the reserved record inside this block and returns it with the allocated
      // branch name as a pair.
      materializeWithinLimit(listOf(sourceProject.toString())) {
        val allocated = try {
          allocateWorktree(managedRoot, repository, request.worktreeName, request.requestedBranchName, request.detached, sourceBranch, originProject)
        }
        catch (failure: Throwable) {
          rethrowControlFlowException(failure)
          if (failure is AgentPromptLaunchException) {
            throw failure
          }
          throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_IO_ERROR, failure)
        }
        // Places the effective project path inside the new worktree according to where the
        // resolved source project sits under the resolved repository root.
        val exactProjectPath = resolveWorktreeProjectPath(
          sourceProject = resolvedSourceProject,
          repositoryRoot = resolvedRepository,
          worktreePath = allocated.path,
        )
        // archiveRootPath is stored only when it differs from the store's default, otherwise null.
        // basePath falls back to the source project path when no origin project is known.
        val initialRecord = ManagedWorktreeEntry(
          id = id,
          repositoryPath = repository.toString(),
          sourceProjectPath = sourceProject.toString(),
          basePath = (originProject?.basePath) ?: sourceProject.toString(),
          effectiveProjectPath = exactProjectPath.toString(),
          worktreeRootPath = allocated.path.toString(),
          managedRootPath = managedRoot.toString(),
          archiveRootPath = archiveRoot.takeIf { it != store.archiveRoot }?.toString(),
          sourceRevision = sourceRevision,
          sourceBranchRef = sourceBranchRef,
          name = allocated.name,
          detached = request.detached,
          lifecycle = ManagedWorktreeLifecycle.RESERVED,
          creationId = request.creationId,
          createdAt = now,
          telemetrySessionId = telemetrySessionId,
        )
        writeAndPublish(initialRecord)
        initialRecord to allocated.branchName
      }
    }
    // entry is reassigned at each lifecycle step; the finally block reads its id for cleanup.
    var entry = reservation
    val worktreeRoot = Path.of(entry.worktreeRootPath)

    // Progress goes only to this creation's status and only while workspacePrepared is false, so
    // updates arriving after preparation is marked done leave the status unchanged.
    val progressSink = ManagedWorktreeCreationProgressSink { progress ->
      mutableStatuses.update { statuses ->
        statuses.map { status ->
          if (status.id.value == id && !status.workspacePrepared) {
            status.copy(progress = progress)
          }
          else {
            status
          }
        }
      }
    }
    progressSink.phase(AirWorktreeCreationPhase.PREPARING_WORKSPACE)
    // Records the failure for the finally block, which runs on success too and must know whether
    // to clean up. Only failures inside the try below reach that cleanup.
    var creationFailure: Throwable? = null
    try {
      // Locks nest as: in-process operation lock for the id, then the id's cross-process lock,
      // then the repository's. coroutineToIndicator lets the blocking Git and copy work inside run
      // with a progress indicator.
      operationLock(id).withLock {
        coroutineToIndicator {
          store.withCrossProcessLock(id) {
            store.withCrossProcessLock(repositoryLockKey(repository)) {
              entry = transition(entry, ManagedWorktreeLifecycle.CREATING)
              // HEAD captured at the start of materialization; it is compared twice later to
              // detect the source moving during preparation.
              val sourceHead = try {
                git.exactRevision(repository, "HEAD", originProject)
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure)
              }
              // The source ref is resolved again under the locks, because the revision read before
              // the reservation may be stale; this value replaces entry.sourceRevision below.
              val creationHead = try {
                git.sourceRevision(repository, request.sourceBranchRef, originProject)
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE, failure)
              }
              val checkout = try {
                git.temporaryCheckout(repository, creationHead, id, originProject, branchName, request.detached, sourceBranch)
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                // Maps a failure to a launch error. Any exception that is not a branch validation
                // failure becomes BRANCH_UNAVAILABLE, an ALREADY_EXISTS validation error becomes
                // BRANCH_ALREADY_EXISTS, and every other validation error becomes
                // GIT_OPERATION_FAILED.
                val error = when ((failure as? AirWorktreeBranchValidationException)?.error) {
                  null -> AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE
                  AirWorktreeBranchValidationError.ALREADY_EXISTS -> AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS
                  else -> AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED
                }
                throw AgentPromptLaunchException(error, failure)
              }
              // The branch details are written before git.create, so the stored record names the
              // branch before the worktree exists on disk.
              val newBranch = checkout as? AirWorktreeCheckout.NewBranch
              entry = entry.copy(
                sourceRevision = creationHead,
                branchName = newBranch?.branchName,
                createdBranch = checkout is AirWorktreeCheckout.NewBranch,
              )
              writeAndPublish(entry)

              val created = try {
                git.create(repository, worktreeRoot, checkout, originProject, progressSink)
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure)
              }
              if (originProject != null) {
                // The open repository is refreshed only when an origin project is known.
                refreshOpenGitRepository(originProject, repository)
              }
              // Values reported by the created worktree override those from the checkout:
              // createdBranch now depends only on whether a branch name came back.
              entry = entry.copy(
                sourceRevision = created.exactRevision,
                exactRevision = created.exactRevision,
                branchName = created.branchName,
                createdBranch = created.branchName != null,
                lifecycle = ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND,
                materializedAt = System.currentTimeMillis(),
              )
              try {
                // The hidden head must be updated before the MATERIALIZED_UNBOUND entry is
                // written, so that state is never persisted when this call fails.
                git.updateHiddenHead(repository, id, created.exactRevision, originProject)
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure)
              }
              writeAndPublish(entry)
              propagateManagedWorktreeTrust(entry, originProject)

              val headBeforeCopy = try {
                git.exactRevision(repository, "HEAD", originProject)
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure)
              }
              // The source HEAD must not move while the worktree is prepared, and copied changes must match the checkout.
              if (headBeforeCopy != sourceHead || (copySourceChanges && creationHead != sourceHead)) {
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED)
              }
              val includedPaths = try {
                // When source changes are copied, the source repository itself is snapshotted,
                // using a copy of the entry pointed at the source paths, and that snapshot is
                // restored into the worktree. Otherwise only the included files are copied across.
                // Either way the included paths are returned for the final capture.
                if (copySourceChanges) {
                  val excludedWorktrees = git.nestedRegisteredWorktrees(repository, originProject)
                  val paths = git.worktreeIncludedFiles(repository, originProject, excludedWorktrees)
                  snapshots.capture(
                    entry.copy(effectiveProjectPath = sourceProject.toString(), worktreeRootPath = repository.toString()),
                    originProject,
                    progressSink,
                    paths,
                    excludedWorktrees,
                  )
                  snapshots.restore(entry, originProject, progressSink)
                  paths
                }
                else {
                  snapshots.copyIncludedFiles(repository, worktreeRoot, originProject, progressSink)
                }
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED, failure)
              }
              val headAfterCopy = try {
                git.exactRevision(repository, "HEAD", originProject)
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED, failure)
              }
              // Checked again after copying, since a HEAD that moved during the copy could leave
              // the worktree with changes from a different commit.
              if (headAfterCopy != sourceHead) {
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED)
              }
              try {
                // Snapshots the new worktree itself over the same included paths, giving a
                // baseline taken after the copy.
                snapshots.capture(entry, originProject, progressSink, includedPaths)
              }
              catch (failure: Throwable) {
                rethrowControlFlowException(failure)
                if (failure is AgentPromptLaunchException) {
                  throw failure
                }
                throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED, failure)
              }
              progressSink.phase(AirWorktreeCreationPhase.VERIFYING_WORKSPACE)
              // Setting workspacePrepared also stops the progress sink from changing this status.
              entry = entry.copy(workspacePrepared = true)
              writeAndPublish(entry)
            }
          }
        }
      }
      // The status and the catalog refresh come after all locks are released, covering both the
      // source project and the new worktree path.
      val status = statusOf(entry)
      requestProjectCatalogRefresh(setOf(sourceProject.toString(), status.worktreePath), reason = "managed_worktree_created")
      LOG.debug(
        "Managed Air worktree created: " +
        "id=" + status.id.value +
        ", sourceProjectPath=" + sourceProject +
        ", effectiveProjectPath=" + status.worktreePath +
        ", revision=" + status.exactRevision +
        ", lifecycle=" + status.lifecycle
      )
      status
    }
    catch (error: Throwable) {
      // The failure is recorded before rethrowControlFlowException, so cancellation still triggers
      // cleanup while skipping the warning log.
      creationFailure = error
      rethrowControlFlowException(error)
      LOG.warn("Cannot create managed Air worktree: id=$id, sourceProjectPath=$sourceProject", error)
      throw error
    }
    finally {
      val error = creationFailure
      if (error != null) {
        // Clean up the partially created worktree even if the caller was cancelled.
        withContext(NonCancellable + Dispatchers.IO) {
          try {
            // Runs in NonCancellable so cleanup finishes even if the caller was cancelled. A
            // failing discard is attached as suppressed, so the original creation error is the one
            // rethrown.
            discard(entry.id, originProjectId, createdProjects = emptyArray(), originProjectBasePath = originProject?.basePath, telemetrySessionId = null)
          }
          catch (discardFailure: Throwable) {
            error.addSuppressed(discardFailure)
          }
        }
      }
    }
  }
}
