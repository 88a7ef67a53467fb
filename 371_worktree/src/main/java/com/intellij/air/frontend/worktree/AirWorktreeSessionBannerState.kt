/*
 * Drives a worktree session banner by turning backend banner data and cherry-pick history into
 * state flows, and by running user actions (commit, review, cherry-pick, undo, push) one at a
 * time. start() must be called once to begin collecting banner payloads. Each action goes through
 * launchOperation, which ignores requests while the current operation is not IDLE, logs telemetry,
 * records progress steps in the view state and resets to IDLE when done. Failures reported in
 * backend results are logged and shown through the UI service; thrown errors, other than
 * control-flow exceptions, are shown as UNKNOWN failures.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeAction
import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreePushRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommit
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Inside a worktree project, every cherry-pick action returns without doing anything, and commit
 * opens the project's own commit UI.
 */
internal class AirWorktreeSessionBannerState(
  private val scope: CoroutineScope,
  internal val project: Project,
  private val hostProjectId: ProjectId,
  internal val coordinate: AirWorktreeSessionCoordinate,
  internal val backend: AirWorktreeSessionBannerBackend,
  internal val uiService: AirWorktreeSessionBannerUiService,
  private val isWorktreeProject: Boolean = false,
) : AirWorktreeSessionBannerActions {
  /**
   * Payload and operation are each changed through copy, so an update to one keeps the other's
   * current value.
   */
  private val _viewState = MutableStateFlow(AirWorktreeSessionBannerViewState(isWorktreeProject = isWorktreeProject))
  val viewState: StateFlow<AirWorktreeSessionBannerViewState> = _viewState

  /** Cherry-pick history of the session; always empty inside a worktree project. */
  val cherryPickReports: StateFlow<List<AirWorktreeCherryPickReport>> =
    flow {
      // The flow builder defers choosing and subscribing to the backend source until first
      // collection, so a synchronous throw from cherryPickReports is also handled by catch.
      emitAll(
        if (isWorktreeProject) flowOf(emptyList())
        else backend.cherryPickReports(coordinate),
      )
    }
      .catch { error ->
        rethrowControlFlowException(error)
        // After an error the flow completes, and stateIn keeps the last list it emitted (empty if
        // none) with no further updates.
        LOG.warn("Cannot observe cherry-pick history for session ${coordinate.threadId}", error)
      }
      .stateIn(scope, SharingStarted.Lazily, emptyList())

  /**
   * Set by start() so a second call fails the check instead of starting a second collector.
   */
  private var started = false

  fun start() {
    check(!started) { "AIR worktree session banner state is already started" }
    started = true
    // Collection lasts for the scope's lifetime; if it throws, the banner keeps its last payload
    // and receives no more updates.
    scope.launch {
      try {
        backend.sessionBannerData(coordinate, hostProjectId).collect { data ->
          val payload = data?.toPayload()
          if (_viewState.value.visible != (payload != null)) {
            LOG.debug(
              "AIR worktree session banner visibility changed: session=${coordinate.threadId}, " +
              "visible=${payload != null}",
            )
          }
          // Only the payload is replaced, so an operation that is running concurrently stays
          // shown.
          _viewState.update { state -> state.copy(payload = payload) }
        }
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn(
          "Cannot observe AIR worktree session banner state: projectPath=${coordinate.projectPath}, " +
          "agent=${coordinate.agentId}, target=${coordinate.launchTargetId}, session=${coordinate.threadId}",
          error,
        )
      }
    }
  }

  override fun commit() {
    launchOperation(
      operationName = "commit",
      initialOperation = AirWorktreeSessionBannerOperation.PREPARING_COMMIT,
      telemetryAction = AgentFrontendWorktreeAction.OPEN_COMMIT,
    ) {
      commitChanges(cherryPickAfterCommit = false)
    }
  }

  override fun review() {
    launchOperation(
      operationName = "review",
      initialOperation = AirWorktreeSessionBannerOperation.LOADING_REVIEW,
      telemetryAction = AgentFrontendWorktreeAction.OPEN_REVIEW,
    ) {
      uiService.openWorktreeReview(project, coordinate)
    }
  }

  override fun cherryPickAll() {
    if (isWorktreeProject) return
    launchOperation(
      operationName = "cherry_pick_all",
      initialOperation = AirWorktreeSessionBannerOperation.LOADING_COMMITS,
      telemetryAction = AgentFrontendWorktreeAction.CHERRY_PICK_ALL,
    ) {
      cherryPickAllCommits()
    }
  }

  fun reviewCherryPick(report: AirWorktreeCherryPickReport, filePath: String?) {
    if (isWorktreeProject) return
    launchOperation(
      operationName = "review_cherry_pick",
      initialOperation = AirWorktreeSessionBannerOperation.LOADING_REVIEW,
      telemetryAction = AgentFrontendWorktreeAction.OPEN_CHERRY_PICK_REVIEW,
    ) {
      // The report id selects the cherry-pick; filePath may be null and is passed unchanged to
      // openReview.
      val result = backend.cherryPickReview(coordinate, report.id, hostProjectId)
      val failure = result.failure
      if (failure == null) {
        uiService.openReview(project, coordinate, result, filePath)
      }
      else {
        showFailure("review_cherry_pick", failure, result.diagnostic)
      }
    }
  }

  fun undoCherryPick(report: AirWorktreeCherryPickReport) {
    if (isWorktreeProject) return
    launchOperation(
      operationName = "undo_cherry_pick",
      initialOperation = AirWorktreeSessionBannerOperation.CHERRY_PICKING,
      telemetryAction = AgentFrontendWorktreeAction.UNDO_CHERRY_PICK,
    ) {
      val result = backend.undoCherryPick(AirWorktreeCherryPickUndoRequest(coordinate, report.id))
      // Both checks are independent: an undo can succeed and still fail to save history, which
      // shows only the second message, or both can fail, which shows two messages.
      result.failure?.let { failure -> showFailure("undo_cherry_pick", failure, result.diagnostic) }
      if (result.historySaveFailed) {
        showFailure("undo_cherry_pick_history", AirWorktreeSessionOperationFailure.CHERRY_PICK_HISTORY_SAVE_FAILED, diagnostic = null)
      }
    }
  }

  override fun commitAndCherryPickAll() {
    if (isWorktreeProject) return
    launchOperation(
      operationName = "commit_and_cherry_pick_all",
      initialOperation = AirWorktreeSessionBannerOperation.PREPARING_COMMIT,
      telemetryAction = AgentFrontendWorktreeAction.OPEN_COMMIT_AND_CHERRY_PICK,
    ) {
      commitChanges(cherryPickAfterCommit = true)
    }
  }

  override fun push() {
    launchOperation(
      operationName = "push",
      initialOperation = AirWorktreeSessionBannerOperation.PREPARING_PUSH,
      telemetryAction = AgentFrontendWorktreeAction.PUSH,
    ) {
      val preparedPush = backend.preparePush(coordinate)
      // A missing managed worktree id counts as unavailable even when the status says it is
      // available.
      if (!preparedPush.status.available || preparedPush.managedWorktreeId == null) {
        uiService.showPushUnavailable(project, preparedPush.status.unavailableReason)
        return@launchOperation
      }

      // This step stays set while the confirmation dialog is open; cancelling returns, and
      // launchOperation's finally resets the state to IDLE.
      setOperation(AirWorktreeSessionBannerOperation.WAITING_FOR_INPUT)
      if (!uiService.confirmPush(project, preparedPush)) return@launchOperation
      setOperation(AirWorktreeSessionBannerOperation.PUSHING)
      val pushResult = backend.push(
        project,
        AirWorktreePushRequest(
          coordinate = coordinate,
          managedWorktreeId = checkNotNull(preparedPush.managedWorktreeId),
          target = checkNotNull(preparedPush.status.target),
        ),
      )
      pushResult.failure?.let { failure -> showFailure("push", failure, pushResult.diagnostic) }
    }
  }

  private suspend fun commitChanges(cherryPickAfterCommit: Boolean = false) {
    if (isWorktreeProject) {
      uiService.openProjectCommit(project)
      return
    }
    // A commit followed by cherry-pick always goes through the commit UI; a plain commit asks the backend first.
    val openResult = if (cherryPickAfterCommit) {
      null
    }
    else {
      backend.openCommit(coordinate, hostProjectId, forceCommitAndPush = false)
    }
    if (openResult == null) {
      uiService.openCommit(project, coordinate, hostProjectId, cherryPickAfterCommit)
      return
    }
    openResult.failure?.let { failure -> showFailure("commit_open", failure, openResult.diagnostic) }
  }

  private suspend fun cherryPickAllCommits(): Boolean {
    // A null range means the failure has already been shown. The returned Boolean is ignored by
    // cherryPickAll.
    val commitRange = loadCommitRange() ?: return false
    if (commitRange.commits.isEmpty()) {
      showFailure("cherry_pick_all", AirWorktreeSessionOperationFailure.NO_COMMITS, diagnostic = null)
      return false
    }
    // cherryPickWorktreeCommits receives setOperation, so it can advance the banner past this step
    // itself.
    setOperation(AirWorktreeSessionBannerOperation.WAITING_FOR_INPUT)
    // Every commit in the range is passed, in the range's order.
    return executeCherryPick(commitRange, commitRange.commits.map(AirWorktreeSessionCommit::hash))
  }

  private suspend fun loadCommitRange(): AirWorktreeSessionCommitRange? {
    setOperation(AirWorktreeSessionBannerOperation.LOADING_COMMITS)
    val result = backend.commitRange(coordinate, hostProjectId)
    val failure = result.failure
    // The result itself is the range; a result without a failure is returned as is.
    if (failure == null) return result
    showFailure("commit_range", failure, result.diagnostic)
    return null
  }

  private suspend fun executeCherryPick(range: AirWorktreeSessionCommitRange, commitHashes: List<String>): Boolean =
    cherryPickWorktreeCommits(
      project = project,
      hostProjectId = hostProjectId,
      coordinate = coordinate,
      range = range,
      commitHashes = commitHashes,
      backend = backend,
      uiService = uiService,
      setOperation = ::setOperation,
    )

  private fun launchOperation(
    operationName: String,
    initialOperation: AirWorktreeSessionBannerOperation,
    telemetryAction: AgentFrontendWorktreeAction? = null,
    action: suspend () -> Unit,
  ) {
    // A second click during a running operation is dropped without logging telemetry.
    if (_viewState.value.operation != AirWorktreeSessionBannerOperation.IDLE) return
    if (telemetryAction != null) {
      AgentFrontendTelemetry.logWorktreeAction(telemetryAction)
    }
    // The state is set before launching, so a call made right after this one sees a busy state.
    setOperation(initialOperation)
    scope.launch {
      // Duration is measured with nanoTime and logged in whole milliseconds; for example,
      // 2_500_000_000 ns becomes 2500 ms.
      val startedAt = System.nanoTime()
      LOG.debug("AIR worktree session banner operation started: session=${coordinate.threadId}, operation=$operationName")
      try {
        action()
      }
      catch (error: Throwable) {
        // Cancellation and other control-flow exceptions propagate, but the finally block still
        // resets the state to IDLE.
        rethrowControlFlowException(error)
        LOG.warn("AIR worktree session banner operation failed: session=${coordinate.threadId}, operation=$operationName", error)
        uiService.showFailure(project, AirWorktreeSessionOperationFailure.UNKNOWN)
      }
      finally {
        setOperation(AirWorktreeSessionBannerOperation.IDLE)
        LOG.debug(
          "AIR worktree session banner operation finished: session=${coordinate.threadId}, operation=$operationName, " +
          "durationMs=${(System.nanoTime() - startedAt) / 1_000_000}",
        )
      }
    }
  }

  /**
   * The diagnostic only goes to the log, shown as "none" when null; the UI receives just the
   * failure kind.
   */
  private suspend fun showFailure(
    operationName: String,
    failure: AirWorktreeSessionOperationFailure,
    diagnostic: String?,
  ) {
    LOG.warn(
      "AIR worktree session banner operation rejected: session=${coordinate.threadId}, operation=$operationName, " +
      "failure=$failure, diagnostic=${diagnostic ?: "none"}",
    )
    uiService.showFailure(project, failure)
  }

  /**
   * update applies the copy atomically against the current state.
   */
  private fun setOperation(operation: AirWorktreeSessionBannerOperation) {
    _viewState.update { state -> state.copy(operation = operation) }
  }

}
