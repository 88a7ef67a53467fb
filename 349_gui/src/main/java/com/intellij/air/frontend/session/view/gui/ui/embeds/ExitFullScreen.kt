/*
 * Action listener that asks the player window view model to leave full screen, bound to Escape.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

internal class ExitFullScreen(private val window: TranscriptEmbedPlayerWindowViewModel) : ActionListener {
  override fun actionPerformed(e: ActionEvent) {
    window.exitFullScreen()
  }
}
