/*
 * Swing component listener that calls refresh when the component is shown or hidden, while moves
 * and resizes are ignored.
 */
package com.intellij.air.frontend.session.view.gui.screen

import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

private class AuthenticationAgentVisibilityListener(private val refresh: () -> Unit) : ComponentAdapter() {
  override fun componentShown(e: ComponentEvent) = refresh()
  override fun componentHidden(e: ComponentEvent) = refresh()
}
