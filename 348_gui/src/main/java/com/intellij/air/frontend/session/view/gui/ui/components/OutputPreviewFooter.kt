package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout

/** Bottom slot of an output preview: the truncation hint and, when an open action is given,
 * a link that runs it. Hidden until shown by the owner. */
internal class OutputPreviewFooter(openAction: ActionWithIcon?) : OpaquePanel(BorderLayout(0, JBUI.scale(2))) {
  init {
    // Top and side insets only; the bottom edge gets no padding.
    border = JBUI.Borders.empty(4, 6, 0, 6)
    add(JBLabel(ThreadGuiInterfaceBundle.message("output.preview.truncated")), BorderLayout.NORTH)
    // The link is added only when an action is given, so without one the footer is just the hint
    // line.
    if (openAction != null) {
      add(ActionLink(ThreadGuiInterfaceBundle.message("output.preview.open")) { openAction.execute() }, BorderLayout.CENTER)
    }
    isVisible = false
  }
}
