/*
 * Renders one context compaction block: a header whose text and status follow the view model's
 * state, and a collapsible, copyable section holding the full error. Each state, whether read at
 * construction, pushed by the state flow while the view is shown, or reread when the render
 * context changes, goes through update. update rewrites the header and decides whether the error
 * section is visible and expandable.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.actions.CopyableContentSection
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ContextCompactionModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ContextCompactionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.headerText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.shortErrorTitle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.UI
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ContextCompactionView(
  viewModel: ContextCompactionViewModel,
) : ToolBasedBlockView<ContextCompactionViewModel>(viewModel) {
  private val header = ToolHeaderText()
  /**
   * A read-only, wrapping, transparent text area, so a long error message reads like label text
   * inside the section.
   */
  private val errorText = JBTextArea().apply {
    isEditable = false
    isFocusable = false
    isOpaque = false
    lineWrap = true
    wrapStyleWord = true
    border = JBUI.Borders.empty()
    margin = JBUI.emptyInsets()
    font = JBFont.label()
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
  }
  /**
   * Copy produces content only for non-blank text, so an empty section gives nothing to copy.
   */
  private val errorSection = CopyableContentSection(
    content = errorText,
    copyActionTextKey = "context.compaction.actions.copy.error",
    createCopyContent = { errorText.text?.takeIf { it.isNotBlank() }?.let(::McpCopyContent) },
  )

  init {
    leadingIcon.icon = AirThreadGUIFrontendIcons.ContextCompaction
    setHeaderContent(header)
    setCollapsibleContent(errorSection)
    // Render the current state right away, because the flow collection below starts only once the
    // component is shown.
    update(viewModel.state.value)
    // Collection runs only while the view is shown, and each state is applied on the UI dispatcher
    // because update touches Swing components.
    launchOnShow(javaClass.simpleName) {
      launch {
        viewModel.state.collect { state ->
          withContext(Dispatchers.UI) { update(state) }
        }
      }
    }
  }

  private fun update(state: ContextCompactionModelState) {
    header.update(state.headerText(), state.status, forceShimmer = forceHeaderShimmer)
    setHeaderContent(header, header.text)
    // The full error is shown only when there is no short title summarizing it
    val error = state.error?.takeIf { it.isNotBlank() }?.takeIf { state.shortErrorTitle() == null }
    errorText.text = error.orEmpty()
    errorText.accessibleContext.accessibleName = error
    // Visibility and expandability follow the same error check, so a block with no displayable
    // error cannot be expanded into an empty section.
    errorSection.isVisible = error != null
    setExpandable(error != null)
    refreshCollapsibleContent()
  }

  override fun onRenderContextChanged() {
    // Rerenders the latest state without waiting for the flow to emit again.
    update((viewModel as ContextCompactionViewModel).state.value)
  }

  /**
   * These test hooks delegate straight to the error section.
   */
  internal fun copyActionForTest(): AnAction = errorSection.copyActionForTest()

  internal fun copySourceForTest(): CopyToClipboardSource = errorSection.copySourceForTest()

  internal fun setErrorHoveredForTest(hovered: Boolean) {
    errorSection.setHoveredForTest(hovered)
  }
}
