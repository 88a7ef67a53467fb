/*
 * On each resize of the component it is added to, re-runs navigation to the requested message.
 */
package com.intellij.air.frontend.session.view.gui.screen

import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

internal class NavigateOnResizeListener(private val screen: ThreadGuiThreadScreen) : ComponentAdapter() {
  override fun componentResized(e: ComponentEvent) {
    screen.navigateToRequestedMessage()
  }
}
