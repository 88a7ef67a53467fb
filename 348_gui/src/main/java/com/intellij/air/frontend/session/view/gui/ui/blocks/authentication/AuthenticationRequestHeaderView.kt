/*
 * Renders the header row of an authentication request: a bold, inactive-colored title beside a
 * status icon whose tooltip names the status. update sets the title text, hides the title when it
 * is blank, and then passes the status to updateStatus. updateStatus does nothing when the status
 * equals the one last applied, so repeated updates with an unchanged status leave the icon,
 * shimmer and tooltip untouched.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.authentication

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ShimmerTextArea
import com.intellij.air.frontend.session.view.gui.ui.components.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.UIUtil
import javax.swing.Icon

internal class AuthenticationRequestHeaderView : OpaquePanel() {
  private val statusIconLabel = JBLabel()
  private val titleLabel = ShimmerTextArea(isClickable = true).apply {
    font = JBFont.label().asBold()
    foreground = UIUtil.getInactiveTextColor()
  }

  /**
   * Starts as null, so the first update always applies an icon and a tooltip.
   */
  private var currentStatus: ThreadGuiStepStatus? = null

  init {
    // Title and status icon laid out in one header row.
    installToolHeaderLayout(
      panel = this,
      title = titleLabel,
      icon = statusIconLabel,
      gapWidth = ROW_GAP,
    )
  }

  fun update(
    title: String,
    status: ThreadGuiStepStatus,
  ) {
    titleLabel.text = title
    titleLabel.isVisible = title.isNotBlank()
    updateStatus(status)
  }

  private fun updateStatus(status: ThreadGuiStepStatus) {
    // The same status as the last call returns early.
    if (status == currentStatus) return
    currentStatus = status

    statusIconLabel.icon = iconFor(status)
    // Shimmer is switched off on every status change, including a change to IN_PROGRESS.
    titleLabel.isShimmering = false

    // COMPLETED and ASYNC share the localized completed text; any other status shows its enum name
    // in lowercase, so IN_PROGRESS becomes "in_progress".
    val statusText = when (status) {
      ThreadGuiStepStatus.COMPLETED, ThreadGuiStepStatus.ASYNC ->
        ThreadGuiInterfaceBundle.message("aia.agents.file.status.completed.text")
      else -> status.name.lowercase()
    }
    statusIconLabel.setToolTipText(HtmlChunk.text(statusText))
  }

  /**
   * IN_PROGRESS maps to null, so no icon shows while a step runs; the three end states that are
   * not completions share the close icon.
   */
  private fun iconFor(status: ThreadGuiStepStatus): Icon? = when (status) {
    ThreadGuiStepStatus.COMPLETED, ThreadGuiStepStatus.ASYNC -> AllIcons.Actions.Checked
    ThreadGuiStepStatus.IN_PROGRESS -> null
    ThreadGuiStepStatus.REJECTED,
    ThreadGuiStepStatus.CANCELED,
    ThreadGuiStepStatus.FAILED,
      ->
      AllIcons.General.Close
  }

  private companion object {
    private const val ROW_GAP = 6
  }
}
