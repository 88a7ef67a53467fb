/*
 * Shows a player component for an owner in a floating window or in full screen; each call returns
 * an AutoCloseable for that presentation.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.openapi.components.service
import javax.swing.JComponent

interface TranscriptEmbedPlayerWindowService {
  fun showWindow(
    owner: JComponent,
    player: JComponent,
    window: TranscriptEmbedPlayerWindowViewModel,
  ): AutoCloseable

  fun showFullScreen(
    owner: JComponent,
    player: JComponent,
    window: TranscriptEmbedPlayerWindowViewModel,
  ): AutoCloseable

  companion object {
    val instance: TranscriptEmbedPlayerWindowService
      get() = service()
  }
}
