/*
 * A BorderLayout panel for the composer controls that answers UI data requests by forwarding them
 * to the screen's input area.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import java.awt.BorderLayout
import javax.swing.JPanel

internal class ComposerControlsHost(
  private val screen: ThreadGuiThreadScreen,
  layout: BorderLayout,
) : JPanel(layout), UiDataProvider {
  override fun uiDataSnapshot(sink: DataSink) {
    // The screen's inputArea is read on each snapshot, not once at construction.
    screen.inputArea.uiDataSnapshot(sink)
  }
}
