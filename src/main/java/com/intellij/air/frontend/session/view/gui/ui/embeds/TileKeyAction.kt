/*
 * Wraps the tile's action as a Swing action, ignoring the event and passing the tile itself.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JComponent

internal class TileKeyAction(
  private val tile: JComponent,
  private val action: (JComponent) -> Unit,
) : AbstractAction() {
  override fun actionPerformed(e: ActionEvent) = action(tile)
}
