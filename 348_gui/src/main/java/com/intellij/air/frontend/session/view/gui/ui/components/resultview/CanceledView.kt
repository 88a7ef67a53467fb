/*
 * Shows a horizontal row of a close icon and a cancelled-by-user message, both in the inactive
 * text color and spaced GAP pixels apart.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.resultview

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.ListLayout
import com.intellij.util.ui.UIUtil
import javax.swing.SwingConstants

internal class CanceledView : OpaquePanel(ListLayout.horizontal(GAP)) {
  init {
    val color = UIUtil.getInactiveTextColor()
    JBLabel(AllIcons.General.Close, SwingConstants.LEADING).also {
      it.foreground = color
      add(it)
    }

    val sl = SelectableLabel(ThreadGuiInterfaceBundle.message("aia.agents.result.cancelled.by.user")).also {
      it.foreground = color
      // Keeps the label out of keyboard focus traversal.
      it.isFocusable = false
    }
    add(sl)
  }

  companion object {
    private const val GAP = 6
  }
}
