/*
 * Renders a collaboration control tool call as a collapsible block. The header comes from
 * CollaborationControlHeaderView, and the body holds a markdown message and structured output.
 * Every state emission, render context change and expansion toggle goes through update. update
 * pushes the whole state into the header and body on the EDT. The view model's state value is cast
 * to CollaborationControlModelState each time it is read.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.collaboration

import com.intellij.air.frontend.session.view.gui.mcp.render.common.StructuredContentRenderModel
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.StructuredContentView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.CollaborationControlModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.CollaborationControlViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiCollaborationAction
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import javax.swing.BoxLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class CollaborationControlView(
  viewModel: CollaborationControlViewModel,
  parentScope: CoroutineScope,
) : ToolBasedBlockView<CollaborationControlViewModel>(viewModel, parentScope) {
  private val headerView = CollaborationControlHeaderView(viewModel::openTarget)
  private val message = MarkdownPanel(this, lifeScope, viewModel.chatSessionContext, true).apply {
    border = JBUI.Borders.empty(6, 20)
    setContentForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND)
  }
  private val output = StructuredContentView(viewModel.chatSessionContext.transcriptReadiness).also { Disposer.register(this, it) }
  private var shownMessage: String? = null

  init {
    // The history icon is chosen once, from the state at construction time. Later changes to the
    // action do not change it.
    if ((viewModel.state.value as CollaborationControlModelState).action == ThreadGuiCollaborationAction.Wait) leadingIcon.setIcon(AllIcons.Vcs.History)

    setCollapsibleContent(OpaquePanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(message)
      add(output)
    })
    // Each emitted state is rendered on the EDT through update.
    lifeScope.renderEach(viewModel.state, Dispatchers.EDT) { update(it) }
  }

  /**
   * The header text returned by the header view serves as both the block header content and this
   * block's accessible name. The block can only expand if there is markdown or output to show.
   */
  private fun update(state: CollaborationControlModelState) {
    val headerText = headerView.update(state, forceHeaderShimmer)
    setHeaderContent(headerView, headerText)
    accessibleContext.accessibleName = headerText
    val markdown = state.expandedMarkdown()
    // shownMessage caches the last markdown that was applied. The panel's text is set again only
    // when the markdown actually changes, and a null message leaves the old text in place but
    // hides the panel.
    if (markdown != shownMessage) {
      shownMessage = markdown
      message.text = markdown.orEmpty()
    }
    message.isVisible = markdown != null
    val outputText = state.expandedOutput()
    setExpandable(markdown != null || outputText != null)
    output.update(StructuredContentRenderModel.create(emptyList(), outputText), false, isExpanded)
    refreshCollapsibleContent()
  }

  override fun onRenderContextChanged() {
    update(viewModel.state.value as CollaborationControlModelState)
  }

  override fun onExpandedChanged(expanded: Boolean) {
    // The re-render is deferred. It only runs if the expansion state still matches, so a toggle
    // reversed before the callback runs does nothing.
    ApplicationManager.getApplication().invokeLater {
      if (isExpanded == expanded) update(viewModel.state.value as CollaborationControlModelState)
    }
  }
}
