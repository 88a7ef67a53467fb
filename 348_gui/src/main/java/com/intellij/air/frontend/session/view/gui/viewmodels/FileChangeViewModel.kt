/*
 * Wraps one file change for display and keeps the change, its line statistics and its revert,
 * commit and version-control flags in state flows. When line counting is enabled, construction and
 * updateChange recompute the added and removed counts. They prefer valid precomputed statistics
 * and otherwise diff the before and after texts. For a new file with file actions, construction
 * also launches a coroutine that reads the version-control and commit status.
 * showFullDiffOrOpenFile first tries the full diff asynchronously and falls back to opening the
 * file at its first changed line.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.view.gui.model.FileManipulationActions
import com.intellij.air.frontend.session.view.gui.model.ShowDiffCallback
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.frontend.session.view.gui.viewmodels.markers.Revertable
import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.DiffStatisticsCalculator
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangeAvailability
import com.intellij.openapi.application.EDT
import java.nio.file.Paths
import kotlin.io.path.name
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FileChangeViewModel(
  private val cs: CoroutineScope,
  initialChange: ThreadGuiFileChange,
  private val showDiffCallback: ShowDiffCallback = ShowDiffCallback.DoNothing,
  val fileManipulationActions: FileManipulationActions? = null,
  private val actionHandler: ThreadGuiActionHandler = ThreadGuiActionHandler.NoOp,
  private val calculateLinesAddedAndRemoved: Boolean = true,
) : Revertable {
  private val change = MutableStateFlow(initialChange)
  /**
   * Holds zero counts and no first changed line until a calculation runs, and keeps them when
   * counting is disabled.
   */
  private val lineChanges = MutableStateFlow(DiffStatistics(0, 0, null))
  /**
   * Computed once from initialChange, so updateChange never refreshes it: beforePath null and
   * afterPath "a/B.kt" gives true.
   */
  val isNew: Boolean = change.value.beforePath == null && change.value.afterPath != null
  private val isReverted = MutableStateFlow(false)
  private val isCommitted = MutableStateFlow(false)
  private val isUnderVcs = MutableStateFlow(false)

  init {
    if (calculateLinesAddedAndRemoved) {
      calculateLineChanges()
    }
    // Only new files query version control; for any other file both flags stay false unless
    // updateCommitted is called.
    if (isNew && fileManipulationActions != null) {
      setInitialVcsState()
    }
  }

  fun getChange(): StateFlow<ThreadGuiFileChange> = change

  fun updateChange(newChange: ThreadGuiFileChange) {
    change.value = newChange
    if (calculateLinesAddedAndRemoved) {
      calculateLineChanges()
    }
  }

  /**
   * Prefers the after path, so a deleted file, with afterPath null, falls back to its before path.
   */
  val path: String? get() = change.value.afterPath ?: change.value.beforePath
  val name: String
    get() {
      val currentPath = path ?: return ""
      // Takes the last path element: "src/Main.kt" yields "Main.kt".
      return Paths.get(currentPath).name
    }
  val linesAdded: Int get() = lineChanges.value.added ?: 0
  val linesRemoved: Int get() = lineChanges.value.removed ?: 0
  /**
   * All three must hold: the turn change is available, the full diff is not UNAVAILABLE, and a
   * resolution id exists.
   */
  val canRequestFullDiff: Boolean
    get() = change.value.turnFileChangeAvailability == ThreadGuiTurnFileChangeAvailability.AVAILABLE &&
            change.value.fullDiffAvailability != ThreadGuiFullDiffAvailability.UNAVAILABLE &&
            change.value.fullDiffResolutionId != null
  val canOpen: Boolean
    get() = change.value.turnFileChangeAvailability == ThreadGuiTurnFileChangeAvailability.AVAILABLE && path != null

  override fun isReverted(): StateFlow<Boolean> = isReverted
  override fun updateReverted(isReverted: Boolean) {
    this.isReverted.value = isReverted
  }

  fun isCommitted(): StateFlow<Boolean> = isCommitted

  fun updateCommitted(committed: Boolean) {
    isCommitted.value = committed
  }

  fun isUnderVcs(): StateFlow<Boolean> = isUnderVcs

  fun onShowDiff(editable: Boolean) {
    showDiffCallback.showDiff(change.value, editable)
  }

  fun openFile() {
    val currentPath = path ?: return
    actionHandler.openFile(currentPath, lineChanges.value.firstChangedLine)
  }

  fun showFullDiffOrOpenFile() {
    val resolutionId = change.value.fullDiffResolutionId
    // Without a resolution id, or when the full diff is UNAVAILABLE, the file opens directly.
    if (resolutionId != null && change.value.fullDiffAvailability != ThreadGuiFullDiffAvailability.UNAVAILABLE) {
      cs.launch {
        val shown = actionHandler.showFullFileDiff(resolutionId)
        if (!shown) {
          // The fallback switches to the EDT because the launched coroutine runs on whatever
          // dispatcher cs provides.
          withContext(Dispatchers.EDT) {
            openFile()
          }
        }
      }
      // Returning here keeps the file from opening while the full-diff attempt is still pending.
      return
    }
    openFile()
  }

  private fun setInitialVcsState() {
    cs.launch {
      // Missing file actions read as false for both flags.
      val underVcs = fileManipulationActions?.isUnderVcs() ?: false
      val committed = fileManipulationActions?.isCommittedToVcs() ?: false
      isUnderVcs.value = underVcs
      isCommitted.value = committed
    }
  }

  private fun calculateLineChanges() {
    val currentChange = change.value
    // Precomputed statistics are used only if isValid() accepts them; otherwise the counts come
    // from the before and after texts.
    val diffStats = currentChange.diffStats?.takeIf { it.isValid() }
      ?: DiffStatisticsCalculator()
        .calculate(currentChange.beforeText, currentChange.afterText)
    lineChanges.value = diffStats
  }
}
