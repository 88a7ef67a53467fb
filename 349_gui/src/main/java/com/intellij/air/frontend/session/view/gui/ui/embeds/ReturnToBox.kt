/*
 * Action listener that asks the player window view model to return the player to its box.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

internal class ReturnToBox(private val window: TranscriptEmbedPlayerWindowViewModel) : ActionListener {
  override fun actionPerformed(e: ActionEvent) {
    window.returnToBox()
  }
}
