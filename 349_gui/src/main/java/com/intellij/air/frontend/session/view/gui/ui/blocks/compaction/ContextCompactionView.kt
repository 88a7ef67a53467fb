/*
 * Shows a context-compaction tool block: a header with an icon and status, plus a collapsible,
 * read-only error text that can be copied. `update` recomputes the header and error section for
 * each state the view model emits, and again with the current state whenever the render context
 * changes. The body is shown and expandable only when there is an error to show.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.compaction

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.actions.CopyableContentSection
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ContextCompactionModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ContextCompactionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.headerText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.shortErrorTitle
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import kotlinx.coroutines.CoroutineScope

internal class ContextCompactionView(
  viewModel: ContextCompactionViewModel,
  parentScope: CoroutineScope,
) : ToolBasedBlockView<ContextCompactionViewModel>(viewModel, parentScope) {
  private val header = ToolHeaderText()

  /**
   * A read-only, unfocusable, transparent text area that wraps at word boundaries and uses label
   * font and help-text colour, so the error reads as a note rather than an input field.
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

  private val errorSection = CopyableContentSection(
    content = errorText,
    copyActionIdBase = "context.compaction.actions.copy.error",
    copyContent = { errorText.text.takeIf { it.isNotBlank() }?.let(::CopyContent) },
  )

  init {
    leadingIcon.icon = AirThreadGUIFrontendIcons.ContextCompaction
    setHeaderContent(header)
    setCollapsibleContent(errorSection)

    // `renderEach` calls `update` for each emitted state, for as long as `lifeScope` lives.
    lifeScope.renderEach(viewModel.state, ::update)
  }

  override fun onRenderContextChanged() {
    // Re-renders the last state so that header properties such as `forceHeaderShimmer` pick up the
    // new context.
    update(viewModel.state.value)
  }

  private fun update(state: ContextCompactionModelState) {
    header.update(state.headerText(), state.status, forceShimmer = forceHeaderShimmer)
    // Passes the refreshed header text along with the component, so it must run after
    // `header.update`.
    setHeaderContent(header, header.text)

    // Errors that have a short title are not repeated in the collapsible body.
    val visibleError = state.error?.takeIf { it.isNotBlank() && state.shortErrorTitle() == null }
    // An error of "   " or null gives null here, which empties the text, hides the section and
    // turns off expanding.
    errorText.text = visibleError.orEmpty()
    errorText.accessibleContext.accessibleName = visibleError
    errorSection.isVisible = visibleError != null
    setExpandable(visibleError != null)
    refreshCollapsibleContent()
  }
}
