/*
 * Shows an agent message as a markdown panel, with an optional goal-completion label below it that
 * follows the view model's goal-completion flow. The label is set once from the current value at
 * construction. After that, a coroutine collects the flow while the component is shown, and each
 * emission sets the label's visibility and text and then relays out the view.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.markdown

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.AgentMessageMarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.ui.util.formatCompactDuration
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.MarkdownViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalCompletion
import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.flow.collectLatest
import java.awt.BorderLayout
import javax.swing.SwingConstants

class MarkdownView(override val viewModel: MarkdownViewModel) : MessageBlockView<MarkdownViewModel>() {
  private val goalCompletionLabel = JBLabel(ThreadGuiColors.secondaryIcon(AllIcons.Actions.Checked)).apply {
    border = JBUI.Borders.emptyTop(6)
    foreground = ThreadGuiColors.secondaryForeground
    horizontalAlignment = SwingConstants.LEFT
    isFocusable = false
  }

  /**
   * A hidden label reads as null rather than an empty string, so callers see null whenever there
   * is no completion.
   */
  internal val displayedGoalCompletion: String?
    get() = goalCompletionLabel.text.takeIf { goalCompletionLabel.isVisible }
  /**
   * This starts true if a completion existed at construction, and becomes true after any collected
   * emission, including a null one.
   */
  private var hasSeenGoalCompletion = viewModel.goalCompletion.value != null

  init {
    add(AgentMessageMarkdownPanel(viewModel.chatSessionContext, viewModel.text, viewModel.eventId, viewModel.messagePhase), BorderLayout.CENTER)
    add(goalCompletionLabel, BorderLayout.SOUTH)
    // Collection only begins once the component is shown, so this call makes the label correct
    // from the start.
    updateGoalCompletion(viewModel.goalCompletion.value)
    launchOnShow("MarkdownGoalCompletion") {
      viewModel.goalCompletion.collectLatest { completion ->
        updateGoalCompletion(completion)
        hasSeenGoalCompletion = true
      }
    }
  }

  private fun updateGoalCompletion(completion: ThreadGuiGoalCompletion?) {
    goalCompletionLabel.isVisible = completion != null
    // A null completion leaves the text empty, and the line above hides the label.
    goalCompletionLabel.text = completion?.let {
      ThreadGuiInterfaceBundle.message("goal.message.achieved", formatCompactDuration(it.timeUsedSeconds))
    }.orEmpty()
    // Showing or hiding the label changes the height of the south region, so a new layout pass is
    // needed.
    revalidate()
    repaint()
  }
}
