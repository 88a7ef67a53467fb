/*
 * Shows a speed-searchable popup of an action group under the triggering component, or at the best
 * position for the data context. While the popup's list selection is on the AddWorkspaceDataSource
 * item, a help tooltip is shown beside that row. The selection listener cancels the current
 * tooltip and stores its replacement or null in a variable shared with the close listener. The
 * close listener cancels the tooltip when the popup closes.
 */
@file:JvmName("CreateNewPopupSupport")

package com.intellij.database.actions

import com.intellij.database.DatabaseBundle
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.help.HelpManager
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.util.ui.JBUI
import java.awt.Point
import javax.swing.JList

fun showCreateNewPopup(group: ActionGroup, e: AnActionEvent) {
  val popup = JBPopupFactory.getInstance().createActionGroupPopup(
    e.presentation.text,
    group,
    e.dataContext,
    JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
    false,
    null,
    -1,
    null,
    ActionPlaces.getPopupPlace(e.place)
  )
  // Submenus of nested groups open on hover, without needing a click.
  popup.setShowSubmenuOnHover(true)
  installWorkspaceHint(popup)

  // Falls back to the best position when the event carries no input event or component to anchor
  // under.
  e.inputEvent?.component?.let(popup::showUnderneathOf) ?: popup.showInBestPositionFor(e.dataContext)
}

private fun installWorkspaceHint(popup: ListPopup) {
  // Only ListPopupImpl exposes its JList, so other popup types get no hint.
  val list = (popup as? ListPopupImpl)?.list ?: return
  var hint: JBPopup? = null
  list.addListSelectionListener {
    hint = onListSelectionChanged(list, hint)
  }

  (popup as ListPopupImpl).addListener(object : JBPopupListener {
    override fun onClosed(event: LightweightWindowEvent) {
      // Cancelling here keeps the tooltip from staying on screen after the popup is gone.
      hideHint(hint)
      hint = null
    }
  })
}

@Suppress("DEPRECATION")
private fun workspaceHelpTooltip(): HelpTooltip {
  return HelpTooltip()
    .setTitle(HtmlChunk.text(DatabaseBundle.message("add.workspace.data.source.tooltip.title")))
    .setDescription(HtmlChunk.text(DatabaseBundle.message("add.workspace.data.source.tooltip.body")))
    .setLink(DatabaseBundle.message("add.workspace.data.source.tooltip.learn.more")) {
      HelpManager.getInstance().invokeHelp("cross.database.queries")
    }
}

private fun hideHint(hint: JBPopup?) {
  hint?.cancel()
}

// Hides the previous hint and shows a new one next to the selected row if it is the workspace action.
private fun onListSelectionChanged(list: JList<*>, hint: JBPopup?): JBPopup? {
  hideHint(hint)

  val index = list.selectedIndex
  // An index of -1 means nothing is selected; elements that are not ActionItem also give null,
  // which then returns no hint.
  val item = if (index < 0) null else list.model.getElementAt(index) as? PopupFactoryImpl.ActionItem
  if (item?.action !is AddWorkspaceDataSource) return null

  val rowBounds = list.getCellBounds(index, index) ?: return null
  val tooltip = workspaceHelpTooltip()
  val popup = HelpTooltip.initPopupBuilder(tooltip.createTipPanel()).createPopup()
  // Placed 8 scaled pixels to the right of the row's right edge and aligned with the row's top.
  popup.show(RelativePoint(list, Point(rowBounds.x + rowBounds.width + JBUI.scale(8), rowBounds.y)))
  return popup
}
