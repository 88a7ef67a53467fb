/*
 * Shows a pending confirmation as a transparent panel, with the content above and the action
 * controls below, and passes focus, key handling and disposal to the two child views. The content
 * is built once from the initial presentation. Later updates replace only the actions, and they
 * must keep the same visualKey.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation

import com.intellij.air.frontend.session.view.gui.ui.prompt.interaction.ActiveAirPrompt
import com.intellij.air.frontend.session.view.gui.ui.prompt.interaction.ActiveAirPromptRenderer
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

internal class AirConfirmationView(
  initial: AirConfirmation,
  onResolved: () -> Unit = {}
) : ActiveAirPromptRenderer {
  // Holds the latest confirmation only so its visualKey can be compared on update.
  private var confirmation = initial
  private val actionsView = AirConfirmationActionsView(initial.actions, onResolved)
  private val contentView = createContentView(initial.presentation)

  override val component: JComponent = JPanel(BorderLayout(JBUI.scale(8), JBUI.scale(4))).apply {
    isOpaque = false
    // Placing the content in this inner panel's NORTH slot keeps it at its preferred height
    // instead of stretching it.
    add(JPanel(BorderLayout()).apply {
      isOpaque = false
      add(contentView.component, BorderLayout.NORTH)
    }, BorderLayout.CENTER)
    add(actionsView, BorderLayout.SOUTH)
  }

  override fun update(prompt: ActiveAirPrompt) {
    // Other prompt kinds are ignored, so the view stays as it is.
    if (prompt is ActiveAirPrompt.SecurityApproval) update(prompt.candidate)
  }

  fun update(next: AirConfirmation) {
    // The content view is never rebuilt, so a different visualKey throws IllegalStateException.
    check(next.visualKey == confirmation.visualKey)
    confirmation = next
    actionsView.updateActions(next.actions)
  }

  override fun getPreferredFocusedComponent(): JComponent = actionsView.preferredFocusedComponent

  override fun requestPreferredFocus() {
    actionsView.requestPreferredFocus()
  }

  // Returns true only if the actions view handled the key.
  override fun dispatchKey(keyCode: Int): Boolean = actionsView.dispatchActiveKey(keyCode)

  override fun dispose() {
    actionsView.dispose()
    contentView.dispose()
  }

  private fun createContentView(presentation: AirConfirmationPresentation): AirConfirmationContentView
    = when (presentation) {
      is AirConfirmationPresentation.Tool -> AirConfirmationContentView.forTool(presentation.viewModel, presentation.subagentName)
      is AirConfirmationPresentation.Summary -> AirConfirmationContentView.forSummary(
        presentation.toolType,
        presentation.description,
        presentation.code
      )
    }
}
