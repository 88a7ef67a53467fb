/*
 * Exposes the banner API by delegating to a view built from the given view model, which supplies
 * both the component and the focus callback.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBanner
import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBannerViewModel
import javax.swing.JComponent

internal class AgentPromptLargeIdleSessionBannerImpl(
  val viewModel: AgentPromptLargeIdleSessionBannerViewModel,
) : AgentPromptLargeIdleSessionBanner {
  private val view = AgentPromptLargeIdleSessionBannerView(viewModel)

  override val component: JComponent = view.component

  /**
   * Both accessors forward to the view, so the view always calls the most recently assigned
   * callback.
   */
  override var onFocusReleased: () -> Unit
    get() = view.onFocusReleased
    set(value) {
      view.onFocusReleased = value
    }
}
