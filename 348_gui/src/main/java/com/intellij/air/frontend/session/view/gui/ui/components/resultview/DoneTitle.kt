/*
 * Builds the header shown when a session finishes: a scaled done icon, a title that differs for
 * reverted results, and optional action links. Links appear only when a rollback callback exists
 * and the result is not reverted, and rollback always asks for a yes/no confirmation first. With
 * rollback as the only action the header gets a single link; otherwise it gets a left-aligned row
 * of view-commits, merge and rollback links, in that order.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.resultview

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.typography.HeaderTitleText
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.thread.view.AgentSessionStatusHeader
import com.intellij.openapi.ui.Messages
import com.intellij.ui.components.ActionLink
import com.intellij.util.IconUtil
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import javax.swing.Icon
import javax.swing.JComponent

internal class DoneTitle(rollbackAction: (() -> Unit)? = null,
                         viewCommitsAction: (() -> Unit)? = null,
                         mergeAction: (() -> Unit)? = null,
                         isReverted: Boolean) : OpaquePanel(BorderLayout()) {

  private fun doneIcon(): Icon {
    // The scale factor is ICON_SIZE over the source width, so a 32-pixel-wide icon gets factor 0.5
    // and is drawn 16 pixels wide.
    return IconUtil.scale(AirThreadGUIFrontendIcons.DoneState,
                          null,
                          ICON_SIZE.toFloat() / AirThreadGUIFrontendIcons.DoneState.iconWidth)
  }

  init {
    val doneMessage = if (isReverted) {
      ThreadGuiInterfaceBundle.message("aia.agents.result.done.reverted.text")
    } else {
      ThreadGuiInterfaceBundle.message("aia.agents.result.done.text")
    }
    val titleComponent = HeaderTitleText(doneMessage)
    // A reverted result or a null rollback callback yields no action panel, so viewCommitsAction
    // and mergeAction are dropped even when given.
    val actionPanel = if (rollbackAction != null && !isReverted) buildActionPanel(rollbackAction, viewCommitsAction, mergeAction) else null
    AgentSessionStatusHeader(doneIcon(), titleComponent, actionPanel).also {
      add(it, BorderLayout.CENTER)
    }
  }

  private fun buildActionPanel(rollbackAction: () -> Unit,
                               viewCommitsAction: (() -> Unit)?,
                               mergeAction: (() -> Unit)?): JComponent {
    val rollbackLink = ActionLink(ThreadGuiInterfaceBundle.message("aia.agents.result.rollback.link.text")) {
      confirmAndRollback(rollbackAction)
    }
    // Skips the wrapper panel when rollback is the only action.
    if (viewCommitsAction == null && mergeAction == null) return rollbackLink
    val panel = OpaquePanel(FlowLayout(FlowLayout.LEFT, LINK_GAP, 0))
    if (viewCommitsAction != null) {
      panel.add(ActionLink(ThreadGuiInterfaceBundle.message("aia.agents.result.view.commits.link.text")) { e ->
        viewCommitsHandler(viewCommitsAction, e)
      })
    }
    if (mergeAction != null) {
      panel.add(ActionLink(ThreadGuiInterfaceBundle.message("aia.agents.result.merge.link.text")) { e ->
        mergeHandler(mergeAction, e)
      })
    }
    // Rollback is added last, so it sits at the right end of the row.
    panel.add(rollbackLink)
    return panel
  }

  private fun confirmAndRollback(rollbackAction: () -> Unit) {
    val answer = Messages.showYesNoDialog(
      ThreadGuiInterfaceBundle.message("aia.agents.rollback.confirmation.done.block.subtitle.text"),
      ThreadGuiInterfaceBundle.message("aia.agents.rollback.confirmation.done.block.title.text"),
      null
    )

    // Only this answer runs rollbackAction; any other answer leaves it uncalled.
    if (answer == Messages.OK) {
      rollbackAction()
    }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun viewCommitsHandler(viewCommitsAction: (() -> Unit)?, it: ActionEvent) {
    viewCommitsAction?.invoke()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun mergeHandler(mergeAction: (() -> Unit)?, it: ActionEvent) {
    mergeAction?.invoke()
  }

  companion object {
    private const val LINK_GAP = 8
    private const val ICON_SIZE = 16
  }
}
