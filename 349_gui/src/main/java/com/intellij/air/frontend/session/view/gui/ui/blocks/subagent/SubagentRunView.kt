/*
 * Shows a subagent run block as a header line above an optional summary line and redraws both for
 * each value of the view model's run. The summary appears only when the run's cause is Woken, and
 * the accessible name repeats whatever text is shown.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.image.layout.ColumnLayout
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentRunViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentRunBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentRunCause
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class SubagentRunView(
  override val viewModel: SubagentRunViewModel,
  parentScope: CoroutineScope,
) : MessageBlockView<SubagentRunViewModel>(parentScope) {
  /**
   * Neither label is focusable, so keyboard focus passes over them.
   */
  private val header = SelectableLabel().apply {
    foreground = UIUtil.getContextHelpForeground()
    isFocusable = false
  }
  private val summary = SelectableLabel().apply {
    foreground = ThreadGuiColors.secondaryForeground
    isFocusable = false
  }

  init {
    border = JBUI.Borders.empty(8, 0, 2, 0)
    // A non-opaque column panel stacks the header above the summary in the centre of the view.
    add(JPanel(ColumnLayout(2)).apply {
      isOpaque = false
      add(header)
      add(summary)
    }, BorderLayout.CENTER)
    lifeScope.renderEach(viewModel.run, Dispatchers.EDT, ::render)
  }

  private fun render(value: ThreadGuiSubagentRunBlock) {
    val headerText = headerText(value)
    header.text = headerText
    // Any cause other than Woken gives null here, which empties and hides the summary label.
    val summaryText = value.summary.takeIf { value.cause == ThreadGuiSubagentRunCause.Woken }
    summary.text = summaryText.orEmpty()
    summary.isVisible = summaryText != null

    // A null summary is dropped, so the name is the header text alone; with a summary the two are
    // joined by a period and a space.
    val accessibleName = listOfNotNull(headerText, summaryText).joinToString(separator = ". ")
    header.accessibleContext.accessibleName = accessibleName
    accessibleContext.accessibleName = accessibleName
  }
}
