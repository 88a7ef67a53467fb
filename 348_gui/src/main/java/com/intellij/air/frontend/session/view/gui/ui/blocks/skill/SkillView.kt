/*
 * Shows a skill tool call as a block whose header is a SkillHeaderView. The header is rendered
 * once at construction, and again on each state emission while the component is shown. Each render
 * also passes the header's returned label to setHeaderContent.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.skill

import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillViewModel
import com.intellij.openapi.application.UI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SkillView(viewModel: SkillViewModel) : ToolBasedBlockView<SkillViewModel>(viewModel) {

  private val headerView = SkillHeaderView(viewModel)

  init {
    setHeaderContent(headerView)
    // Renders the current state right away, so the header has content before the view is shown.
    update(viewModel.state.value)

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

  private fun update(state: SkillModelState) {
    setHeaderContent(headerView, headerView.update(state, forceHeaderShimmer))
  }

  /**
   * Redraws from the latest state, so the new forceHeaderShimmer value takes effect.
   */
  override fun onRenderContextChanged() {
    update(viewModel.state.value)
  }
}
