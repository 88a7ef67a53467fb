/*
 * Renders the banner from the view model's state flow. The init block collects states on the UI
 * dispatcher for as long as the view model's scope lives. Each state either hides the notice and
 * detaches it, or updates the four links, icon, name and text and attaches the notice. The links
 * are bound to view model actions once, at construction. If hiding the banner takes focus from one
 * of its descendants, onFocusReleased lets the owner move focus elsewhere.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBannerViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBannerViewState
import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionLink
import com.intellij.air.frontend.prompt.ui.AgentPromptLinkNoticeBanner
import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.UI
import com.intellij.ui.components.ActionLink
import java.awt.BorderLayout
import java.awt.KeyboardFocusManager
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Which name the notice gets depends on state.offersCompaction, so the two variants can be told
 * apart by component name.
 */
private const val LARGE_IDLE_BANNER_NAME = "air-session-large-idle-banner"
private const val LARGE_CONTEXT_TIP_NAME = "air-session-large-context-tip"

internal class AgentPromptLargeIdleSessionBannerView(viewModel: AgentPromptLargeIdleSessionBannerViewModel) {
  private val notice = AgentPromptLinkNoticeBanner()
  private val compactLink = notice.addLink(viewModel::compactNow)
  private val continueLink = notice.addLink(viewModel::continueHere)
  private val startLink = notice.addLink(viewModel::startNewSession)
  private val neverLink = notice.addTrailingLink(viewModel::neverShowAgain)

  val component: JPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
    // The banner stays hidden until the first visible state is rendered.
    isVisible = false
  }

  var onFocusReleased: () -> Unit = {}

  init {
    // UNDISPATCHED runs the coroutine on the calling thread up to its first suspension. A state
    // that is already available can therefore be rendered before the constructor returns.
    viewModel.scope.launch(Dispatchers.UI, CoroutineStart.UNDISPATCHED) {
      viewModel.state.collect(::render)
    }
  }

  private fun render(state: AgentPromptLargeIdleSessionBannerViewState) {
    if (!state.visible) {
      // Focus must be checked before hiding, because hiding a focused component moves focus away
      // and the check would then fail.
      val hadFocus = component.isVisible && ownsFocus()
      component.isVisible = false
      component.remove(notice.component)
      if (hadFocus) onFocusReleased()
    }
    else {
      component.isVisible = true
      compactLink.render(state.compact)
      continueLink.render(state.continueHere)
      startLink.render(state.start)
      neverLink.render(state.never)
      notice.component.name = if (state.offersCompaction) LARGE_CONTEXT_TIP_NAME else LARGE_IDLE_BANNER_NAME
      notice.render(
        icon = if (state.offersCompaction) AirThreadGUIFrontendIcons.ContextCompaction else AllIcons.Debugger.Freeze,
        title = state.title,
        detail = state.detail,
      )
      // The notice is added only when it is not already a child, so repeated visible states do not
      // re-add it.
      if (notice.component.parent != component) {
        component.add(notice.component, BorderLayout.CENTER)
      }
    }
    // Layout and paint are refreshed on both branches, since either branch may add or remove the
    // notice.
    component.revalidate()
    component.repaint()
  }

  private fun ownsFocus(): Boolean {
    val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: return false
    // This also returns true when the focus owner is the panel itself.
    return SwingUtilities.isDescendingFrom(owner, component)
  }
}

/**
 * A hidden link still receives its text and tooltip, so showing it again needs only the shown
 * flag.
 */
private fun ActionLink.render(link: AgentPromptLargeIdleSessionLink) {
  text = link.text
  toolTipText = link.tooltip
  isVisible = link.shown
}
