/*
 * Application-wide service that coordinates managed worktrees and satisfies the durable-directory
 * owner contract. Its constructor wires the backend, symlink, workspace, resume and registry
 * collaborators, and builds the bootstrap steps once from the execution service. A commit request
 * passes through a telemetry wrapper before reaching the implementation method.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitExecutionRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
class ManagedWorktreeService internal constructor(
  coroutineScope: CoroutineScope,
  private val backend: AirBackendApi,
  private val symlinkAdapter: AirWorktreeSymlinkAdapter,
  executionService: AirWorktreeExecutionService = AirWorktreeExecutionService(coroutineScope),
  private val managedWorkspaceAdapter: AirWorktreeManagedWorkspaceAdapter = AirWorktreeManagedWorkspaceAdapter(),
  private val sessionResumeAdapter: AirWorktreeSessionResumeAdapter = AirWorktreeSessionResumeAdapter(),
  private val managedWorktreeRegistry: AirManagedWorktreeRegistry = AirManagedWorktreeRegistry.getInstance(),
) : AirDurableDirectoryOwner {
  /**
   * The execution service is not stored as a field, so building these steps is its only use here.
   */
  private val bootstrapSteps = executionService.createBootstrapSteps(
    documentModificationReadinessAdapter = documentModificationReadinessAdapter,
  )
  private val setupScriptMacroAdapter = AirWorktreeSetupScriptMacroAdapter()
  private val managedWorktreeEntries = UnscopedManagedWorktreeEntries()
  /**
   * A concurrent key set lets coroutines add and remove names without extra locking.
   */
  private val destroyInProgressWorktreeNames = ConcurrentHashMap.newKeySet<String>()

  // Runs the session commit while recording a terminal telemetry event around it.
  suspend fun executeSessionCommit(
    request: AirWorktreeSessionCommitExecutionRequest,
    options: WorkspaceCommitOptions = WorkspaceCommitOptions(),
    selectedFiles: List<WorkspaceFileId>? = null,
  ): AirWorktreeSessionOperationResult {
    // The enrich lambda copies the event and adds the breakdown taken from the same options that
    // drive the commit.
    return AirWorktreeTelemetry.captureTerminalEvent(
      "worktree.commit.finished",
      telemetrySessionIdOf(request.session),
      { event -> event.copy(commitStatusBreakdown = options.telemetryBreakdown()) },
    ) {
      // A null selectedFiles is passed through unchanged.
      executeSessionCommitImpl(request, options, selectedFiles)
    }
  }
}
