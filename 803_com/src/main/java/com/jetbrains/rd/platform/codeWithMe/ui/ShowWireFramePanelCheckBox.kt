/*
 * Attaches a listener so each checkbox action sets the frame's always-on-top flag to the box's
 * selected state.
 */
package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.ui.components.JBCheckBox

import javax.swing.JFrame

private class ShowWireFramePanelCheckBox(private val frame: JFrame) : (JBCheckBox) -> Unit {
  override fun invoke(checkBox: JBCheckBox) {
    checkBox.addActionListener {
      frame.isAlwaysOnTop = checkBox.isSelected
    }
  }
}
