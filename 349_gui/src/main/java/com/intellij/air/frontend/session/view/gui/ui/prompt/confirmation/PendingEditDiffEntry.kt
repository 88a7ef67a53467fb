package com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation

import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileViewModel

/** Diff entry backed by a pending edit's view model; resolvability follows the model state. */
internal class PendingEditDiffEntry(
  private val viewModel: EditFileViewModel,
) : ChatDiffEntry {
  /**
   * Reads the model's current state on each access, so the result follows later state changes.
   */
  override val canShowDiff: Boolean get() = viewModel.state.value.fullDiffResolvable

  override fun showDiff(openFile: () -> Unit) {
    viewModel.showFullDiffOr(openFile)
  }
}
