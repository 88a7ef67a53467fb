/*
 * Pairs one thread file change with the callbacks and options used to show or act on it.
 */
package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange

/**
 * By default the diff and action callbacks do nothing, there are no file manipulation actions, and
 * added and removed lines are counted.
 */
data class FileChangeState(
  val threadId: String,
  val change: ThreadGuiFileChange,
  val showDiffCallback: ShowDiffCallback = ShowDiffCallback.DoNothing,
  val fileManipulationActions: FileManipulationActions? = null,
  val actionHandler: ThreadGuiActionHandler = ThreadGuiActionHandler.NoOp,
  val calculateLinesAddedAndRemoved: Boolean = true,
)
