/*
 * Keeps the commit preview for one managed worktree as a single immutable AirWorktreeCommitData in
 * a StateFlow, which the setters replace synchronously on each UI edit. Backend work goes through
 * submit, which sets the busy flag atomically, and launchOperation, which runs the action in scope
 * under operationMutex and runWithProgress. refreshPreview asks the backend for a snapshot plus a
 * commit token and installs both, discarding any token that does not end up held in the state.
 * commit executes with the held token, always discards it, and then leaves amend mode. Automatic
 * refreshes share the mutex but not the busy flag, and dispose cancels scope before discarding the
 * held token.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeOperations
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.worktree.AirWorktreeBackendBundle
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.worktree.AirWorktreeChangeLists
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coroutine-backed presentation model for the managed-worktree commit preview.
 *
 * UI callbacks publish their input synchronously and then delegate backend operations to [scope].
 */
internal class AirWorktreeCommitState(
  private val scope: CoroutineScope,
  private val backend: AirWorktreeCommitBackend,
  val session: AirWorktreeSessionCoordinate,
  val id: ManagedWorktreeId,
  draft: AirWorktreeCommitDraftStore.Draft,
  private val beforeCommit: suspend (AirWorktreeCommitData) -> Boolean = { true },
  private val saveDocuments: suspend (Set<WorkspaceFileId>?) -> Unit,
  private val saveCommitMessage: suspend (String) -> Unit = {},
  private val runWithProgress: suspend (suspend () -> Unit) -> Unit = { it() },
) : Disposable {
  // The draft supplies the initialized flag, message, sign-off, reformat flag and change lists;
  // the included set starts from the data class default until the first refresh fills it.
  private val mutableData = MutableStateFlow(
    AirWorktreeCommitData(
      initialized = draft.initialized,
      message = draft.message,
      options = WorkspaceCommitOptions(signOff = draft.signOff),
      reformat = draft.reformat,
      changeLists = draft.restoreChangeLists(),
    )
  )

  val data: StateFlow<AirWorktreeCommitData> = mutableData.asStateFlow()

  // Draft paths are consulted only on the first snapshot after construction (old.snapshot == null)
  // of an already initialized state, to restore inclusion by file path.
  private val restoredPaths = draft.includedPaths.toSet()
  // Serializes launched operations and automatic refreshes, so two refreshPreview runs never
  // interleave their token handling.
  private val operationMutex = Mutex()

  fun setMessage(value: String) {
    mutableData.update { it.copy(message = value) }
  }

  fun setCherryPickAfterCommit(value: Boolean) {
    mutableData.update { it.copy(cherryPickAfterCommit = value) }
  }

  // Saves the normal message and options only when none are saved yet. Example: message "A",
  // enterAmend("B") saves "A"; a later enterAmend("C") still keeps "A" as the message to restore.
  fun enterAmend(message: String, author: String, date: String, revision: String? = null) {
    mutableData.update { current ->
      val normalMessage = current.normalMessage ?: current.message
      val normalOptions = current.normalOptions ?: current.options
      current.copy(
        message = message,
        options = current.options.copy(amend = true, revision = revision, author = author, authorDate = date),
        normalMessage = normalMessage,
        normalOptions = normalOptions,
      )
    }
  }

  // Without a saved normal message, the current message stays. Author and date come from the saved
  // options, so they become null if amend mode was never entered. Other option fields such as
  // signOff keep their current values.
  fun leaveAmend() {
    mutableData.update { current ->
      val normalMessage = current.normalMessage ?: current.message
      current.copy(
        message = normalMessage,
        options = current.options.copy(
          amend = false,
          revision = null,
          author = current.normalOptions?.author,
          authorDate = current.normalOptions?.authorDate,
        ),
        normalMessage = null,
        normalOptions = null,
      )
    }
  }

  fun setInclusion(value: Set<WorkspaceFileId>) {
    mutableData.update { it.copy(included = value) }
  }

  fun setOptions(value: WorkspaceCommitOptions) {
    mutableData.update { it.copy(options = value) }
  }

  fun setReformat(value: Boolean) {
    mutableData.update { it.copy(reformat = value) }
  }

  fun addChangeList(id: String, name: String) {
    editChangeLists { current -> current.add(id, name) }
  }

  fun renameChangeList(id: String, name: String) {
    editChangeLists { current -> current.rename(id, name) }
  }

  fun removeChangeList(id: String) {
    editChangeLists { current -> current.remove(id) }
  }

  fun setDefaultChangeList(id: String) {
    editChangeLists { current -> current.setDefault(id) }
  }

  // Edits are dropped after the scope is cancelled or while an operation is busy, so they cannot
  // race with a running operation that reconciles the lists.
  private fun editChangeLists(edit: (AirWorktreeChangeLists) -> AirWorktreeChangeLists) {
    if (!scope.isActive) return
    mutableData.update { current ->
      if (current.busy) current else current.copy(changeLists = edit(current.changeLists))
    }
  }

  fun moveToChangeList(
    files: Set<WorkspaceFileId>,
    targetId: String,
    addUntracked: suspend (Set<WorkspaceFileId>) -> Boolean,
  ) {
    // Aborts silently unless every requested file is among the current snapshot's changes and the
    // target list exists; a size mismatch means some file was not found.
    indexOperation {
      val current = data.value
      if (!current.hasCurrentSnapshot || current.changeLists.lists.none { it.id == targetId }) return@indexOperation
      val changes = current.snapshot?.changes.orEmpty()
      val selected = changes.filter { it.fileId in files }
      if (selected.isEmpty() || selected.size != files.size) return@indexOperation

      val untracked = selected
        .filter { it.kind == AgentSessionFileChangeKind.UNTRACKED }
        .map(WorkspaceWorkingTreeChange::fileId)
        .toSet()
      // Untracked files are added first; if that reports false, nothing is moved. The refresh at
      // the end picks up their new kind.
      if (untracked.isNotEmpty() && !addUntracked(untracked)) return@indexOperation

      mutableData.update { state ->
        state.copy(changeLists = state.changeLists.move(files.map(WorkspaceFileId::filePath), targetId))
      }
      if (untracked.isNotEmpty()) refreshAfterOperation()
    }
  }

  // Saves every document (null selection) and then does a full refresh that invalidates the
  // current preview first.
  fun refresh() = submit {
    saveDocuments(null)
    refreshPreview()
  }

  suspend fun observeChanges(changes: Flow<Unit>) {
    // drop(1) skips the first emission and conflate collapses a burst of emissions into one
    // refresh after the running one finishes.
    changes.drop(1).conflate().collect { refreshAutomatically() }
  }

  // Does not touch the busy flag; it only waits for the mutex. The old preview stays visible while
  // loading, and on failure it is invalidated, which also discards its token.
  suspend fun refreshAutomatically() {
    operationMutex.withLock {
      if (!scope.isActive) return
      try {
        withContext(Dispatchers.IO) {
          refreshPreview(forceFull = false, preservePreview = true)
        }
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        invalidatePreview()
        Logger.getInstance(AirWorktreeCommitState::class.java).warn("Cannot refresh the worktree commit preview", error)
        mutableData.update { it.copy(error = AirWorktreeBackendBundle.message("worktree.commit.failure.unknown")) }
      }
    }
  }

  // Does nothing without a current snapshot, with a blank message, or with no included files
  // outside amend mode. Runs with reconcileOnFailure, so an exception triggers a recovery refresh.
  fun commit(afterCommit: suspend () -> Unit = {}) = submit(reconcileOnFailure = true) {
    val current = data.value
    if (!current.hasCurrentSnapshot ||
        current.message.isBlank() || (current.included.isEmpty() && !current.options.amend)) {
      return@submit
    }
    saveDocuments(current.included)

    val token = current.token
    // Without a token, the preview is reloaded for the included files; if that yields a token, the
    // user is asked to review instead of committing at once.
    if (token == null) {
      refreshPreview(current.included.toList())
      if (data.value.token != null) {
        mutableData.update { it.copy(error = AirWorktreeBackendBundle.message("worktree.commit.preview.review")) }
      }
      return@submit
    }
    // A false result, for example after reformatting changed files, reloads the preview and asks
    // for another review.
    if (!beforeCommit(current)) {
      refreshPreview()
      mutableData.update { it.copy(error = AirWorktreeBackendBundle.message("worktree.commit.reformat.review")) }
      return@submit
    }
    // Clearing the token from the state first means invalidatePreview and dispose cannot discard
    // it as well; only the finally below does.
    mutableData.update { it.copy(token = null) }
    val result = try {
      backend.execute(token, current.message, current.options, current.included.toList())
    }
    finally {
      backend.discard(token)
    }
    if (!result.successful) {
      showFailure(result)
      return@submit
    }

    // Leaves amend mode like leaveAmend, except the message becomes the saved normal message or
    // empty rather than the committed one.
    mutableData.update { state ->
      state.copy(
        message = state.normalMessage.orEmpty(),
        options = state.options.copy(
          amend = false,
          revision = null,
          author = state.normalOptions?.author,
          authorDate = state.normalOptions?.authorDate,
        ),
        normalMessage = null,
        normalOptions = null,
      )
    }

    // The commit itself has already succeeded; a failure of the follow-up steps is only reported.
    var committed = false
    // Any failure here, including cancellation that is rethrown, leaves committed false, so the
    // finally reports that the commit was kept while the follow-up did not finish.
    try {
      saveCommitMessage(current.message)
      refreshPreview()
      afterCommit()
      committed = true
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      Logger.getInstance(AirWorktreeCommitState::class.java)
        .warn("Cannot complete the operation after the worktree commit", error)
    }
    finally {
      if (!committed) showCommitRetained()
    }
  }

  fun operation(action: suspend () -> Unit) = submit(action = action)

  // Like operation, but a failure triggers a recovery refresh and reports the index-specific
  // interruption message.
  fun indexOperation(action: suspend () -> Unit) =
    submit(
      reconcileOnFailure = true,
      interruptionMessage = AirWorktreeBackendBundle.message("worktree.commit.index.interrupted"),
      action = action,
    )

  fun showIndexFailure(diagnostic: String?) = mutableData.update {
    it.copy(error = AirWorktreeBackendBundle.message("worktree.commit.index.failed", diagnostic.orEmpty()))
  }

  suspend fun refreshAfterOperation() = refreshPreview()

  fun showFailure(result: AirWorktreeSessionOperationResult) {
    if (!result.successful) {
      mutableData.update { it.copy(error = failureMessage(result.failure)) }
      Logger.getInstance(AirWorktreeCommitState::class.java)
        .warn("Worktree commit operation failed: ${result.failure}; ${result.diagnostic}")
    }
  }

  // Logs only for a failed result, but always sets the follow-up-incomplete error.
  fun showCommitRetained(result: AirWorktreeSessionOperationResult? = null) {
    if (result != null && !result.successful) {
      Logger.getInstance(AirWorktreeCommitState::class.java)
        .warn("The operation after the worktree commit failed: ${result.failure}; ${result.diagnostic}")
    }
    mutableData.update {
      it.copy(error = AirWorktreeBackendBundle.message("worktree.commit.follow.up.incomplete"))
    }
  }

  // getAndUpdate returns the replaced state atomically, so the token it held is discarded exactly
  // once; a null snapshot stays null.
  private fun invalidatePreview() {
    val previous = mutableData.getAndUpdate { state ->
      state.copy(
        snapshot = state.snapshot?.copy(
          availability = WorkingTreeAvailability.UNAVAILABLE,
          operations = WorkspaceWorkingTreeOperations.NONE,
        ),
        token = null,
      )
    }
    previous.token?.let(backend::discard)
  }

  private suspend fun refreshPreview(
    selectedFiles: List<WorkspaceFileId>? = null,
    forceFull: Boolean = true,
    preservePreview: Boolean = false,
  ) {
    val old = data.value
    // Without preservePreview the old preview and token are dropped before loading; with it, the
    // old token is discarded only after a new one is installed.
    if (!preservePreview) invalidatePreview()
    var loadedSnapshot: WorkspaceWorkingTreeSnapshot? = null
    val prepared = backend.prepare(selectedFiles, old.options, forceFull) { loadedSnapshot = it }
    var installed = false
    try {
      // A cancellation here reaches the finally with installed false, which discards the prepared
      // token.
      currentCoroutineContext().ensureActive()
      val loaded = loadedSnapshot
      // A null worktree id is accepted; only a different one is treated as stale.
      if (prepared.managedWorktreeId != null && prepared.managedWorktreeId != id) {
        // Never show changes collected from another session.
        if (preservePreview) invalidatePreview()
        mutableData.update {
          it.copy(error = failureMessage(AirWorktreeSessionOperationFailure.STALE_STATE))
        }
        return
      }
      // A missing, unavailable or incomplete snapshot shows the prepare failure, or
      // WORKTREE_UNAVAILABLE if there is none.
      if (loaded == null || loaded.availability != WorkingTreeAvailability.AVAILABLE ||
          loaded.completeness != WorkingTreeCompleteness.COMPLETE) {
        if (preservePreview) invalidatePreview()
        mutableData.update {
          it.copy(error = failureMessage(prepared.failure ?: AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE))
        }
        return
      }
      val branchName = backend.branchName()
      // Until the state below holds the prepared token, any failure discards it.
      scope.coroutineContext.ensureActive()

      mutableData.update { state ->
        val changes = loaded.changes
        // First load includes every change. The first snapshot of a restored draft includes files
        // by draft path. Later loads keep only still-changed files that were included. Example:
        // included {a, b}, new changes {b, c} gives {b}.
        val includedFiles = if (!state.initialized) {
          changes.map(WorkspaceWorkingTreeChange::fileId).toSet()
        }
        else {
          changes.map(WorkspaceWorkingTreeChange::fileId)
            .filter { if (old.snapshot == null) it.filePath in restoredPaths else it in state.included }
            .toSet()
        }
        // NO_CHANGES is suppressed only when the change list is empty. Example: NO_CHANGES with 0
        // changes shows no error, with 2 changes it is shown.
        val error = prepared.failure?.takeIf { failure ->
          failure != AirWorktreeSessionOperationFailure.NO_CHANGES || changes.isNotEmpty()
        }?.let { failureMessage(it) }
        state.copy(
          snapshot = loaded,
          token = prepared.token,
          included = includedFiles,
          initialized = true,
          error = error,
          branchName = branchName,
          changeLists = reconcile(state.changeLists, changes),
        )
      }
      installed = true
      if (preservePreview) old.token?.let(backend::discard)
    }
    finally {
      // A token is also discarded when the scope is inactive, since dispose may already have run
      // and discarded only the token held at that time.
      if (!installed || !scope.isActive) prepared.token?.let(backend::discard)
    }
  }

  private fun submit(
    reconcileOnFailure: Boolean = false,
    interruptionMessage: String = AirWorktreeBackendBundle.message("worktree.commit.interrupted.review"),
    action: suspend () -> Unit,
  ) {
    // getAndUpdate sets busy and clears the error atomically; when an operation is already busy
    // the call is dropped, not queued. Example: a second quick commit click returns here.
    if (!scope.isActive) return
    val previous = mutableData.getAndUpdate { current ->
      if (current.busy) current else current.copy(busy = true, error = null)
    }
    if (previous.busy) return
    launchOperation(reconcileOnFailure, interruptionMessage, action)
  }

  private fun launchOperation(
    reconcileOnFailure: Boolean,
    interruptionMessage: String,
    action: suspend () -> Unit,
  ) {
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
        rethrowControlFlowException(error)
        Logger.getInstance(AirWorktreeCommitState::class.java)
          .warn("Cannot complete a worktree commit operation", error)
        // Keeps an error the action already set, such as one from showFailure, instead of the
        // generic message.
        mutableData.update { it.copy(error = it.error ?: AirWorktreeBackendBundle.message("worktree.commit.failure.unknown")) }
      }
      finally {
        // busy stays true and the recovery refresh runs as a new operation without reconcile,
        // whose finally clears it. After cancellation the scope is inactive, so the else branch
        // clears busy.
        if (!completed && reconcileOnFailure && scope.isActive) {
          // Record that the state was not reviewed, then clear the busy bit only after the recovery refresh returns.
          val previousError = data.value.error
          mutableData.update { it.copy(error = previousError ?: interruptionMessage) }
          launchOperation(
            reconcileOnFailure = false,
            interruptionMessage = interruptionMessage,
            action = {
              refreshAfterOperation()
              mutableData.update { it.copy(error = it.error ?: previousError ?: interruptionMessage) }
            })
        }
        else {
          mutableData.update { it.copy(busy = false) }
        }
      }
    }
  }

  // Cancelling first makes submit and editChangeLists ignore further calls before the held token
  // is discarded.
  override fun dispose() {
    scope.cancel()
    data.value.token?.let(backend::discard)
  }
}
