/*
 * Builds a tool block for a skill with SkillHeaderView as its header. The header is redrawn on
 * every state emission and when the render context changes. The label it returns is handed to
 * setHeaderContent.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.skill

import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillViewModel
import kotlinx.coroutines.CoroutineScope

internal class SkillView(
  viewModel: SkillViewModel,
  parentScope: CoroutineScope,
) : ToolBasedBlockView<SkillViewModel>(viewModel, parentScope) {
  private val headerView = SkillHeaderView(viewModel)

  init {
    setHeaderContent(headerView)
    lifeScope.renderEach(viewModel.state, onChanged = ::update)
  }

  private fun update(state: SkillModelState) {
    // forceHeaderShimmer comes from the base class, so the header's shimmer follows the block's
    // context.
    setHeaderContent(headerView, headerView.update(state, forceHeaderShimmer))
  }

  override fun onRenderContextChanged() {
    // A context change emits no new state, so the current value is rendered again.
    update(viewModel.state.value)
  }
}
