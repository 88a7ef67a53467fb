/*
 * Keeps one commit session per open commit UI for a managed worktree, keyed by a random UI id and
 * shared across threads through an atomically swapped map. `retain` opens a session while its flow
 * is being collected and forwards commit updates; when collection ends, it unregisters the
 * session, marks it closed and discards any pending preview token. Every public operation goes
 * through `use`, which occupies the session by setting `busy`, hands the previously held preview
 * to the action and rechecks the project and worktree identity. On exit, `use` clears `busy` and
 * either restores that preview or discards its token. Operations need a prior `retain` for the
 * same UI id, and a second call on a busy session gets the unavailable result.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitOperationService
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitToken
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.worktree.AirWorktreeBackendBundle
import com.intellij.air.backend.worktree.AirWorktreeFeatureState
import com.intellij.air.backend.worktree.ManagedWorktreeService
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextEvent
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextResult
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextService
import com.intellij.air.shared.worktree.AirWorktreeCommitAmendDetails
import com.intellij.air.shared.worktree.AirWorktreeCommitFileOperation
import com.intellij.air.shared.worktree.AirWorktreeCommitMessageGeneration
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitPreview
import com.intellij.air.shared.worktree.AirWorktreeCommitViewRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.getAndUpdate

@Service(Service.Level.APP)
internal class AirWorktreeRemoteCommitService {
  /**
   * When `token` is present, it is the value passed to `discardCommit` when this preview is
   * dropped.
   */
  private data class Preview(val id: String, val token: String?, val snapshot: WorkspaceWorkingTreeSnapshot)
  /**
   * `busy` marks an operation running inside `use`; `closed` is set once when the `retain` flow
   * ends, and after that the session keeps no preview.
   */
  private data class Data(val preview: Preview? = null, val busy: Boolean = false, val closed: Boolean = false)
  /**
   * Per-UI state bound to the host project; `data` is its only mutable part and is changed only
   * with atomic `getAndUpdate`.
   */
  private class Session(
    val project: Project,
    val hostProjectId: ProjectId,
    val coordinate: AirWorktreeSessionCoordinate,
    val id: ManagedWorktreeId,
    val root: String,
    val commitOperations: WorkspaceCommitOperationService,
  ) {
    val data: MutableStateFlow<Data> = MutableStateFlow(Data())
    /**
     * Built eagerly from the worktree root when the session is created.
     */
    val checks: AirWorktreeCommitChecks = AirWorktreeCommitChecks(project, Path.of(root))
    fun discard(token: String) = commitOperations.discardCommit(WorkspaceCommitToken(token))
  }

  /**
   * Holds an immutable map replaced as a whole, so `use` reads a consistent snapshot without
   * locking; the `updateAndGet` lambdas have no side effects, so a retry is harmless.
   */
  private val sessions = AtomicReference<Map<String, Session>>(emptyMap())

  /**
   * The flow is cold, so each collection creates its own session under a fresh UI id and releases
   * it when collection stops or fails.
   */
  fun retain(
    coordinate: AirWorktreeSessionCoordinate,
    id: ManagedWorktreeId,
    hostProjectId: ProjectId,
  ): Flow<String> = flow {
    val managed = managed()
    val hostProject = hostProjectId.findProjectOrNull()
                      ?: error("The host project is no longer available")
    // Taken before the status checks so the `finally` block disposes it even when a check throws.
    val lease = managed.retainCommitUi(id)
    val uiId = UUID.randomUUID().toString()
    var session: Session? = null
    try {
      val status = managed.status(coordinate) ?: error("The session is no longer available")
      // Rejects opening when the worktree at this coordinate no longer has the expected id.
      check(status.id == id) { "The worktree identity changed before opening Commit" }
      val commitOperations = hostProject.serviceAsync<WorkspaceCommitOperationService>()
      val created = Session(hostProject, hostProjectId, coordinate, id, status.worktreeRootPath, commitOperations)
      // Assigned before registration so that `finally` can close this session even if `emitAll`
      // throws.
      session = created
      sessions.updateAndGet { it + (uiId to created) }
      // `drop(1)` skips the first value of the changes flow.
      emitAll(worktreeCommitUpdates(
        uiId,
        worktreeSessionPresentation(coordinate, ApplicationManager.getApplication().serviceAsync()),
        WorkspaceWorkingTreeService.getInstance(hostProject).changes(status.worktreePath).drop(1),
      ))
    }
    finally {
      // Unregistering first stops new `use` calls from finding the session; a call already running
      // sees `closed` through `data` instead.
      sessions.updateAndGet { it - uiId }
      // Close the session and drop its pending preview, if any
      session?.let { current -> current.data.getAndUpdate { it.copy(preview = null, closed = true) }.preview?.token?.let(current::discard) }
      Disposer.dispose(lease)
    }
  }

  /**
   * Returns null when the session is missing, busy, closed or stale.
   */
  suspend fun prepare(uiId: String, options: AirWorktreeCommitOptions, savePaths: List<String>?, forceFull: Boolean): AirWorktreeCommitPreview? = use(uiId, { null }) { session, occupying, managed ->
    preparePreview(session, occupying, managed, savePaths, options, forceFull)
  }

  suspend fun execute(request: AirWorktreeCommitViewRequest): AirWorktreeSessionOperationResult? = use(request.uiId, { commitViewFailure() }) { session, occupying, managed ->
    executeCommit(request, session, occupying, managed)
  }

  suspend fun changeFiles(request: AirWorktreeCommitViewRequest, operation: AirWorktreeCommitFileOperation): AirWorktreeSessionOperationResult? = use(request.uiId, { commitViewFailure() }) { session, occupying, managed ->
    changeCommitFiles(request, operation, session, occupying, managed)
  }

  /**
   * Preserves the preview, so a diff does not consume the prepared preview; it is put back for the
   * next call.
   */
  suspend fun diff(request: AirWorktreeCommitViewRequest): AirWorktreeSessionReview? = use(request.uiId, { unavailableDiff() }, preservePreview = true) { session, occupying, managed ->
    diffCommit(request, session, occupying, managed)
  }

  /**
   * Only input collection runs inside `use`, so the session is released before generation starts;
   * a null from `use` yields the stale-view failure with its flag set to true.
   */
  suspend fun generateMessage(request: AirWorktreeCommitViewRequest, progress: RemoteOperationProgressSink<AgentCommitMessageTextEvent>): AirWorktreeCommitMessageGeneration =
    use(request.uiId, { null }, preservePreview = true) { session, occupying, managed ->
      collectCommitMessageInputs(request, session, occupying, managed)
    }?.let { (project, root, changes) ->
      if (changes.isEmpty()) return@let generationFailure(AirWorktreeBackendBundle.message("worktree.commit.no.included.changes"))
      val service = project.getService(AgentCommitMessageTextService::class.java)
                    ?: return@let generationFailure(AirWorktreeBackendBundle.message("worktree.commit.message.unavailable"))
      // Branch resolution runs on the IO dispatcher.
      val branch = withContext(Dispatchers.IO) { resolveBranchName(root, project) }
      // Each of the three result kinds maps to exactly one field of the generation result.
      when (val result = service.generate(changes, root!!, branch, progressHandler(progress))) {
        is AgentCommitMessageTextResult.Generated -> AirWorktreeCommitMessageGeneration(message = result.message)
        is AgentCommitMessageTextResult.Failed -> AirWorktreeCommitMessageGeneration(failure = result.failure)
        AgentCommitMessageTextResult.NeedsAgent -> AirWorktreeCommitMessageGeneration(needsAgent = true)
      }
    } ?: generationFailure(AirWorktreeBackendBundle.message("worktree.commit.message.stale"), true)

  suspend fun amendDetails(uiId: String): AirWorktreeCommitAmendDetails = use(uiId, { AirWorktreeCommitAmendDetails(commitViewFailure()) }) { session, occupying, managed ->
    amendCommitDetails(session, occupying, managed)
  }

  /**
   * Runs an operation on the IO dispatcher with the session occupied; `unavailable` supplies the
   * result when the session is missing, busy, closed or stale.
   */
  private suspend fun <T> use(
    uiId: String,
    unavailable: () -> T,
    preservePreview: Boolean = false,
    action: suspend (Session, Preview?, ManagedWorktreeService) -> T,
  ): T = withContext(Dispatchers.IO) {
    // An unknown UI id returns at once without changing any state.
    val session = sessions.get()[uiId] ?: return@withContext unavailable()
    val managed = managed()
    // Occupy the session; the previous preview is kept in `old` and handed to the action
    val old = session.data.getAndUpdate { current -> if (current.busy || current.closed) current else current.copy(preview = null, busy = true) }
    // Example: when two calls race, the first `getAndUpdate` sees busy=false and sets it, and the
    // second sees busy=true, leaves the state as it was and returns unavailable.
    if (old.busy || old.closed) return@withContext unavailable()
    var stale = false
    try {
      // A disposed project or a worktree whose id changed makes the held preview stale, so its
      // token is discarded in `finally`.
      if (session.project.isDisposed || managed.status(session.coordinate)?.id != session.id) {
        stale = true
        return@withContext unavailable()
      }
      // Holds the commit UI retention only while the action runs; the inner `finally` releases it.
      val manager = managed.retainCommitUi(session.id)
      try {
        // Checked again because the `retain` flow may have closed the session between occupying it
        // and this point.
        if (session.data.value.closed) {
          stale = true
          unavailable()
        }
        else action(session, old.preview, managed)
      }
      finally {
        Disposer.dispose(manager)
      }
    }
    finally {
      // Always clears `busy`. The old preview goes back only for preserving calls on a session
      // still open whose preview is not stale; otherwise its token is discarded below, so a closed
      // session never keeps a preview.
      val updated = session.data.getAndUpdate { current ->
        current.copy(preview = if (preservePreview && !current.closed && !stale) old.preview else current.preview, busy = false)
      }
      // Example: a `diff` on an open session that is not stale restores `old.preview` and keeps
      // its token, while `prepare`, which does not preserve, always discards the old token here.
      if (!preservePreview || updated.closed || stale) old.preview?.token?.let(session::discard)
    }
  }

  /**
   * Calls `requireEnabled` on the feature state before returning the managed worktree service, so
   * every operation passes through that check.
   */
  private suspend fun managed(): ManagedWorktreeService {
    ApplicationManager.getApplication().serviceAsync<AirWorktreeFeatureState>().requireEnabled()
    return ApplicationManager.getApplication().serviceAsync()
  }
}
