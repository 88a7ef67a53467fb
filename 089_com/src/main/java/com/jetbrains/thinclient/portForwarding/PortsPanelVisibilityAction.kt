/*
 * Removes one port's component from the widget's suitable-ports component, then recomputes the
 * ports panel holder's visibility from the model's available ports and the widget's inversion
 * flag.
 */
package com.jetbrains.thinclient.portForwarding

import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.SessionPortForwarding
import javax.swing.JComponent

/**
 * Implements a no-argument function type, so an instance can be passed as a plain callback.
 */
internal class PortsPanelVisibilityAction(
  private val panelWidget: ThinClientPortForwardingPanelWidget,
  private val portComponent: JComponent,
  private val pfModel: SessionPortForwarding,
) : () -> Unit {
  override fun invoke() {
    // Read on every call, so a changed flag applies at the next invocation.
    val inverted = ThinClientPortForwardingPanelWidget.isVisibilityInverted()
    panelWidget.suitablePortsComponent.remove(portComponent)
    val panel: BorderLayoutPanel = panelWidget.myPortsPanelHolder
    // Shown while no ports are available, unless the widget's flag inverts it
    panel.isVisible = pfModel.availablePorts.isEmpty() xor inverted
  }
}
