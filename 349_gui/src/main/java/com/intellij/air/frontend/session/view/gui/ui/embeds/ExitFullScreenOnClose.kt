/*
 * Window listener that turns a close request on the full-screen frame into leaving full screen.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

internal class ExitFullScreenOnClose(private val window: TranscriptEmbedPlayerWindowViewModel) : WindowAdapter() {
  override fun windowClosing(e: WindowEvent) {
    window.exitFullScreen()
  }
}
