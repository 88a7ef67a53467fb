/*
 * Shows an inline banner with a provisioning progress bar added to the banner's center panel under
 * PROGRESS_SLOT. showProgress and hideProgress pass straight through to that bar, so the bar alone
 * decides how a fraction or null is drawn.
 */
package com.intellij.air.frontend.launch

import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import java.awt.Component
import javax.swing.JProgressBar
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
internal class AgentLaunchTargetProvisioningInlineBanner(
  message: @NlsContexts.Label String,
  status: EditorNotificationPanel.Status,
) : InlineBanner(message, status) {
  private val progressBar = AgentLaunchTargetProvisioningProgressBar()

  /**
   * The bar is added during construction, so it is already in place before any showProgress or
   * hideProgress call.
   */
  init {
    @Suppress("LeakingThis")
    centerPanel.add(progressBar as Component, PROGRESS_SLOT)
  }

  fun showProgress(fraction: Double?) {
    progressBar.showProgress(fraction)
  }

  fun hideProgress() {
    progressBar.hideProgress()
  }

  /**
   * Returns the live bar so tests can inspect its state.
   */
  @TestOnly
  fun progressBarForTest(): JProgressBar = progressBar
}
