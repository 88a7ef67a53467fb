/*
 * Each invocation clicks the captured JButton programmatically through doClick.
 */
package com.intellij.air.frontend.session.view.gui

import javax.swing.JButton

private class ClickMountedQueueResume(
  private val button: JButton,
) : () -> Unit {
  override fun invoke() {
    button.doClick()
  }
}
