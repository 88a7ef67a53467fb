package com.intellij.air.frontend.session.view.gui.ui.components.editfiles

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout

internal class HeaderFileName(vm: FileChangeViewModel) : OpaquePanel(BorderLayout(JBUI.scale(8), 0)){

  init {
    add(JBLabel(vm.name), BorderLayout.BEFORE)
    val linesAdded = vm.linesAdded
    val linesRemoved = vm.linesRemoved
    // Show stats only when at least one of the counts is positive.
    if (linesAdded > 0 || linesRemoved > 0) {
      val html = buildString {
        if (linesAdded > 0) {
          append("<font color='green'>+${linesAdded}</font>")
        }
        // The separator is added only when both counts are shown. For example, 3 added and 1
        // removed gives "+3&nbsp;-1", while 3 added and 0 removed gives "+3".
        if (linesAdded > 0 && linesRemoved > 0) {
          append("&nbsp;")
        }
        if (linesRemoved > 0) {
          append("<font color='red'>-${linesRemoved}</font>")
        }
      }
      // The html wrapper makes the label render the font colors.
      add(JBLabel("<html>$html</html>"), BorderLayout.CENTER)
    }

    subscribeToViewModel(vm)
  }

  private fun subscribeToViewModel(vm: FileChangeViewModel) {
    // No active subscriptions.
  }
}
