/*
 * Builds the Swing panels for prompt access: a provisioning slot that shows one access card and a
 * separate authentication panel. Each child view is created the first time its state flag turns
 * visible, then kept and only hidden, so its Swing state survives later renders. render is called
 * once at construction with the view model's current state and again for each new state; it
 * renders every existing child, then swaps the slot content by priority and updates visibility.
 * Two callbacks let the owner decide which components authentication may take focus from and react
 * when it gives focus back.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.createAirPromptProvisioningSlot
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptAccessView(
  private val viewModel: AgentPromptAccessViewModel,
) {
  private val contentInset: Int = viewModel.chrome.contentInset

  private val authorization: AgentPromptAiSourceAccessView =
    AgentPromptAiSourceAccessView(viewModel.authorization)

  /**
   * Lazily created children; none is ever reset to null once built.
   */
  private var jetBrainsAi: AgentPromptJetBrainsAiView? = null
  private var agentSignIn: AgentPromptAgentSignInView? = null

  private var accessUnavailable: AgentPromptAccessUnavailableView? = null
  private var authentication: AgentPromptAuthenticationCardView? = null

  val authorizationPanel: JPanel = createAirPromptProvisioningSlot(
    topGap = 8,
    gapBelow = viewModel.chrome.provisioningGapBelow,
    contentInset = contentInset,
  ).apply {
    add(authorization.component, BorderLayout.CENTER)
    // Starts hidden or shown from the initial state, before init renders it.
    isVisible = (viewModel.viewState.value as AgentPromptAccessViewState).noticeVisible
  }

  val authenticationPanel: JPanel = JPanel(AgentPromptAuthenticationCardLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.empty()
  }

  /**
   * Asked with the current focus owner; defaults to never taking focus.
   */
  var authenticationTakesFocusFrom: (Component) -> Boolean = { false }

  var onAuthenticationFocusReleased: () -> Unit = {}

  /**
   * Runs after the panels above exist, since render adds to and resizes them.
   */
  init {
    render(viewModel.viewState.value as AgentPromptAccessViewState)
  }

  internal fun render(state: AgentPromptAccessViewState) {
    if (state.accessUnavailableVisible && accessUnavailable == null) {
      val unavailable = AgentPromptAccessUnavailableView(viewModel.authentication)
      accessUnavailable = unavailable
    }
    if (state.jetBrainsAiVisible && jetBrainsAi == null) {
      // Stays null while the view model has no jetBrainsAi model, so creation is retried on each
      // later render.
      jetBrainsAi = viewModel.jetBrainsAi?.let { AgentPromptJetBrainsAiView(it) }
    }
    if (state.agentSignInVisible && agentSignIn == null) {
      agentSignIn = AgentPromptAgentSignInView(viewModel.authentication)
    }

    authorization.render(state.authorization)
    state.jetBrainsAi?.let { jetBrainsAi?.render(it) }
    agentSignIn?.render(state.authentication)
    renderAuthentication(state.authenticationVisible)
    authentication?.render(state.authentication)

    authorization.component.isVisible = state.authorizationVisible
    jetBrainsAi?.component?.isVisible = state.jetBrainsAiVisible
    agentSignIn?.component?.isVisible = state.agentSignInVisible
    accessUnavailable?.render(state.authentication)
    // Priority picks one card: with accessUnavailableVisible and agentSignInVisible both true, the
    // unavailable card wins; null only when jetBrainsAi is chosen but could not be built.
    val content: JPanel? = when {
      state.accessUnavailableVisible -> accessUnavailable?.component
      state.jetBrainsAiVisible -> jetBrainsAi?.component
      state.agentSignInVisible -> agentSignIn?.component
      else -> authorization.component
    }
    // Swaps the slot only when the chosen card differs, avoiding remove/re-add on every render.
    if (authorizationPanel.components.firstOrNull() != content) {
      authorizationPanel.removeAll()
      if (content != null) authorizationPanel.add(content, BorderLayout.CENTER)
    }

    authorizationPanel.isVisible = state.noticeVisible
    authorizationPanel.revalidate()
    authenticationPanel.revalidate()
  }

  /**
   * Null while the authentication panel is hidden, so hidden fields never get focus.
   */
  fun getAuthenticationPreferredFocusedComponent(): JComponent? =
    authentication?.preferredFocusedComponent?.takeIf { authenticationPanel.isVisible }

  /**
   * False when there is no authentication card or the move did not happen.
   */
  fun moveAuthenticationSelection(direction: Int): Boolean =
    authentication?.moveSelection(direction) == true

  private fun renderAuthentication(visible: Boolean) {
    if (visible && authentication == null) {
      val renderer = AgentPromptAuthenticationCardView(viewModel.authentication)
      // The lambda reads the property on each call, so later reassignment by the owner still takes
      // effect.
      renderer.takesFocusFrom = { owner -> authenticationTakesFocusFrom(owner) }
      authentication = renderer
      authenticationPanel.add(renderer.component, BorderLayout.CENTER)
    }
    // Computed before changing visibility because it needs the old isVisible: focus is released
    // only on a shown-to-hidden change.
    val releasesFocus = !visible && authenticationPanel.isVisible &&
                        authentication?.releasesFocusOnHide() == true
    authenticationPanel.isVisible = visible
    if (releasesFocus) onAuthenticationFocusReleased()
  }
}
