/*
 * Runs the action with the tile on a left-button click; other buttons do nothing.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

internal class TileClickListener(
  private val tile: JComponent,
  private val action: (JComponent) -> Unit,
) : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent) {
    if (e.button == MouseEvent.BUTTON1) action(tile)
  }
}
