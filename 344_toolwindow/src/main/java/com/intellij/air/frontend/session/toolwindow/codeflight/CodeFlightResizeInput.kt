package com.intellij.air.frontend.session.toolwindow.codeflight

import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

import javax.swing.JComponent

/** Passes component resizes on to the view model as a new viewport. */
internal class CodeFlightResizeInput(private val viewModel: CodeFlightViewModel) : ComponentAdapter() {
  override fun componentResized(e: ComponentEvent) {
    // Throws ClassCastException unless the listener is attached to a JComponent.
    viewModel.resize(viewportOf(e.component as JComponent))
  }
}
