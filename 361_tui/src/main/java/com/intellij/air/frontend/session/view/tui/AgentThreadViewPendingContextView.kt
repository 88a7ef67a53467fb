/*
 * Builds the Swing row that shows pending prompt context: a dim title label on the left and
 * context chips in the center, sharing one popup menu whose only item clears the context through
 * the view model. Visibility starts from the view model's current value and then follows its
 * visible flow. That flow is collected on the EDT in the view model's scope, so collection stops
 * when that scope is cancelled.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptContextChipsViewService
import com.intellij.air.thread.view.AgentThreadViewBundle
import com.intellij.ide.setToolTipText
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JLabel
import javax.swing.JMenuItem
import javax.swing.JPanel
import javax.swing.JPopupMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AgentThreadViewPendingContextView(
  private val viewModel: AgentThreadViewPendingContextViewModel,
) {
  private val contextPopupMenu = JPopupMenu().apply {
    add(JMenuItem(AgentThreadViewBundle.message("thread.view.pending.context.clear")).apply {
      addActionListener {
        viewModel.clear()
      }
    })
  }
  private val chips = AgentPromptContextChipsViewService.getInstance().createView(viewModel).apply {
    componentPopupMenu = contextPopupMenu
  }
  private val label = JLabel(viewModel.title).apply {
    setToolTipText(HtmlChunk.text(AgentThreadViewBundle.message("thread.view.pending.context.label.tooltip")))
    componentPopupMenu = contextPopupMenu
    foreground = JBColor.lazy { terminalDimForeground() }
  }

  val component: JPanel = JPanel(BorderLayout(JBUI.scale(8), 0)).apply {
    isOpaque = false
    border = JBUI.Borders.emptyLeft(LEFT_INSET)
    // The same popup is set on the panel, the label and the chips, so right-clicking any part
    // offers the clear item.
    componentPopupMenu = contextPopupMenu
    add(label, BorderLayout.WEST)
    add(chips, BorderLayout.CENTER)
    isVisible = viewModel.visible.value
  }

  init {
    viewModel.scope.launch(Dispatchers.EDT) {
      viewModel.visible.collect { visible ->
        component.isVisible = visible
      }
    }
  }

  private companion object {
    const val LEFT_INSET = 4
  }
}
