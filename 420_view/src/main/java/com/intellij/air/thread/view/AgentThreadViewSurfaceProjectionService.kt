/*
 * Keeps a per-project local projection of backend Agent Thread View surfaces and reconciles open
 * editors with it. Remote updates and snapshot refresh requests go into one unlimited command
 * channel. A single coroutine drains that channel into an update processor, which applies them to
 * the projector under the revision guard. Each resulting change is reconciled: open editors are
 * re-registered after a backend epoch change, removed surfaces are closed, new or changed surfaces
 * are materialized, failure notifications are sent, and a change counter is bumped for waiters.
 * Separately, editor restores, terminal restarts and terminal start results are sent straight to
 * the backend API.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.state.sessionWorkspaceIdOrNull
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceState
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceUpdate
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceClosedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreDiscardReason
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceSnapshotRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceSnapshotResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.AgentThreadViewSurfaceTerminalLostRequest
import com.intellij.air.shared.session.AgentThreadViewTerminalStartOutcome
import com.intellij.air.shared.session.AgentThreadViewTerminalStartResultRequest
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.postOpenEditorsDeferred
import com.intellij.platform.project.projectIdOrNull

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.PROJECT)
class AgentThreadViewSurfaceProjectionService(
  private val project: Project,
  private val cs: CoroutineScope,
) {
  /**
   * Holds the projected surface states; every read accessor and wait predicate in this service
   * goes through it.
   */
  private val projector = AgentThreadViewSurfaceProjector()
  private val materializationTarget = ProjectAgentThreadViewSurfaceMaterializationTarget(project)
  private val promptDeliveryFailureNotifier = AgentThreadViewPromptDeliveryFailureNotifier(project, cs)
  /**
   * Every snapshot and update the processor applies is wrapped in this guard's
   * withCurrentRevision.
   */
  private val projectionRevisionGuard = project.service<AgentThreadViewSurfaceProjectionRevisionGuard>()
  /**
   * Monotonic change counter, incremented once at the end of every reconciliation; waiters pass
   * this flow to awaitProjection as their wake-up signal.
   */
  private val projectionChanges = MutableStateFlow(0L)
  /**
   * Unlimited capacity means trySend from any caller never fails or suspends for lack of room, so
   * commands are only lost if the channel is closed.
   */
  private val updateCommands = Channel<SurfaceProjectionCommand>(capacity = Channel.UNLIMITED)
  /**
   * Wires the projector to this service: snapshots and updates are applied under the revision
   * guard, reconciliation runs reconcileProjectionChange, and a retry only yields before trying
   * again.
   */
  private val updateProcessor = AgentThreadViewSurfaceUpdateProcessor(
    projector = projector,
    applySnapshot = { snapshot ->
      projectionRevisionGuard.withCurrentRevision {
        projector.apply(snapshot)
      }
    },
    applyUpdate = { update ->
      projectionRevisionGuard.withCurrentRevision {
        projector.apply(update)
      }
    },
    loadSnapshot = ::loadSurfaceStateSnapshot,
    reconcileChange = ::reconcileProjectionChange,
    awaitRetry = { yield() },
    logSnapshotLoadFailure = { exception ->
      LOG.warn(
        "Failed to load Agent Thread View surface snapshot; retrying: ${projectLogDescription()}",
        exception,
      )
    },
    logSnapshotUnavailable = {
      LOG.warn(
        "The backend reports no Agent Thread View surface snapshot yet; retrying: ${projectLogDescription()}",
      )
    },
    logUpdateGap = {
      LOG.warn("Detected a gap in Agent Thread View surface updates; requesting a fresh snapshot")
    },
    logProjectionFailure = { change, failures, exception ->
      LOG.warn(
        "Failed to reconcile Agent Thread View surfaces (attempt $failures); retrying: ${projectLogDescription()}, ${change.logDescription()}",
        exception,
      )
    },
    logProjectionFatal = { change, failures, exception ->
      val message =
        "Gave up reconciling Agent Thread View surfaces after $failures attempts: ${projectLogDescription()}, ${change.logDescription()}"
      if (project.isDisposed) {
        // Once the project is disposed, giving up is expected, so it is logged as a warning rather
        // than an error.
        LOG.warn(message, exception)
      } else {
        LOG.error(message, exception)
      }
    },
  )

  init {
    // This is the only consumer of updateCommands, so snapshots and updates are applied strictly
    // one at a time in the order they were sent.
    cs.launch(CoroutineName("Synchronize Agent Thread View surfaces")) {
      processSurfaceUpdates()
    }
    cs.launch(CoroutineName("Load Agent Thread View surface snapshot")) {
      // The first snapshot is requested only after the project's post-open editors are ready, if
      // that deferred exists, so reconciliation sees the reopened editor tabs.
      project.postOpenEditorsDeferred?.await()
      updateCommands.trySend(SurfaceProjectionCommand.RefreshSnapshot)
    }
  }

  /**
   * Enqueues without suspending; the update is applied later by the processing coroutine, not on
   * the caller's thread.
   */
  internal fun acceptRemoteUpdate(update: AgentThreadViewProjectSurfaceUpdate) {
    updateCommands.trySend(SurfaceProjectionCommand.ApplyUpdate(update))
  }

  /**
   * A remote bootstrap only queues a full snapshot reload; no update is applied directly.
   */
  internal fun acceptRemoteBootstrap() {
    updateCommands.trySend(SurfaceProjectionCommand.RefreshSnapshot)
  }

  fun surfaceState(tabKey: String): AgentThreadViewSurfaceState? =
    projector.surfaceState(tabKey)

  internal fun surfaceStates(): List<AgentThreadViewSurfaceState> =
    projector.surfaceStates()

  fun runtimeProjection(tabKey: String): AgentThreadViewSurfaceRuntimeProjection? =
    projector.runtimeProjection(tabKey)

  /**
   * Marks the tab as restored in the projector synchronously, then runs the backend request
   * asynchronously.
   */
  internal fun restoreSurface(file: AgentThreadViewVirtualFile, restoredState: AgentThreadViewFileEditorState? = null) {
    projector.surfaceRestored(file.tabKey)
    // If the service scope is no longer active, the launch would never run, so any restored editor
    // state is handed to the file here instead of to the restore coroutine.
    if (!cs.isActive) {
      restoredState?.let(file::releaseRestoredEditorStateForBackend)
      return
    }
    cs.launch(CoroutineName("Restore Agent Thread View surface ${file.tabKey}")) {
      restoreSurfaceNow(file, restoredState)
    }
  }

  /**
   * Runs the backend request inside completeAgentThreadViewSurfaceRestore, passing it the file and
   * the restored editor state.
   */
  private suspend fun restoreSurfaceNow(file: AgentThreadViewVirtualFile, restoredState: AgentThreadViewFileEditorState?) {
    completeAgentThreadViewSurfaceRestore(file, restoredState) {
      requestSurfaceRestore(file)
    }
  }

  /**
   * Never throws an ordinary failure. A missing descriptor and any non-control-flow exception both
   * become Unavailable, while each backend result also triggers its own local follow-up.
   */
  private suspend fun requestSurfaceRestore(file: AgentThreadViewVirtualFile): AgentThreadViewSurfaceRestoreResult {
    val snapshot = file.toSnapshot()
    val descriptor = snapshot.toSurfaceDescriptor()
    if (descriptor == null) {
      LOG.warn("Cannot restore Agent Thread View surface ${snapshot.tabKey}: missing source project ref")
      return AgentThreadViewSurfaceRestoreResult.Unavailable
    }
    try {
      LOG.info(
        "Requesting Agent Thread View surface restore ${snapshot.tabKey}: ${descriptor.restoreLogDescription()}, project=${project.locationHash}",
      )
      val api = AgentThreadViewBackendApi.getInstance()
      val restored = api.restoreSurface(
        AgentThreadViewSurfaceRestoreRequest(
          projectId = project.projectIdOrNull(),
          surfaceKey = AgentThreadViewSurfaceKey(snapshot.tabKey),
          descriptor = descriptor,
          destination = file.restoredSurfaceDestination(),
        ),
      )
      // Waits for the post-open editors, so the open check below reflects tabs reopened at
      // startup.
      project.postOpenEditorsDeferred?.await()
      when (restored) {
        AgentThreadViewSurfaceRestoreResult.Accepted -> {
          // The open-tab lookup goes through FileEditorManager, so it is done on the EDT.
          val stillOpen = withContext(Dispatchers.EDT) {
            isAgentThreadViewFileOpen(file)
          }
          // The editor went away while the restore was in flight, so the backend surface is released again.
          if (!stillOpen && !project.isDisposed) {
            api.surfaceClosed(
              AgentThreadViewSurfaceClosedRequest(
                AgentThreadViewSurfaceRef(
                  projectId = project.projectIdOrNull(),
                  surfaceKey = AgentThreadViewSurfaceKey(file.tabKey),
                  sessionWorkspaceId = descriptor.sessionWorkspaceId,
                  projectDirectory = descriptor.projectDirectory,
                  threadIdentity = descriptor.threadIdentity,
                  threadId = descriptor.threadId,
                  launchTargetId = descriptor.launchTargetId,
                  subAgentId = descriptor.subAgentId,
                ),
                null,
                "editor-closed-during-restore",
              ),
            )
            // After releasing the surface, a fresh snapshot is queued so the local projection
            // catches up with the backend.
            updateCommands.trySend(SurfaceProjectionCommand.RefreshSnapshot)
          }
        }
        is AgentThreadViewSurfaceRestoreResult.Discarded -> {
          // A discarded surface must not be restored on the next restart; a user notification is
          // shown only when the reason is MISSING.
          file.updateRestoreOnRestart(false)
          if (restored.reason == AgentThreadViewSurfaceRestoreDiscardReason.MISSING) {
            AgentThreadViewRestoreNotificationService.reportRestoreFailure(
              project = project,
              file = file,
              detail = AgentThreadViewBundle.message("thread.view.restore.validation.thread.missing"),
            )
          }
          // Closes every view for this thread; the launch target comes from the descriptor, the
          // other keys from the file.
          closeAndForgetAgentThreadViewsForThread(
            projectPath = file.projectPath,
            threadIdentity = file.threadIdentity,
            launchTargetId = descriptor.launchTargetId,
            subAgentId = file.subAgentId,
          )
        }
        AgentThreadViewSurfaceRestoreResult.Unavailable -> {
          LOG.warn("Backend could not restore the Agent Thread View surface ${snapshot.tabKey}")
        }
      }
      return restored
    }
    catch (t: Throwable) {
      // Cancellation and other control-flow exceptions propagate; only genuine failures are logged
      // and reported as Unavailable.
      rethrowControlFlowException(t)
      LOG.warn("Failed to request Agent Thread View surface restore for ${snapshot.tabKey}", t)
      return AgentThreadViewSurfaceRestoreResult.Unavailable
    }
  }

  /**
   * Falls back to Default when the project has no id or no tool window is bound to this tab;
   * otherwise it targets the first bound window found.
   */
  private suspend fun AgentThreadViewVirtualFile.restoredSurfaceDestination(): AgentSessionViewDestination {
    val projectId = project.projectIdOrNull() ?: return AgentSessionViewDestination.Default
    val toolWindow = project.serviceAsync<AgentSessionToolWindowService>()
    val info = toolWindow.windows.value.values.firstOrNull { it.boundTabKey == tabKey }
               ?: return AgentSessionViewDestination.Default
    return AgentSessionViewDestination.ToolWindow(projectId = projectId, windowId = info.id)
  }

  /**
   * Waits up to SURFACE_RESTORE_TIMEOUT for any state to appear for the tab, then reads it again,
   * because the predicate only returns a boolean; returns null on timeout.
   */
  suspend fun awaitSurfaceState(tabKey: String): AgentThreadViewSurfaceState? {
    val ready = awaitProjection(projectionChanges, SURFACE_RESTORE_TIMEOUT) {
      projector.surfaceState(tabKey) != null
    }
    return if (ready) projector.surfaceState(tabKey) else null
  }

  /**
   * Same as awaitSurfaceState, but a state only counts once its phase is Ready; a state still in
   * another phase at the timeout yields null.
   */
  suspend fun awaitReadySurfaceState(tabKey: String): AgentThreadViewSurfaceState? {
    val ready = awaitProjection(projectionChanges, SURFACE_RESTORE_TIMEOUT) {
      projector.surfaceState(tabKey)?.phase is AgentThreadViewSurfacePhase.Ready
    }
    return if (ready) projector.surfaceState(tabKey) else null
  }

  /**
   * Lets callers wait on their own condition, re-checked against projection changes with the same
   * timeout.
   */
  internal suspend fun awaitSurfaceMaterialization(materialized: suspend () -> Boolean): Boolean =
    awaitProjection(projectionChanges, SURFACE_RESTORE_TIMEOUT, materialized)

  /**
   * Returns the backend's answer; cancellation is rethrown, and any other failure is logged and
   * reported as false.
   */
  suspend fun requestTerminalRestart(state: AgentThreadViewSurfaceState): Boolean =
    try {
      AgentThreadViewBackendApi.getInstance().restartLostSurfaceTerminal(
        AgentThreadViewSurfaceTerminalLostRequest(
          projectId = project.projectIdOrNull(),
          sessionWorkspaceId = state.descriptor.sessionWorkspaceId,
          surfaceKey = state.surfaceKey,
          incarnation = state.incarnation,
        ),
      )
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Failed to request Agent Thread View terminal restart for ${state.surfaceKey.value}", t)
      false
    }

  /**
   * Unlike requestTerminalRestart, this has no catch, so backend failures propagate to the caller.
   * The request pairs the ticket's startId and generation with the surface incarnation.
   */
  suspend fun reportTerminalStart(
    state: AgentThreadViewSurfaceState,
    ticket: AgentThreadViewTerminalStartTicket,
    outcome: AgentThreadViewTerminalStartOutcome,
    message: String? = null,
  ): Boolean {
    val api = AgentThreadViewBackendApi.getInstance()
    return api.terminalStartResult(
      AgentThreadViewTerminalStartResultRequest(
        projectId = project.projectIdOrNull(),
        sessionWorkspaceId = state.descriptor.sessionWorkspaceId,
        surfaceKey = state.surfaceKey,
        incarnation = state.incarnation,
        startId = ticket.startId,
        generation = ticket.generation,
        outcome = outcome,
        message = message,
      ),
    )
  }

  /**
   * Suspends on the channel between commands and ends only when the channel is closed or the scope
   * is cancelled.
   */
  private suspend fun processSurfaceUpdates() {
    for (command in updateCommands) {
      when (command) {
        SurfaceProjectionCommand.RefreshSnapshot -> updateProcessor.refreshSnapshot()
        is SurfaceProjectionCommand.ApplyUpdate -> updateProcessor.applyUpdate(command.update)
      }
    }
  }

  /**
   * Queries by project id and session workspace id; a ProjectUnavailable result maps to null.
   */
  private suspend fun loadSurfaceStateSnapshot(): AgentThreadViewProjectSurfaceState? {
    val api = AgentThreadViewBackendApi.getInstance()
    return when (val snapshot = api.surfaceStateSnapshot(
      AgentThreadViewSurfaceSnapshotRequest(
        projectId = project.projectIdOrNull(),
        sessionWorkspaceId = project.sessionWorkspaceIdOrNull(),
      ),
    )) {
      is AgentThreadViewSurfaceSnapshotResult.Available -> snapshot.snapshot
      AgentThreadViewSurfaceSnapshotResult.ProjectUnavailable -> null
    }
  }

  /**
   * Steps run in a fixed order: re-registration after an epoch change, removals, materialization,
   * notifications, then the counter bump and listener broadcast. Each per-surface step is isolated
   * by reconcileSurfaceStep.
   */
  private suspend fun reconcileProjectionChange(change: AgentThreadViewSurfaceProjectionChange) {
    if (change.epochChanged) {
      reRegisterOpenSurfacesAfterBackendRestart()
    }
    // Each removed entry destructures into key, incarnation and descriptor.
    for ((surfaceKey, incarnation, descriptor) in change.removedStates) {
      // Removal is only published when the change carries a backend epoch, because the authority
      // needs one; otherwise the removed surface is skipped.
      change.backendEpoch?.let { backendEpoch ->
        reconcileSurfaceStep(surfaceKey, "close") {
          project.messageBus.syncPublisher(AgentThreadViewSurfaceProjectionListener.TOPIC)
            .surfaceRemoved(
              AgentThreadViewSurfaceRemoval(
                surfaceKey = surfaceKey,
                authority = AgentThreadViewSurfaceAuthority(
                  backendEpoch = backendEpoch,
                  incarnation = incarnation,
                ),
                projectRevision = change.projectRevision,
              ),
            )
          // After listeners hear about the removal, all views for the thread are closed, using the
          // backend path form of the session workspace id.
          closeAndForgetAgentThreadViewsForThread(
            projectPath = descriptor.sessionWorkspaceId.toLegacyBackendPathString(),
            threadIdentity = descriptor.threadIdentity,
            launchTargetId = descriptor.launchTargetId,
            subAgentId = descriptor.subAgentId,
          )
        }
      }
    }
    // When the projector returns no file, there is nothing to reconcile in the editor, so the step
    // ends early.
    for (state in change.statesToMaterialize()) {
      reconcileSurfaceStep(state.surfaceKey, "materialize") {
        val file = projector.materializeSurface(
          state = state,
          presentationCommand = change.presentationCommandFor(state),
          target = materializationTarget,
        ) ?: return@reconcileSurfaceStep
        withContext(Dispatchers.EDT) {
          reconcileMaterializedFileInEditor(file, state)
        }
      }
    }
    // Every changed state goes to the prompt delivery failure notifier together with the change's
    // backend epoch, which may be null.
    change.changedStates.forEach { state ->
      reconcileSurfaceStep(state.surfaceKey, "notify about") {
        promptDeliveryFailureNotifier.accept(state, change.backendEpoch)
      }
    }
    // The bump happens after all steps, so waiters see the fully reconciled projection.
    projectionChanges.value = projectionChanges.value + 1L
    project.messageBus.syncPublisher(AgentThreadViewSurfaceProjectionListener.TOPIC)
      .projectionChanged()
  }

  /**
   * Confines a failure to one surface and one step: ordinary exceptions are logged with the step
   * name and the loop continues; cancellation still propagates.
   */
  private suspend fun reconcileSurfaceStep(
    surfaceKey: AgentThreadViewSurfaceKey,
    step: String,
    action: suspend () -> Unit,
  ) {
    try {
      action()
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Failed to $step the Agent Thread View surface ${surfaceKey.tabKey}: ${projectLogDescription()}", t)
    }
  }

  private fun projectLogDescription(): String =
    "project=${project.locationHash}, disposed=${project.isDisposed}"

  /**
   * Runs when the backend epoch changes: every open thread view tab without a projected state is
   * restored again. New-session composer tabs are excluded.
   */
  private suspend fun reRegisterOpenSurfacesAfterBackendRestart() {
    // The open editor list is read on the EDT and then processed off it.
    val openThreadViewFiles = withContext(Dispatchers.EDT) {
      val fileEditorManager = FileEditorManager.getInstance(project)
      fileEditorManager.openAgentThreadViewFiles().filterNot(AgentThreadViewVirtualFile::isNewSessionComposerTab)
    }
    openThreadViewFiles.forEach { file ->
      if (projector.surfaceState(file.tabKey) != null) return@forEach
      restoreSurface(file)
    }
  }

  /**
   * Queued work for the processing coroutine: either reload a full snapshot or apply one
   * incremental update.
   */
  private sealed interface SurfaceProjectionCommand {
    data object RefreshSnapshot : SurfaceProjectionCommand

    data class ApplyUpdate(
      val update: AgentThreadViewProjectSurfaceUpdate,
    ) : SurfaceProjectionCommand
  }

  /**
   * Matches by tabKey, not file identity; its only caller runs it on the EDT.
   */
  private fun isAgentThreadViewFileOpen(file: AgentThreadViewVirtualFile): Boolean =
    FileEditorManager.getInstance(project).openAgentThreadViewFiles().any { it.tabKey == file.tabKey }
}
