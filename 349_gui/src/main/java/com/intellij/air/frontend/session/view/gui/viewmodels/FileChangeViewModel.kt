/*
 * Holds the view state for one file change in a thread's GUI. It keeps a replaceable change
 * snapshot plus reverted, committed and under-VCS flags, each exposed as a StateFlow. Properties
 * such as path, name, line counts and openability are recomputed from the current snapshot on each
 * read, so they follow updateChange. For new files with manipulation actions, a coroutine on the
 * given scope fills in the VCS flags after construction. Open and full-diff requests go through
 * the action handler and fall back to a caller-supplied open action.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.model.FileManipulationActions
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangeAvailability
import com.intellij.openapi.application.EDT
import com.intellij.util.PathUtilRt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class FileChangeViewModel(
  private val cs: CoroutineScope,
  initialChange: ThreadGuiFileChange,
  val fileManipulationActions: FileManipulationActions? = null,
  private val actionHandler: ThreadGuiActionHandler = ThreadGuiActionHandler.NoOp,
) : Revertable {

  private val mutableChange = MutableStateFlow(initialChange)
  val change: StateFlow<ThreadGuiFileChange> = mutableChange

  /**
   * Computed once from the initial change, so a later updateChange does not alter it, unlike
   * isDeleted, which reads the current snapshot.
   */
  val isNew: Boolean = mutableChange.value.beforePath == null && mutableChange.value.afterPath != null

  private val mutableReverted: MutableStateFlow<Boolean> = MutableStateFlow(false)
  override val isReverted: StateFlow<Boolean> = mutableReverted
  private val mutableCommitted: MutableStateFlow<Boolean> = MutableStateFlow(false)
  val isCommitted: StateFlow<Boolean> = mutableCommitted
  private val mutableUnderVcs: MutableStateFlow<Boolean> = MutableStateFlow(false)
  val isUnderVcs: StateFlow<Boolean> = mutableUnderVcs

  init {
    if (isNew && fileManipulationActions != null) {
      // The query runs asynchronously, so isUnderVcs and isCommitted stay false until it
      // completes; for files that are not new they are never queried here.
      setInitialVcsState()
    }
  }

  fun updateChange(newChange: ThreadGuiFileChange) {
    mutableChange.value = newChange
  }

  val path: String?
    get() = mutableChange.value.afterPath ?: mutableChange.value.beforePath

  val name: String
    get() = PathUtilRt.getFileName(path)

  private val lineChanges: DiffStatistics?
    get() = mutableChange.value.diffStats?.takeIf { it.isValid }

  val linesAdded: Int
    get() = lineChanges?.added ?: 0

  val linesRemoved: Int
    get() = lineChanges?.removed ?: 0

  val linesPending: Boolean
    get() = mutableChange.value.diffStatsPending

  val isDeleted: Boolean
    get() = mutableChange.value.beforePath != null && mutableChange.value.afterPath == null

  val canOpen: Boolean
    get() = mutableChange.value.turnFileChangeAvailability == ThreadGuiTurnFileChangeAvailability.AVAILABLE
            && path != null

  override fun updateReverted(isReverted: Boolean) {
    mutableReverted.value = isReverted
  }

  fun updateCommitted(committed: Boolean) {
    mutableCommitted.value = committed
  }

  fun onShowDiff(editable: Boolean) {
  }

  fun openFile(gesture: AirOpenGesture) {
    // Does nothing when there is no path; the first changed line is passed only from valid
    // statistics, otherwise null.
    path?.let { actionHandler.openFile(it, lineChanges?.firstChangedLine, gesture) }
  }

  fun showFullDiffOr(openFile: () -> Unit) {
    val change = mutableChange.value
    val resolutionId = change.fullDiffResolutionId
    // With no resolution id, or a diff known to be unavailable, the fallback runs at once on the
    // caller's thread.
    if (resolutionId == null || change.fullDiffAvailability == ThreadGuiFullDiffAvailability.UNAVAILABLE) {
      openFile()
      return
    }

    cs.launch {
      // AVAILABLE short-circuits and skips resolution; any other availability asks the handler to
      // resolve the diff first.
      val resolved = change.fullDiffAvailability == ThreadGuiFullDiffAvailability.AVAILABLE ||
        actionHandler.resolveFullFileDiff(resolutionId)
      // The change was replaced while resolving; drop the stale request
      if (mutableChange.value.fullDiffResolutionId != resolutionId) {
        return@launch
      }

      // If resolution or display fails, the fallback is switched to the EDT because the launched
      // coroutine may be running on another dispatcher.
      if (!resolved || !actionHandler.showFullFileDiff(resolutionId)) {
        withContext(Dispatchers.EDT) { openFile() }
      }
    }
  }

  private fun setInitialVcsState() {
    cs.launch {
      val underVcs = fileManipulationActions?.isUnderVcs() ?: false
      val committed = fileManipulationActions?.isCommittedToVcs() ?: false

      // Both flags are set only after both queries have returned.
      mutableUnderVcs.value = underVcs
      mutableCommitted.value = committed
    }
  }
}
