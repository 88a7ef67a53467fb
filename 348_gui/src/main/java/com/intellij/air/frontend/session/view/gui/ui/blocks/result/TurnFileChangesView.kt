/*
 * Shows one turn's changed files inside a message block by wrapping a FileChangesView. While the
 * component is shown, it collects the view model's state and re-renders on each emission. render
 * maps that state into a FileChangesViewState and wires the diff, review and rollback callbacks
 * back to the view model.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnFileChangesModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnFileChangesViewModel
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.launch

class TurnFileChangesView(override val viewModel: TurnFileChangesViewModel) : MessageBlockView<TurnFileChangesViewModel>() {
  private val fileChanges = FileChangesView()

  init {
    add(fileChanges.component)
    launchOnShow(this::class.java.simpleName) {
      launch { viewModel.state.collect(::render) }
    }
  }

  fun render(state: TurnFileChangesModelState) {
    val title = ThreadGuiInterfaceBundle.message("turn.file.changes.title", state.paths.size)
    val detail = ThreadGuiInterfaceBundle.message("turn.file.changes.since.last.turn")
    fileChanges.render(FileChangesViewState(
      title = title,
      files = state.files.map { file ->
        val showDiff = file.takeIf { it.canRequestFullDiff }?.let { it::showFullDiffOrOpenFile }
        FileChangesViewFile(
          name = file.name,
          path = file.path,
          linesAdded = file.linesAdded,
          linesRemoved = file.linesRemoved,
          onShowDiff = file.path?.takeIf { file.canOpen }?.let { { viewModel.openSnapshot(it) } } ?: showDiff,
          onShowFullDiff = showDiff,
        )
      },
      onReviewAll = { _: String -> viewModel.reviewLatestTurn() }.takeIf { state.isLatestReport && state.reviewAvailable && state.paths.isNotEmpty() },
      onRollbackToHere = viewModel::rollback.takeIf { state.canRollback },
      statusMessage = state.uncertainty ?: ThreadGuiInterfaceBundle.message("turn.file.changes.incomplete").takeUnless { state.complete },
      detail = detail,
    ))
    accessibleContext.accessibleName = "$title. $detail"
  }
}
