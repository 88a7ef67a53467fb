/*
 * Keeps the state of one worktree's remote commit dialog in a single StateFlow and runs every
 * backend action against it. UI calls go through runOperation, which claims the state with the
 * operating flag, runs the action on the scope under operationMutex, and on failure invalidates
 * the preview and schedules an automatic refresh. refreshPreview asks the commit backend for a
 * fresh preview and merges it with the current inclusion and change lists. Message generation runs
 * in its own job, identified by a token stored in the state. Each state write checks that token by
 * identity, so a stopped or replaced generation cannot touch newer state.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeAction
import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerBackend
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerUiService
import com.intellij.air.frontend.worktree.cherryPickWorktreeCommits
import com.intellij.air.shared.session.vcs.AgentCommitMessageActionKind
import com.intellij.air.shared.session.vcs.AgentCommitMessageBundle
import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureActionView
import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureView
import com.intellij.air.shared.worktree.AirWorktreeChangeLists
import com.intellij.air.shared.worktree.AirWorktreeCommitFile
import com.intellij.air.shared.worktree.AirWorktreeCommitFileOperation
import com.intellij.air.shared.worktree.AirWorktreeCommitMessageGeneration
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitViewRequest
import com.intellij.air.shared.worktree.AirWorktreePushRequest
import com.intellij.air.shared.worktree.AirWorktreePushResult
import com.intellij.air.shared.worktree.AirWorktreePushUnavailableReason
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.cherryPickFollowUpMessage
import com.intellij.air.shared.worktree.cherryPickRetainedMessage
import com.intellij.air.shared.worktree.commitRetainedMessage
import com.intellij.air.shared.worktree.failureMessage
import com.intellij.air.shared.worktree.followUpFailureMessage
import com.intellij.air.shared.worktree.pushFollowUpMessage
import com.intellij.air.shared.worktree.pushRetainedMessage
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the state for a single managed worktree `id`. runWithProgress wraps each operation body
 * and by default just invokes it.
 */
internal class AirWorktreeRemoteCommitState(
  private val scope: CoroutineScope,
  private val project: Project,
  private val session: AirWorktreeSessionCoordinate,
  val id: ManagedWorktreeId,
  private val backend: AirWorktreeSessionBannerBackend,
  private val ui: AirWorktreeSessionBannerUiService,
  private val commitBackend: AirWorktreeRemoteCommitBackend,
  draft: AirWorktreeRemoteCommitData,
  private val runWithProgress: suspend (suspend () -> Unit) -> Unit = { action -> action() },
) {
  // Every mutation goes through update, getAndUpdate or updateAndGet, so concurrent writes from UI
  // calls and coroutines each apply to the latest value instead of overwriting one another.
  private val mutableData = MutableStateFlow(draft)
  val data: StateFlow<AirWorktreeRemoteCommitData> = mutableData.asStateFlow()
  // Serializes operation bodies and refreshAutomatically, so two backend preview or commit calls
  // never interleave.
  private val operationMutex = Mutex()

  fun setMessage(value: String) {
    mutableData.update { data -> data.copy(message = value) }
  }

  fun setCherryPickAfterCommit(value: Boolean) {
    mutableData.update { data -> data.copy(cherryPickAfterCommit = value) }
  }

  // Keeps only paths present in the current preview, and with no preview the inclusion becomes
  // empty; e.g. paths {a, b, c} with preview files {a, b} gives {a, b}.
  fun setInclusion(paths: Set<String>) {
    mutableData.update { data ->
      val previewPaths = data.preview?.files.orEmpty().map { file -> file.path }.toSet()
      data.copy(included = paths.intersect(previewPaths))
    }
  }

  // The edit is dropped while the state cannot operate.
  fun editLists(edit: (AirWorktreeChangeLists) -> AirWorktreeChangeLists) {
    mutableData.update { data ->
      if (data.canOperate) data.copy(changeLists = edit(data.changeLists)) else data
    }
  }

  // Returns true only when no UI was attached before. Reconnecting with the same uiId keeps the
  // generation and its waiting session, while a different uiId clears them and cancels the old
  // job.
  fun connected(uiId: String): Boolean {
    val previous = mutableData.getAndUpdate { data ->
      val sameUi = data.uiId == uiId
      data.copy(
        uiId = uiId,
        waitingSession = if (sameUi) data.waitingSession else null,
        generationFailure = if (sameUi) data.generationFailure else null,
        generation = if (sameUi) data.generation else null,
      )
    }
    // The cancel happens after the update because an update lambda may run several times under
    // contention and must stay free of side effects.
    if (previous.uiId != uiId) previous.generation?.job?.cancel()
    return previous.uiId == null
  }

  // Drops the preview and any running generation, leaving the disconnected message as the error.
  fun disconnected() {
    val previous = mutableData.getAndUpdate { data ->
      data.copy(
        preview = null,
        uiId = null,
        error = AirWorktreeBundle.message("worktree.commit.remote.disconnected"),
        waitingSession = null,
        generationFailure = null,
        generation = null,
      )
    }
    previous.generation?.job?.cancel()
  }

  // Passes savePaths = null to the backend, while the other refreshes use the default empty list.
  fun refresh() = runOperation { refreshPreview(savePaths = null) }

  // Runs on IO under the operation mutex with forceFull = false and preservePreview = true, so the
  // old preview stays visible until the new one arrives. It does nothing if the scope is cancelled
  // or no UI is attached.
  suspend fun refreshAutomatically() {
    operationMutex.withLock {
      if (!scope.isActive || data.value.uiId == null) return
      try {
        withContext(Dispatchers.IO) {
          refreshPreview(forceFull = false, preservePreview = true)
        }
      }
      catch (error: Throwable) {
        // Cancellation and other control-flow exceptions propagate here; only real failures fall
        // through to the interrupted state.
        rethrowControlFlowException(error)
        mutableData.update { current ->
          current.invalidatePreview().copy(
            error = AirWorktreeBundle.message("worktree.commit.remote.interrupted"),
          )
        }
        LOG.warn("Cannot refresh the worktree commit preview", error)
      }
    }
  }

  // Fetches a preview for the attached UI and merges it into the state, ignoring the result if the
  // UI changed meanwhile.
  private suspend fun refreshPreview(
    savePaths: List<String>? = emptyList(),
    forceFull: Boolean = true,
    preservePreview: Boolean = false,
  ) {
    // Without preservePreview the preview is invalidated at once, and `before` is the snapshot
    // taken just before that.
    val before = if (preservePreview) data.value else mutableData.getAndUpdate { data -> data.invalidatePreview() }
    val uiId = before.uiId ?: return
    val preview = commitBackend.prepare(uiId, before.options, savePaths, forceFull)
    // prepare suspends, so this stops before writing state into a scope that was cancelled
    // meanwhile.
    scope.coroutineContext.ensureActive()
    // A preview that names a different managed worktree is treated as stale rather than shown.
    if (
      preview.preparation.managedWorktreeId != null &&
      preview.preparation.managedWorktreeId != id
    ) {
      mutableData.update { data ->
        data.invalidatePreview().copy(error = failureMessage(AirWorktreeSessionOperationFailure.STALE_STATE))
      }
      return
    }
    // NO_CHANGES is not reported as an error, and a preview without an id maps to
    // WORKTREE_UNAVAILABLE. E.g. NO_CHANGES with id "t1" gives no error, while no failure and a
    // null id gives WORKTREE_UNAVAILABLE.
    val failure = preview.preparation.failure?.takeIf { it != AirWorktreeSessionOperationFailure.NO_CHANGES }
      ?: if (preview.id == null) AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE else null
    val previewError = failure?.let(::failureMessage)
    mutableData.update { current ->
      when {
        // The UI reconnected under another id while prepare ran, so this result belongs to the old
        // UI.
        current.uiId != uiId -> current
        // The old files stay visible, but the id is cleared so viewRequest returns null and file
        // actions stop until a usable preview arrives.
        preview.id == null -> current.copy(
          preview = current.preview?.copy(id = null, preparation = preview.preparation) ?: preview,
          error = previewError,
        )
        else -> {
          // The first successful preview includes every file. Later ones keep only paths that were
          // already included, so new files start excluded; e.g. included {a} and files {a, b}
          // gives {a}.
          val paths = preview.files.map { file -> file.path }.filter { path ->
            !current.initialized || path in current.included
          }
          current.copy(
            preview = preview,
            error = previewError,
            initialized = true,
            included = paths.toSet(),
            changeLists = current.changeLists.reconcile(preview.files),
          )
        }
      }
    }
  }

  // Returns null when no UI is attached or the preview has no id.
  private fun viewRequest(paths: Set<String> = data.value.included): AirWorktreeCommitViewRequest? =
    data.value.viewRequest(paths)

  private fun AirWorktreeRemoteCommitData.viewRequest(
    paths: Set<String> = included,
  ): AirWorktreeCommitViewRequest? = AirWorktreeCommitViewRequest(
    uiId = uiId ?: return null,
    threadId = preview?.id ?: return null,
    paths = paths.toList(),
    options = options,
    message = message,
  )

  // Acts as a toggle: stops a running generation, otherwise starts one.
  fun generateMessage() {
    data.value.generation?.let(::stopGeneration) ?: startGeneration()
  }

  // Only one generation may run, and only when canGenerate holds and a view request can be built.
  fun startGeneration() {
    if (!scope.isActive) return
    lateinit var token: AirWorktreeCommitGeneration
    lateinit var request: AirWorktreeCommitViewRequest
    // The job is created lazily before the update so the token can hold it. The lateinit values
    // are assigned inside the lambda and read only after the job starts.
    val job = scope.launch(start = CoroutineStart.LAZY) { runGeneration(token, request) }
    val updated = mutableData.updateAndGet { current ->
      if (current.generation != null || !current.canGenerate) return@updateAndGet current
      request = current.viewRequest() ?: return@updateAndGet current
      token = AirWorktreeCommitGeneration(
        baseMessage = current.message,
        paths = request.paths.toSet(),
        job = job,
      )
      current.copy(generation = token, operationError = null, generationFailure = null)
    }
    // The job starts only if this call's token won the update. Otherwise it is cancelled before
    // running, so the unassigned lateinit values are never read.
    if (updated.generation?.job === job) job.start() else job.cancel()
  }

  // Clears the state before cancelling, so the finishGeneration calls in runGeneration then see a
  // different token and change nothing.
  fun stopGeneration(token: AirWorktreeCommitGeneration? = data.value.generation) {
    token ?: return
    finishGeneration(token) { it }
    token.job.cancel()
  }

  // Shows the error with a retry action and clears any operation error, so only one message is
  // visible.
  fun showGenerationActionError(error: String) {
    mutableData.update { data ->
      data.copy(operationError = null, generationFailure = retryableGenerationFailure(error))
    }
  }

  private fun retryableGenerationFailure(error: String): AgentCommitMessageFailureView =
    AgentCommitMessageFailureView(
      error = error,
      actions = listOf(
        AgentCommitMessageFailureActionView(
          kind = AgentCommitMessageActionKind.RETRY,
          label = AgentCommitMessageBundle.message("generation.retry"),
        ),
      ),
    )

  // Asks the backend for a message on IO and applies the result only while `token` is still the
  // current generation.
  private suspend fun runGeneration(
    token: AirWorktreeCommitGeneration,
    request: AirWorktreeCommitViewRequest,
  ) {
    try {
      val generation = withContext(Dispatchers.IO) {
        commitBackend.generateMessage(request) { waitingSession ->
          // Only the generation that is still current may report its agent session
          mutableData.update { current ->
            if (current.generation === token) current.copy(waitingSession = waitingSession) else current
          }
        }
      }
      finishGeneration(token) { current -> current.applyGeneration(generation, token) }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Cannot generate the worktree commit message", error)
      finishGeneration(token) { current -> current.failedGeneration() }
    }
    finally {
      // The finally block clears the generation even when cancellation is rethrown above, and it
      // does nothing if an earlier call already finished it.
      finishGeneration(token) { current -> current }
    }
  }

  // Discards the result if the inclusion changed since the start or an agent is still needed. A
  // generated message replaces the text only if the user has not edited it since the start. A
  // result with no message shows its failure, or a generic one.
  private fun AirWorktreeRemoteCommitData.applyGeneration(
    result: AirWorktreeCommitMessageGeneration,
    token: AirWorktreeCommitGeneration,
  ): AirWorktreeRemoteCommitData {
    val generated = result.message
    return when {
      included != token.paths -> this
      result.needsAgent -> this
      generated != null -> if (message == token.baseMessage) {
        copy(message = generated)
      }
      else {
        this
      }
      else -> copy(
        generationFailure = result.failure ?: AgentCommitMessageFailureView(
          error = AirWorktreeBundle.message("worktree.commit.remote.generation.failed"),
        ),
      )
    }
  }

  private fun AirWorktreeRemoteCommitData.failedGeneration(): AirWorktreeRemoteCommitData =
    copy(
      operationError = null,
      generationFailure = retryableGenerationFailure(
        AirWorktreeBundle.message("worktree.commit.remote.generation.failed"),
      ),
    )

  // Clears the generation and waiting session, then applies `result`, but only while `token` is
  // the current generation.
  private fun finishGeneration(
    token: AirWorktreeCommitGeneration,
    result: (AirWorktreeRemoteCommitData) -> AirWorktreeRemoteCommitData,
  ) {
    mutableData.update { current ->
      if (current.generation === token) result(current.copy(waitingSession = null, generation = null)) else current
    }
  }

  // Stores the options first so the following preview is prepared with them.
  fun setOptions(options: AirWorktreeCommitOptions) = runOperation {
    mutableData.update { it.copy(options = options) }
    refreshPreview()
  }

  // Leaving amend restores the message saved before amending. Entering amend asks for
  // confirmation, loads the commit to amend and saves the normal message and options. Values saved
  // earlier are kept, so repeated toggles do not overwrite them.
  fun toggleAmend(enabled: Boolean, confirm: suspend () -> Boolean) = runOperation {
    if (data.value.options.amend == enabled) return@runOperation
    if (!enabled) {
      stopGeneration()
      mutableData.update { data ->
        val message = data.normalMessage ?: data.message
        data.leavingAmend(message)
      }
    }
    else {
      if (!confirm()) return@runOperation
      // checkNotNull throws if the UI detached meanwhile, and runOperation then reports the
      // operation as interrupted.
      val details = commitBackend.amendDetails(checkNotNull(data.value.uiId))
      // Without usable details, the preview is refreshed before the failure is shown, because
      // refreshPreview would otherwise leave the error in place.
      if (!details.result.successful || details.revision == null) {
        refreshPreview()
        showFailure(details.result.failure ?: AirWorktreeSessionOperationFailure.STALE_STATE)
        return@runOperation
      }
      stopGeneration()
      mutableData.update { data ->
        val message = data.normalMessage ?: data.message
        val options = data.normalOptions ?: data.options
        data.copy(
          message = details.message.orEmpty(),
          normalMessage = message,
          normalOptions = options,
          options = data.options.copy(
            amend = true,
            amendedCommit = details.revision,
            author = details.author,
            date = details.authorDate,
          ),
        )
      }
    }
    refreshPreview()
  }

  // The preview is invalidated before the backend call, and the failure is shown only after the
  // refresh so the refreshed state does not hide it.
  fun changeFiles(
    paths: Set<String>,
    operation: AirWorktreeCommitFileOperation,
    confirm: suspend () -> Boolean = { true },
  ) = runOperation {
    val request = viewRequest(paths) ?: return@runOperation
    if (!confirm()) return@runOperation
    mutableData.update { it.invalidatePreview() }
    val result = commitBackend.changeFiles(request, operation)
    refreshPreview()
    result.failure?.let(::showFailure)
  }

  // Ignores the request if the preview changed since the UI sent it, the target list is unknown,
  // or any path is missing from the preview; e.g. paths {a, b} with only a previewed gives 1 file
  // for 2 paths, so nothing moves.
  fun moveToList(paths: Set<String>, target: String, previewId: String?) = runOperation {
    val before = data.value
    if (before.preview?.id != previewId) return@runOperation
    if (before.changeLists.lists.none { list -> list.id == target }) return@runOperation
    val files = (before.preview?.files ?: emptyList()).filter { file -> file.path in paths }
    if (files.isEmpty() || files.size != paths.size) return@runOperation
    // Untracked files are added through the backend first so they can belong to a change list.
    val add = files.filter { file -> file.kind == AirWorktreeCommitFile.Kind.UNTRACKED }
      .map { file -> file.path }
      .toSet()
    if (add.isNotEmpty()) {
      val request = viewRequest(add) ?: return@runOperation
      mutableData.update { it.invalidatePreview() }
      val result = commitBackend.changeFiles(request, AirWorktreeCommitFileOperation.ADD)
      if (!result.successful) {
        refreshPreview()
        showFailure(result.failure ?: AirWorktreeSessionOperationFailure.UNKNOWN)
        return@runOperation
      }
    }
    mutableData.update { data ->
      data.copy(changeLists = data.changeLists.move(paths, target))
    }
    // A refresh is needed only when files were added, because moving between lists is local state.
    if (add.isNotEmpty()) refreshPreview()
  }

  // canCommit is checked before the generation is stopped and the operation is claimed, so a
  // rejected commit leaves a running generation alone.
  fun commit(pushAfterCommit: Boolean = false) {
    if (!data.value.canCommit) return
    stopGeneration()
    runOperation {
      // The snapshot before the commit decides the follow-up action and whether the user edited
      // the message during the commit.
      val preflight = data.value
      val request = viewRequest() ?: return@runOperation
      mutableData.update { it.invalidatePreview() }
      val result = commitBackend.execute(request)
      if (!result.successful) {
        LOG.warn("Cannot commit in the worktree: ${result.failure}; ${result.diagnostic}")
        refreshPreview()
        showFailure(result.failure ?: AirWorktreeSessionOperationFailure.UNKNOWN)
        return@runOperation
      }
      // An unchanged message returns to the saved normal message or becomes empty, while a message
      // edited during the commit is kept.
      mutableData.update { data ->
        val normalMessage = if (data.message == preflight.message) {
          data.normalMessage.orEmpty()
        }
        else {
          data.message
        }
        data.leavingAmend(normalMessage)
      }
      val cherryPickAfterCommit = preflight.cherryPickAfterCommit
      // Preset so that if the refresh or follow-up throws, finally still reports that the commit
      // was kept.
      var followUpError = if (pushAfterCommit || cherryPickAfterCommit) {
        commitRetainedMessage()
      }
      else {
        null
      }
      try {
        refreshPreview()
        followUpError = when {
          // Push takes precedence when both push and cherry-pick are requested.
          pushAfterCommit -> pushChanges(afterCommit = true)
          cherryPickAfterCommit -> cherryPick()
          else -> null
        }
      }
      finally {
        followUpError?.let { error ->
          mutableData.update { it.copy(operationError = error) }
        }
      }
    }
  }

  // Errors are kept while the state is busy, so a running operation's report is not cleared early.
  fun sessionOperationCompleted() {
    mutableData.update { data ->
      if (data.busy) data else data.copy(operationError = null, generationFailure = null)
    }
  }

  fun push() = runOperation(telemetryAction = AgentFrontendWorktreeAction.PUSH) {
    pushChanges(afterCommit = false)?.let { error ->
      mutableData.update { it.copy(operationError = error) }
    }
  }

  /**
   * Returns the message to show after a push that did not complete, or `null` when nothing needs to be shown.
   */
  private suspend fun pushChanges(afterCommit: Boolean): String? {
    // Each failure gets the follow-up wording after a commit and the plain failure message
    // otherwise.
    val preparation = backend.preparePush(session)
    preparation.failure?.let { failure ->
      return if (afterCommit) pushFollowUpMessage(failure) else failureMessage(failure)
    }
    if (preparation.managedWorktreeId != null && preparation.managedWorktreeId != id) {
      val failure = AirWorktreeSessionOperationFailure.STALE_STATE
      return if (afterCommit) pushFollowUpMessage(failure) else failureMessage(failure)
    }
    // A push needs a known managed worktree and an available status.
    if (preparation.managedWorktreeId == null || !preparation.status.available) {
      return pushUnavailable(preparation.status.unavailableReason, afterCommit)
    }
    // Declining a standalone push shows nothing, but after a commit the user is told the commit
    // was kept.
    if (!ui.confirmPush(project, preparation)) {
      return if (afterCommit) commitRetainedMessage() else null
    }
    // An available status is expected to carry a push target.
    val target = checkNotNull(preparation.status.target)
    return when (val result = backend.push(project, AirWorktreePushRequest(session, id, target))) {
      AirWorktreePushResult.Pushed -> null
      is AirWorktreePushResult.Unavailable -> pushUnavailable(result.reason, afterCommit)
      is AirWorktreePushResult.Failed -> {
        LOG.warn("Cannot push the worktree branch: ${result.failure}; ${result.diagnostic}")
        if (afterCommit) pushFollowUpMessage(result.failure) else failureMessage(result.failure)
      }
    }
  }

  // After a commit every reason is wrapped in the retained-commit message. Standalone, a reason
  // that is not a failure is shown by the UI and returns null.
  private suspend fun pushUnavailable(
    reason: AirWorktreePushUnavailableReason?,
    afterCommit: Boolean,
  ): String? {
    if (afterCommit) return pushRetainedMessage(failureMessage(reason))
    if (reason != null && !reason.isFailure) {
      ui.showPushUnavailable(project, reason)
      return null
    }
    return failureMessage(reason)
  }

  // Cherry-picks only commits that belong to this worktree. A range that failed, names another
  // worktree or is empty is reported with STALE_STATE unless the backend gave a failure.
  private suspend fun cherryPick(): String? {
    val projectId = project.projectId()
    val range = backend.commitRange(session, projectId)
    if (
      range.failure != null ||
      range.managedWorktreeId != id ||
      range.commits.isEmpty()
    ) {
      LOG.warn("Cannot load the worktree commits to cherry-pick: ${range.failure}; ${range.diagnostic}")
      val failure = range.failure ?: AirWorktreeSessionOperationFailure.STALE_STATE
      return cherryPickRetainedMessage(followUpFailureMessage(failure))
    }
    val commitResult = cherryPickWorktreeCommits(
      project = project,
      coordinator = projectId,
      source = session,
      range = range,
      hashes = range.commits.map { commit -> commit.hash },
      backend = backend,
      ui = ui,
    ) ?: return commitRetainedMessage()
    if (!commitResult.successful) {
      LOG.warn("Cannot cherry-pick the worktree commits: ${commitResult.failure}; ${commitResult.diagnostic}")
    }
    return cherryPickFollowUpMessage(commitResult)
  }

  // By default the review covers every file in the current preview, whether included or not.
  fun review(paths: Set<String> = data.value.preview?.files.orEmpty().map { file -> file.path }.toSet()) =
    runOperation(telemetryAction = AgentFrontendWorktreeAction.OPEN_REVIEW) {
      val request = viewRequest(paths) ?: return@runOperation
      val review = commitBackend.diff(request)
      val failure = review.failure
      if (failure == null) ui.openReview(project, session, review) else showFailure(failure)
    }

  // complete is reset before the call and set again only on success.
  fun openBranch() = runOperation(telemetryAction = AgentFrontendWorktreeAction.VIEW_BRANCH) {
    mutableData.update { it.copy(complete = false) }
    val result = backend.openBranch(session, id)
    if (result.successful) {
      mutableData.update { it.copy(complete = true) }
    }
    else {
      showFailure(result.failure ?: AirWorktreeSessionOperationFailure.UNKNOWN)
    }
  }

  private fun showFailure(failure: AirWorktreeSessionOperationFailure) {
    mutableData.update { data -> data.copy(operationError = failureMessage(failure)) }
  }

  // Claims the state by setting operating, and the call is ignored unless canOperate held, so
  // concurrent callers cannot both start.
  private fun runOperation(
    telemetryAction: AgentFrontendWorktreeAction? = null,
    action: suspend () -> Unit,
  ) {
    if (!scope.isActive) return
    val previous = mutableData.getAndUpdate { data ->
      if (data.canOperate) {
        data.copy(
          operating = true,
          error = null,
          operationError = null,
          generationFailure = null,
        )
      }
      else {
        data
      }
    }
    // Only the caller whose update turned on operating goes on; others return without logging
    // telemetry.
    if (!previous.canOperate) return
    if (telemetryAction != null) AgentFrontendTelemetry.logWorktreeAction(telemetryAction)
    // The body waits for the mutex, so an automatic refresh already running finishes first.
    scope.launch {
      var completed = false
      try {
        operationMutex.withLock {
          runWithProgress(action)
        }
        completed = true
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Worktree Commit operation failed", error)
      }
      finally {
        // Reached after a failure or cancellation while the scope is alive. An operationError set
        // by the action is kept, otherwise the interrupted message is used.
        if (!completed && scope.isActive) {
          val message = data.value.operationError
            ?: AirWorktreeBundle.message("worktree.commit.remote.interrupted")
          mutableData.update { data ->
            data.invalidatePreview().copy(operating = false, operationError = message)
          }
          // The refresh runs as a new coroutine, so it takes the mutex after this operation's lock
          // is released. Afterwards the message is set again only if nothing else filled the
          // field.
          scope.launch {
            refreshAutomatically()
            mutableData.update { data -> data.copy(operationError = data.operationError ?: message) }
          }
        }
        else {
          mutableData.update { it.copy(operating = false) }
        }
      }
    }
  }

  companion object {
    private val LOG = logger<AirWorktreeRemoteCommitState>()
  }
}
