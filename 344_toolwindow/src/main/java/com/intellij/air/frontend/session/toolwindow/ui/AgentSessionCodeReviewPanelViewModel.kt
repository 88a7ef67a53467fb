/*
 * Defines what the code review panel reads and calls: state flows for the panel state, the
 * in-scope and outside-scope rows and the shown file, plus actions to open files or hunks, expand
 * or collapse directories, toggle ignored and unversioned display, and finish or cancel.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal interface AgentSessionCodeReviewPanelViewModel {
  val scope: CoroutineScope
  val state: StateFlow<AgentSessionCodeReviewPanelState>
  val rows: StateFlow<List<AgentSessionCodeReviewRow>>
  val outsideRows: StateFlow<List<AgentSessionCodeReviewRow>>
  val shownFile: StateFlow<String>

  /**
   * Returns null when no scope picker can be made.
   */
  fun newScopePicker(): AgentSessionDiffScopePickerViewModel?

  fun openFile(file: AgentSessionCodeReviewFileRow)

  fun openHunk(file: AgentSessionCodeReviewFileRow, hunk: AgentSessionCodeReviewHunk)

  fun openOutsideFile(file: AgentSessionCodeReviewOutsideFileRow, gesture: AirOpenGesture)

  fun openIgnoredFile(file: AgentSessionCodeReviewIgnoredFileRow, gesture: AirOpenGesture)

  fun toggleIgnoredDirectory(file: AgentSessionCodeReviewIgnoredFileRow)

  val showIgnored: StateFlow<Boolean>
  val groupUnversioned: StateFlow<Boolean>

  fun setShowIgnored(show: Boolean)

  fun setGroupUnversioned(group: Boolean)

  fun toggleDirectory(path: String)

  fun toggleOutsideDirectory(path: String)

  fun expandAll()

  fun collapseAll()

  fun openSession()

  fun finish()

  fun cancel()
}
