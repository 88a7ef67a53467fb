/*
 * Shows a card that summarizes the files changed in a turn and rebuilds it from the view model's
 * state stream. The init block adds the card's component, then subscribes render to
 * viewModel.state within lifeScope. Each new state is compared with the last one rendered. A
 * changed state is mapped into a FileChangesCardState and pushed to the card, and the accessible
 * name is updated to match.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnFileChangesModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnFileChangesViewModel
import kotlinx.coroutines.CoroutineScope

internal class TurnFileChangesView(
  override val viewModel: TurnFileChangesViewModel,
  parentScope: CoroutineScope,
) : MessageBlockView<TurnFileChangesViewModel>(parentScope) {
  private val fileChanges = FileChangesCard()
  private var renderedState: TurnFileChangesModelState? = null

  init {
    add(fileChanges.component)
    lifeScope.renderEach(viewModel.state, onChanged = ::render)
  }

  private fun render(state: TurnFileChangesModelState) {
    // Equal states are skipped, so the card is not rebuilt. This depends on the state type's
    // equals.
    if (state == renderedState) return
    renderedState = state
    // The count in the title is taken from state.paths.size, not from the number of file rows.
    val title = ThreadGuiBundle.message("turn.file.changes.title", state.paths.size)
    val detail = ThreadGuiBundle.message("turn.file.changes.since.last.turn")
    // Rollback is offered only when canRollback is true. The notice shows the uncertainty text if
    // there is one. Otherwise it shows the incomplete message while complete is false, and nothing
    // once the turn is complete.
    fileChanges.render(FileChangesCardState(
      title = title,
      description = detail,
      files = state.files.map { file ->
        val canOpenFile = file.canOpen && state.canOpenSnapshot
        // An open action exists only when the file has a path, file.canOpen is true and
        // canOpenSnapshot is true. For example, canOpen true with canOpenSnapshot false gives
        // null, so onOpen and onOpenDiff are both null.
        val openSnapshot = file.path?.takeIf { canOpenFile }?.let { path -> { viewModel.openSnapshot(path) } }
        FileChangesCardFile(
          name = file.name,
          path = file.path,
          added = file.linesAdded,
          removed = file.linesRemoved,
          pendingChanges = file.linesPending,
          deletedAfterTurn = file.isDeleted,
          onOpen = openSnapshot,
          onOpenDiff = openSnapshot,
        )
      },
      onReject = if (state.canRollback) viewModel::rollback else null,
      notice = state.uncertainty ?: if (state.complete) null else ThreadGuiBundle.message("turn.file.changes.incomplete"),
    ))
    // Title and detail are joined as "title. detail" and rewritten on every render.
    accessibleContext.accessibleName = "$title. $detail"
  }
}
