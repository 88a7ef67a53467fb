/*
 * Immutable UI state for a tool result: status, an optional cancelled flag, result text, file
 * change view models with raw change snapshots, and a reverted flag.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

data class ResultModelState(
  override val status: ThreadGuiStepStatus,
  val cancelled: Boolean?,
  val text: String,
  val changes: List<FileChangeViewModel>,
  val changeSnapshots: List<ThreadGuiFileChange>,
  val isReverted: Boolean,
) : BlockModelState
