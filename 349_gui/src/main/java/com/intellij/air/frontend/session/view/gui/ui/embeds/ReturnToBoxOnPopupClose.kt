/*
 * When the floating player's popup closes, returns the player to its box unless the floating
 * window is already closing itself.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent

internal class ReturnToBoxOnPopupClose(
  private val floating: FloatingPlayerWindow,
  private val window: TranscriptEmbedPlayerWindowViewModel,
) : JBPopupListener {
  override fun onClosed(event: LightweightWindowEvent) {
    if (!floating.closing) window.returnToBox()
  }
}
