/*
 * Maps key events to view model calls. Steering keys press on key down and release on key up,
 * while C toggles cruise and Enter opens the focused line on key up.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

internal class CodeFlightKeyInput(private val viewModel: CodeFlightViewModel) : KeyAdapter() {

  override fun keyPressed(e: KeyEvent) {
    if (e.isMetaDown || e.isControlDown || e.isAltDown) return
    val control = codeFlightControlOf(e.keyCode) ?: return
    viewModel.press(control)
    e.consume()
  }

  override fun keyReleased(e: KeyEvent) {
    // Releases of steering keys are forwarded even with Meta, Ctrl or Alt held, so a key pressed
    // before the modifier still gets released.
    val control = codeFlightControlOf(e.keyCode)
    if (control != null) {
      viewModel.release(control)
    }
    else if (e.isMetaDown || e.isControlDown || e.isAltDown) {
      return
    }
    else if (e.keyCode == KeyEvent.VK_C) {
      viewModel.toggleCruise()
    }
    else if (e.keyCode == KeyEvent.VK_ENTER) {
      viewModel.openFocusedLine()
    }
    else {
      return
    }
    e.consume()
  }
}
