/*
 * Holds the commit-dialog state for one managed worktree as a StateFlow and runs remote commit,
 * file-change, push, cherry-pick, review and branch commands against the backends. User commands
 * go through operation, which atomically marks the data busy and launches the work on the scope. A
 * mutex makes these commands take turns with refreshAutomatically. Requests carry the uiId and
 * preview id from the current data, so invalidating the preview blocks further requests until
 * refreshPreview stores a new one. Preview results that name another worktree or arrive for a
 * stale uiId are dropped, and failures become localized text in the error field.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeAction
import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerBackend
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerUiService
import com.intellij.air.frontend.worktree.cherryPickWorktreeCommits
import com.intellij.air.frontend.worktree.messageKey
import com.intellij.air.shared.worktree.AirWorktreeChangeLists
import com.intellij.air.shared.worktree.AirWorktreeCommitFile
import com.intellij.air.shared.worktree.AirWorktreeCommitFileOperation
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitViewRequest
import com.intellij.air.shared.worktree.AirWorktreePushRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommit
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure.NO_CHANGES
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure.STALE_STATE
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure.UNKNOWN
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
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
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Worktree Commit logic and presentation state used by remote clients.
 *
 * Commit commands are executed through [AirWorktreeRemoteCommitBackend].
 */
class AirWorktreeRemoteCommitState(
  private val scope: CoroutineScope,
  private val project: Project,
  private val session: AirWorktreeSessionCoordinate,
  /** Managed worktree this state belongs to; responses for another worktree are treated as stale. */
  val id: ManagedWorktreeId,
  private val backend: AirWorktreeSessionBannerBackend,
  private val ui: AirWorktreeSessionBannerUiService,
  private val commitBackend: AirWorktreeRemoteCommitBackend,
  draft: AirWorktreeRemoteCommitData,
  private val runWithProgress: suspend (suspend () -> Unit) -> Unit = { body -> body() },
) {
  // Every change goes through update or getAndUpdate, so concurrent calls from the UI and from
  // coroutines compose atomically instead of overwriting each other.
  private val mutableData = MutableStateFlow(draft)

  val data: StateFlow<AirWorktreeRemoteCommitData> = mutableData.asStateFlow()

  /** Serializes user operations with automatic refreshes. */
  private val operationMutex = Mutex()

  fun setMessage(value: String) {
    mutableData.update { it.copy(message = value) }
  }

  fun setCherryPickAfterCommit(value: Boolean) {
    mutableData.update { it.copy(cherryPickAfterCommit = value) }
  }

  // Keeps only paths that appear in the current preview, so with no preview the inclusion becomes
  // empty whatever was passed.
  fun setInclusion(paths: Set<String>) {
    mutableData.update { current ->
      val real = current.preview?.files.orEmpty().map { it.path }.toSet()
      current.copy(included = paths intersect real)
    }
  }

  // Edits are silently ignored while canOperate is false, so a running command does not see its
  // change lists change underneath it.
  fun editLists(edit: (AirWorktreeChangeLists) -> AirWorktreeChangeLists) = mutableData.update { current ->
    if (current.canOperate) {
      current.copy(changeLists = edit(current.changeLists))
    } else {
      current
    }
  }

  // Returns true only when no uiId was stored before, that is on the first connection or after
  // disconnected. A second call while connected still replaces the uiId but returns false.
  fun connected(uiId: String): Boolean {
    val previous = mutableData.getAndUpdate { it.copy(uiId = uiId) }
    return previous.uiId == null
  }

  // Clearing uiId makes refreshPreview and request return early until connected is called again.
  fun disconnected() {
    mutableData.update {
      it.copy(
        preview = null,
        uiId = null,
        error = AirWorktreeBundle.message("worktree.commit.remote.disconnected"),
      )
    }
  }

  // Passes null savePaths to prepare, unlike the empty-list default used by the other commands.
  fun refresh() = operation { refreshPreview(savePaths = null) }

  // Takes the mutex directly instead of going through operation, so it neither sets busy nor logs
  // telemetry. It keeps the old preview visible while a non-full prepare runs. Cancellation is
  // rethrown; any other error invalidates the preview and shows the interrupted message.
  suspend fun refreshAutomatically() {
    operationMutex.withLock {
      if (!scope.isActive || data.value.uiId == null) return
      try {
        withContext(Dispatchers.IO) {
          refreshPreview(forceFull = false, preservePreview = true)
        }
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        mutableData.update {
          it.invalidatePreview().copy(
            error = AirWorktreeBundle.message("worktree.commit.remote.interrupted"),
          )
        }
        LOG.warn("Cannot refresh the worktree commit preview", error)
      }
    }
  }

  // Unless preservePreview is set, the preview is invalidated first and the snapshot taken before
  // invalidation supplies uiId and options. Without a uiId nothing is fetched.
  private suspend fun refreshPreview(savePaths: List<String>? = emptyList(), forceFull: Boolean = true, preservePreview: Boolean = false) {
    val before = if (preservePreview) {
      data.value
    }
    else {
      mutableData.getAndUpdate { it.invalidatePreview() }
    }
    val uiId = before.uiId ?: return
    val preview = commitBackend.prepare(uiId, before.options, savePaths, forceFull)
    // If the scope was cancelled while prepare was suspended, this throws, so a late result is
    // never applied.
    scope.coroutineContext.ensureActive()
    val reportedId = preview.preparation.managedWorktreeId
    // A null reported id is accepted; only a different id counts as stale.
    if (reportedId != null && reportedId != id) {
      mutableData.update { current -> current.invalidatePreview() }
      showFailure(STALE_STATE)
      return
    }
    mutableData.update { current ->
      if (current.uiId != uiId) {
        current
      }
      else if (preview.id == null) {
        // A preview without an id keeps the earlier file list but clears its id, so request
        // returns null and commands stay blocked. Only the preparation is updated.
        current.copy(preview = current.preview?.copy(id = null, preparation = preview.preparation) ?: preview)
      }
      else {
        val valid = preview.files.map(AirWorktreeCommitFile::path)
        // The first successful preview includes every file; later ones keep only paths that were
        // included and still exist. For example, included {a, b} with new files a and c gives {a}.
        val selected = valid.filter { path -> !current.initialized || path in current.included }.toSet()
        current.copy(
          preview = preview,
          included = selected,
          error = null,
          initialized = true,
          changeLists = current.changeLists.reconcile(preview.files),
        )
      }
    }
    // The failure is shown after the update, which set error to null, so it is not erased.
    // NO_CHANGES is not shown as an error.
    preview.preparation.failure?.takeIf { it != NO_CHANGES }?.let(::showFailure)
  }

  // The default paths are read when the call is made. Returns null when disconnected or when the
  // preview is missing or has no id.
  private fun request(paths: Set<String> = data.value.included): AirWorktreeCommitViewRequest? {
    val current = data.value
    val uiId = current.uiId ?: return null
    val previewId = current.preview?.id ?: return null
    return AirWorktreeCommitViewRequest(uiId, previewId, paths.toList(), current.options, current.message)
  }

  fun setOptions(options: AirWorktreeCommitOptions) = operation {
    mutableData.update { it.copy(options = options) }
    refreshPreview()
  }

  // Amend can start only if enabled and canEditAmend, and can end only if it is currently on.
  // Starting saves the message and options into the normal fields and fills them from the preview.
  // Ending restores the saved values, or just clears amend when none were saved.
  fun toggleAmend(enabled: Boolean, confirm: suspend () -> Boolean) = operation {
    val current = data.value
    val canStart = enabled && current.canEditAmend
    val canEnd = !enabled && current.amend
    if (!canStart && !canEnd) return@operation
    if (!confirm()) return@operation
    if (canStart) {
      mutableData.update {
        it.copy(
          message = it.preview?.proposedMessage.orEmpty(),
          normalMessage = it.message,
          options = it.options.copy(
            amend = true,
            author = it.preview?.author,
            authorDate = it.preview?.authorDate,
            signOff = false,
          ),
          normalOptions = it.options,
        )
      }
    }
    else {
      mutableData.update {
        it.copy(
          message = it.normalMessage.orEmpty(),
          options = it.normalOptions?.copy(amend = false) ?: it.options.copy(amend = false),
          normalMessage = null,
          normalOptions = null,
        )
      }
    }
    refreshPreview()
  }

  fun changeFiles(paths: Set<String>, operation: AirWorktreeCommitFileOperation, confirm: suspend () -> Boolean = { true }) = this.operation {
    // The request is built before invalidation because invalidation removes the preview id that
    // request needs.
    val request = request(paths) ?: return@operation
    if (!confirm()) return@operation
    mutableData.update { it.invalidatePreview() }
    val result = commitBackend.changeFiles(request, operation)
    refreshPreview()
    // Shown after the refresh so that the refresh's error reset does not hide it.
    result.failure?.let(::showFailure)
  }

  // Rejects stale UI input: previewId must match the current preview, the target list must exist,
  // and every requested path must be in the preview. Untracked files are first added to version
  // control; if that fails, nothing is moved.
  fun moveToList(paths: Set<String>, target: String, previewId: String?) = operation {
    val initial = data.value
    val preview = initial.preview
    if (preview?.id != previewId) return@operation
    if (initial.changeLists.lists.none { it.id == target }) return@operation
    val selected = preview?.files.orEmpty().filter { it.path in paths }
    if (selected.isEmpty() || selected.size != paths.size) return@operation
    val untracked = selected.filter { it.kind == AirWorktreeCommitFile.Kind.UNTRACKED }.map(AirWorktreeCommitFile::path).toSet()
    if (untracked.isNotEmpty()) {
      val request = request(untracked) ?: return@operation
      mutableData.update { it.invalidatePreview() }
      val result = commitBackend.changeFiles(request, AirWorktreeCommitFileOperation.ADD)
      if (!result.successful) {
        refreshPreview()
        showFailure(result.failure ?: UNKNOWN)
        return@operation
      }
    }
    mutableData.update { it.copy(changeLists = it.changeLists.move(paths, target)) }
    // A second refresh is needed only when the add changed the backend state.
    if (untracked.isNotEmpty()) refreshPreview()
  }

  fun commit(pushAfterCommit: Boolean = false) {
    // Checked up front; operation checks canOperate again atomically.
    if (!data.value.canCommit) return
    operation {
      val captured = data.value
      val request = request() ?: return@operation
      mutableData.update { it.invalidatePreview() }
      val completion = commitBackend.execute(request)
      if (!completion.successful) {
        refreshPreview()
        showFailure(completion.failure ?: UNKNOWN)
        // A backend diagnostic, when present, replaces the generic failure text.
        completion.diagnostic?.let { diagnostic -> mutableData.update { it.copy(error = diagnostic) } }
        return@operation
      }
      mutableData.update { current ->
        val nextMessage = if (current.message == captured.message) {
          current.normalMessage.orEmpty()
        }
        else {
          current.message
        }
        current.copy(
          message = nextMessage,
          options = current.options.copy(amend = false, amendCommit = null, author = current.normalOptions?.author, authorDate = current.normalOptions?.authorDate),
          normalMessage = null,
          normalOptions = null,
        )
      }
      // A push takes precedence over cherry-pick, and the cherry-pick flag is read from the
      // snapshot taken before the commit. If the follow-up returns false or throws, the retained
      // message replaces any failure text it set.
      var operationCompleted = false
      try {
        refreshPreview()
        operationCompleted = when {
          pushAfterCommit -> pushChanges()
          !captured.cherryPickAfterCommit -> true
          else -> cherryPick()
        }
      }
      finally {
        if (!operationCompleted) {
          mutableData.update {
            it.copy(error = AirWorktreeBundle.message("worktree.session.banner.commit.retained"))
          }
        }
      }
    }
  }

  fun push() = operation(AgentFrontendWorktreeAction.PUSH) { pushChanges() }

  private suspend fun pushChanges(): Boolean {
    val confirmation = backend.preparePush(session)
    // The confirmation must describe this worktree and be available; otherwise nothing is pushed.
    if (confirmation.managedWorktreeId != id || !confirmation.status.available) {
      showFailure(STALE_STATE)
      return false
    }
    // A declined confirmation returns false without setting an error.
    if (!ui.confirmPush(project, confirmation)) return false
    // checkNotNull throws when no target is given, and operation's catch then handles it as an
    // interrupted command.
    val request = AirWorktreePushRequest(session, id, checkNotNull(confirmation.status.target))
    val result = backend.push(project, request)
    result.failure?.let(::showFailure)
    return result.successful
  }

  private suspend fun cherryPick(): Boolean {
    val range = backend.commitRange(session, project.projectId())
    // A failed, foreign or empty commit range shows its own failure, or STALE_STATE when it has
    // none.
    if (range.failure != null || range.managedWorktreeId != id || range.commits.isEmpty()) {
      showFailure(range.failure ?: STALE_STATE)
      return false
    }
    val hashes = range.commits.map(AirWorktreeSessionCommit::hash)
    return cherryPickWorktreeCommits(project, project.projectId(), session, range, hashes, backend, ui)
  }

  // By default every file in the preview is reviewed, not only the included ones. The review opens
  // only when the diff reports no failure.
  fun review(paths: Set<String> = data.value.preview?.files.orEmpty().map(AirWorktreeCommitFile::path).toSet()) = operation(AgentFrontendWorktreeAction.OPEN_REVIEW) {
    val request = request(paths) ?: return@operation
    val review = commitBackend.diff(request)
    review.failure?.let(::showFailure) ?: ui.openReview(project, session, review)
  }

  fun openBranch() = operation(AgentFrontendWorktreeAction.VIEW_BRANCH) {
    // Reset first so branchOpened is true only after the latest call succeeds.
    mutableData.update { it.copy(branchOpened = false) }
    val result = backend.openBranch(session, id)
    if (result.successful) {
      mutableData.update { it.copy(branchOpened = true) }
    }
    else {
      showFailure(result.failure ?: UNKNOWN)
    }
  }

  private fun showFailure(failure: AirWorktreeSessionOperationFailure) {
    mutableData.update { it.copy(error = AirWorktreeBundle.message(failure.messageKey())) }
  }

  // The atomic getAndUpdate sets busy and clears error, and the previous value decides whether
  // this call may proceed. Of two rapid calls, only one that saw canOperate true runs. Telemetry
  // is logged only for accepted calls.
  private fun operation(telemetryAction: AgentFrontendWorktreeAction? = null, action: suspend () -> Unit) {
    if (!scope.isActive) return
    val previous = mutableData.getAndUpdate { current ->
      if (current.canOperate) current.copy(busy = true, error = null) else current
    }
    if (!previous.canOperate) return
    telemetryAction?.let { AgentFrontendTelemetry.logWorktreeAction(it) }
    scope.launch {
      var completed = false
      try {
        operationMutex.withLock {
          runWithProgress {
            action()
          }
        }
        completed = true
      }
      catch (error: Throwable) {
        // Cancellation is rethrown rather than logged, but the finally block still runs.
        rethrowControlFlowException(error)
        LOG.warn("Worktree Commit operation failed", error)
      }
      finally {
        // Unfinished work invalidates the preview and keeps any failure already shown, falling
        // back to the interrupted message, then notifies the UI in a separate coroutine. If the
        // scope is no longer active, only busy is cleared.
        if (!completed && scope.isActive) {
          val failure = data.value.error ?: AirWorktreeBundle.message("worktree.commit.remote.interrupted")
          mutableData.update { current -> current.invalidatePreview().copy(busy = false, error = failure) }
          scope.launch { ui.notifyInterrupted(project, session, failure) }
        }
        else {
          mutableData.update { current -> current.copy(busy = false) }
        }
      }
    }
  }

  companion object {
    private val LOG = logger<AirWorktreeRemoteCommitState>()
  }
}
