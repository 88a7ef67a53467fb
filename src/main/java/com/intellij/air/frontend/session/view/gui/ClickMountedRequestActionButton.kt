/*
 * Each invocation programmatically clicks the captured AbstractButton, so any AbstractButton
 * subtype works.
 */
package com.intellij.air.frontend.session.view.gui

import javax.swing.AbstractButton

private class ClickMountedRequestActionButton(
  private val button: AbstractButton,
) : () -> Unit {
  override fun invoke() {
    button.doClick()
  }
}
