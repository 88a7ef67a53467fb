/*
 * Places the file-read header into a tool block and keeps it in step with the view model's state
 * flow. One render runs at once from the current state. While the block is shown, every emitted
 * state is collected and rendered again on the UI dispatcher. Each render passes the header's
 * accessible name back through `setHeaderContent`.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.read.file

import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileViewModel
import com.intellij.openapi.application.UI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ReadFileView(
  viewModel: ReadFileViewModel,
) : ToolBasedBlockView<ReadFileViewModel>(viewModel) {
  private val headerView = ReadFileHeaderView(viewModel)

  init {
    setHeaderContent(headerView)
    // This first render fills the header before the block is shown, since collection only starts
    // on show.
    update(viewModel.state.value)
    // While shown, re-render the header on the UI dispatcher for every state change
    launchOnShow(javaClass.simpleName) {
      launch {
        viewModel.state.collect { state ->
          withContext(Dispatchers.UI) {
            update(state)
          }
        }
      }
    }
  }

  private fun update(state: ReadFileModelState) {
    // The accessible name is set again on each render so that it matches the text just drawn.
    val accessibleName = headerView.update(state, forceHeaderShimmer)
    setHeaderContent(headerView, accessibleName)
  }

  /**
   * This re-renders from the latest state value at once, without waiting for a new emission.
   */
  override fun onRenderContextChanged() {
    update(viewModel.state.value)
  }
}
