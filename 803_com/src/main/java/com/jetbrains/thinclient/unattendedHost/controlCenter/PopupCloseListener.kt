/*
 * Cancels the given popup whenever the listened-to component is resized or moved, but only while
 * UnattendedHostMenuLabelAction.holders() returns null and isDetached() is false.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.ui.popup.JBPopup
import com.jetbrains.thinclient.unattendedHost.controlCenter.parts.isDetached
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

private class PopupCloseListener(private val popup: JBPopup) : ComponentAdapter() {
  override fun componentResized(e: ComponentEvent) {
    if (UnattendedHostMenuLabelAction.holders() == null && !isDetached()) {
      popup.cancel()
    }
  }

  /**
   * Uses the same guard as componentResized, so a move and a resize close the popup under
   * identical conditions.
   */
  override fun componentMoved(e: ComponentEvent) {
    if (UnattendedHostMenuLabelAction.holders() == null && !isDetached()) {
      popup.cancel()
    }
  }
}
