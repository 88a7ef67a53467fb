/*
 * Closes the held popup when a watched component is resized or moved, and both handlers apply the
 * same check before cancelling.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.ui.popup.JBPopup
import com.jetbrains.thinclient.unattendedHost.controlCenter.parts.isDetached
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

class `UnattendedHostMenuLabelAction$actionPerformed$3` internal constructor(private val popup: JBPopup) : ComponentAdapter() {

  override fun componentResized(e: ComponentEvent?) {
    // When isDetached() returns true the event is ignored and the popup stays open.
    if (isDetached()) return
    popup.cancel()
  }

  override fun componentMoved(e: ComponentEvent?) {
    if (isDetached()) return
    popup.cancel()
  }
}
