/*
 * Holds an immutable snapshot of one turn's file changes: the paths in display order, one change
 * and one reusable per-file view model for each path, and the completion, uncertainty, rollback
 * and snapshot-opening flags.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class TurnFileChangesModelState(
  override val status: ThreadGuiStepStatus = ThreadGuiStepStatus.COMPLETED,
  val paths: List<String>,
  val changes: List<ThreadGuiFileChange>,
  val files: List<FileChangeViewModel>,
  val complete: Boolean,
  val uncertainty: String?,
  val canRollback: Boolean,
  val canOpenSnapshot: Boolean = true,
) : BlockModelState
