/*
 * Application-wide service that serializes worktree work with coroutine mutexes, one map each
 * keyed by worktree session id, by the repository's Git common directory and by the normalized
 * worktree path. All three maps share a single monitor. Worktree records are matched to an already
 * open project with the same normalized base path, and a project is opened when none matches. A
 * fallback Git service forwards read-only queries to the worktree Git service when it is present
 * and fails patch or integration requests otherwise. A wrapper reports one telemetry result per
 * operation.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.ide.impl.OpenProjectTask
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.util.io.systemIndependentPath
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex

@Service(Service.Level.APP)
class ManagedWorktreeService {
  /**
   * One monitor guards all three HashMaps, because they are not thread-safe, and getOrPut must be
   * atomic so that concurrent callers for one key get the same Mutex.
   */
  private val operationMutationLockLock = Any()
  private val operationMutationLocks = hashMapOf<String, Mutex>()
  private val repositoryOperationLocks = hashMapOf<String, Mutex>()
  private val projectOpenLocks = hashMapOf<String, Mutex>()
  private val internalLog = thisLogger()

  /**
   * Open projects are compared by basePath after persistedPath normalization, skipping disposed
   * projects and the excluded one. Two matches throw IllegalStateException from check. One match
   * is returned. With no match, the project is opened from the normalized path.
   */
  private val projectOpenResolver: ((String, Project?) -> Project?) = { worktreePath, excludedProject ->
    val normalizedPath = ManagedWorktreePaths.persistedPath(Path.of(worktreePath)).systemIndependentPath
    val matchingProjects = ProjectManager.getInstance().openProjects.filter { project ->
      !project.isDisposed &&
      project !== excludedProject &&
      project.basePath == normalizedPath
    }
    check(matchingProjects.size <= 1) {
      "Multiple open projects already use managed worktree path '$normalizedPath'."
    }
    matchingProjects.singleOrNull() ?: ProjectManagerEx.getInstanceEx().openProject(
      Path.of(normalizedPath),
      OpenProjectTask(isNewProject = false)
    )
  }
  private var coordinator: ManagedWorktreeCoordinator? = null
  private val rollbackHistoryRefreshTracker = WorktreeRollbackHistoryRefreshTrigger()

  private fun resolveRecordProject(record: ManagedWorktreeRecord, excludingProject: Project?): Project? {
    return projectOpenResolver(record.worktreePath, excludingProject)
  }

  /**
   * The when covers both subtypes without an else, so adding a subtype makes this stop compiling
   * until it is handled.
   */
  private val AgentTelemetryRecordContext.recordId: String
    get() = when (this) {
      is AgentTelemetryRecordContext.Branch -> recordId
      is AgentTelemetryRecordContext.Worktree -> recordId
    }

  /**
   * Branch and state queries forward to workspaceGitServiceIfAvailable() and yield null or false
   * when it is absent. Patch preparation and opening an integration candidate always throw
   * IllegalStateException. Closing a candidate does nothing.
   */
  private object NoOpWorkspaceGitService : WorkspaceGitService {
    override fun currentBranch(rootPath: String): String? = workspaceGitServiceIfAvailable()?.currentBranch(rootPath)

    override fun createBranch(rootPath: String, branchName: String, switchAfterCreate: Boolean) {
      workspaceGitServiceIfAvailable()?.createBranch(rootPath, branchName, switchAfterCreate)
    }

    override fun hasRemotes(rootPath: String): Boolean = workspaceGitServiceIfAvailable()?.hasRemotes(rootPath) ?: false

    override fun hasChanges(rootPath: String): Boolean = workspaceGitServiceIfAvailable()?.hasChanges(rootPath) ?: false

    /**
     * The snapshot comes from the interface's companion function, not from the available service.
     */
    override fun workingTreeSnapshot(rootPath: String): WorkspaceWorkingTreeSnapshot = WorkspaceGitService.workingTreeSnapshot(rootPath)

    override fun preparePatch(context: WorkspacePatchContext): WorkspacePatchResult {
      error("Workspace patch operations require the worktree Git service.")
    }

    override suspend fun openIntegrationCandidate(rootPath: String): WorkspaceIntegrationCandidate? {
      error("Workspace Git operations require the worktree Git service.")
    }

    override suspend fun closeIntegrationCandidate(candidate: WorkspaceIntegrationCandidate) {}

    override fun preparePatchFromMaterialization(
      context: () -> WorkspacePatchContext?,
      materializePatch: () -> WorktreeIntegrationApplyResult,
    ): WorkspacePatchResult {
      error("Workspace patch operations require the worktree Git service.")
    }
  }

  private companion object {
    val MATERIALIZED_STATES = setOf(
      ManagedWorktreeLifecycle.CommandWaiting,
      ManagedWorktreeLifecycle.Success,
      ManagedWorktreeLifecycle.Failed,
    )
  }

  /**
   * Marks one inactive session's rollback history entries as stale after external file changes.
   */
  suspend fun invalidateRollbackHistoryAfterExternalFileChanges(
    project: Project,
    sessionId: com.intellij.air.api.agent.AgentSessionId,
    externalFileChangeVersion: Long,
  ) = mutateEnabledCoordinator(
    project = project,
    rollbackHistoryRefreshTracker = rollbackHistoryRefreshTracker,
    refreshRollbackHistoryAfter = AgentSessionSidebarService::requestRollbackHistoryRefresh,
  ) { coordinator ->
    coordinator.invalidateRollbackHistoryForInactiveSessionAfterExternalFileChanges(
      sessionId = sessionId,
      externalFileChangeVersion = externalFileChangeVersion,
    )
  }

  /**
   * Converts any throwable into a session failure, passing this operation name, a fixed title and
   * a GiveUp action as fallbacks to the conversion.
   */
  private fun toAvailabilityFailure(
    error: Throwable,
    operation: String,
  ): AirWorktreeSessionOperationFailure = error.toAirWorktreeSessionOperationFailure(
    fallbackOperation = operation,
    fallbackMessageTitle = "Worktree operation unavailable",
    fallbackPrimaryAction = AirWorktreeSessionFailureAction.GiveUp("Worktree actions are unavailable in this build."),
    log = internalLog,
  )

  /**
   * Nothing here removes entries, so each session id keeps its Mutex for the service's lifetime.
   */
  private fun createOperationLock(worktreeSessionId: String): Mutex {
    val lock = synchronized(operationMutationLockLock) {
      operationMutationLocks.getOrPut(worktreeSessionId) { Mutex() }
    }
    return lock
  }

  /**
   * The key is the Git common directory, made absolute and normalized, so worktrees of one
   * repository share one lock. For example, /repo/./.git and /repo/.git produce the same key.
   */
  private fun createRepositoryOperationLock(projectBasePath: String): Mutex {
    val gitCommonDirectory = MAIN.workingTreeGitCommonDirectory(Path.of(projectBasePath)).toAbsolutePath().normalize()
    val lockKey = gitCommonDirectory.systemIndependentPath
    val lock = synchronized(operationMutationLockLock) {
      repositoryOperationLocks.getOrPut(lockKey) { Mutex() }
    }
    return lock
  }

  /**
   * The key uses the same persistedPath normalization as projectOpenResolver, so the lock and the
   * project lookup agree on which path is meant.
   */
  private fun createProjectOpenLock(worktreePath: String): Mutex {
    val lockKey = ManagedWorktreePaths.persistedPath(Path.of(worktreePath)).systemIndependentPath
    val lock = synchronized(operationMutationLockLock) {
      projectOpenLocks.getOrPut(lockKey) { Mutex() }
    }
    return lock
  }

  private fun normalizeAbsolute(path: Path): Path = path.toAbsolutePath().normalize()

  /**
   * Path equality is textual, so both paths need the same normalization, for example through
   * normalizeAbsolute, for the root to be excluded.
   */
  private fun isOtherDirectory(worktreeRoot: Path, path: Path): Boolean {
    return path != worktreeRoot && Files.isDirectory(path)
  }

  /**
   * The catch clauses run from narrow to broad. TimeoutCancellationException must come before
   * CancellationException, which would otherwise absorb timeouts. If onSuccess itself throws, a
   * Failure is recorded.
   */
  private inline fun <T> telemetryResultContext(
    onSuccess: (T) -> AgentTelemetryResultContext,
    block: () -> T,
  ): AgentTelemetryResultContext {
    var eventContext: AgentTelemetryResultContext = AgentTelemetryResultContext.Success
    try {
      val result = block()
      eventContext = onSuccess(result)
    }
    catch (error: TimeoutCancellationException) {
      eventContext = AgentTelemetryResultContext.Timeout
      throw error
    }
    catch (error: ProcessCanceledException) {
      eventContext = AgentTelemetryResultContext.Cancelled(AgentTelemetryCancellationReason.PROCESS_CANCELED)
      throw error
    }
    catch (error: CancellationException) {
      eventContext = AgentTelemetryResultContext.Cancelled(AgentTelemetryCancellationReason.COROUTINE_CANCELLED)
      throw error
    }
    catch (error: Throwable) {
      eventContext = AgentTelemetryResultContext.Failure(error)
      throw error
    }
    finally {
      // Emitting in finally reports exactly one result per call, including on rethrown errors,
      // while the original exception still propagates.
      emitTelemetryResult(eventContext)
    }
    return eventContext
  }
}
