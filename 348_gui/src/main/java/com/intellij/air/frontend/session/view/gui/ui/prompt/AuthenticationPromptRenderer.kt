/*
 * Adapts an authentication prompt view to the ActiveAirPromptRenderer contract: it builds the view
 * from the initial prompt's candidate, then forwards updates, focus, keys and disposal to it.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.authentication.AuthenticationPromptView

import javax.swing.JComponent

private class AuthenticationPromptRenderer(
  initialPrompt: ActiveAirPrompt.Authentication,
  onResolved: (Boolean) -> Unit,
) : ActiveAirPromptRenderer {
  private val view = AuthenticationPromptView(
    initialCandidate = initialPrompt.candidate,
    onResolved = onResolved,
  )

  override val component: JComponent = view.component

  /**
   * Prompts of any other kind are ignored, so the view keeps showing its last candidate.
   */
  override fun update(prompt: ActiveAirPrompt) {
    if (prompt is ActiveAirPrompt.Authentication) {
      view.update(prompt.candidate)
    }
  }

  override fun requestPreferredFocus() {
    view.requestPreferredFocus()
  }

  override fun dispatchKey(keyCode: Int): Boolean {
    return view.dispatchActiveKey(keyCode)
  }

  override fun dispose() {
    view.dispose()
  }
}
