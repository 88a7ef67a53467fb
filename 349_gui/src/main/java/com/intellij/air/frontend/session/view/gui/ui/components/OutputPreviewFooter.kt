/*
 * A footer that sits under a truncated output preview. It shows a notice, and a link that runs the
 * given action when one is provided. The footer is built hidden.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout

class OutputPreviewFooter(openAction: ActionWithIcon?) : OpaquePanel(BorderLayout(0, JBUI.scale(2))) {
  init {
    border = JBUI.Borders.empty(4, 6, 0, 6)
    add(JBLabel(ThreadGuiBundle.message("output.preview.truncated")), BorderLayout.NORTH)

    // With no action, only the truncation notice is added and the center slot stays empty.
    if (openAction != null) {
      add(ActionLink(ThreadGuiBundle.message("output.preview.open")) { openAction.execute() }, BorderLayout.CENTER)
    }

    isVisible = false
  }
}
