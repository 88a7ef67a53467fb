/*
 * Immutable UI state for one turn's file-change report: the reported paths, their file view
 * models, and the flags that gate rollback and review.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

internal data class TurnFileChangesModelState(
  override val status: ThreadGuiStepStatus = ThreadGuiStepStatus.COMPLETED,
  val paths: List<String>,
  val files: List<FileChangeViewModel>,
  val complete: Boolean,
  val uncertainty: String?,
  val canRollback: Boolean,
  val isLatestReport: Boolean,
  val reviewAvailable: Boolean = true,
) : BlockModelState
