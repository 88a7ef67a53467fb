/*
 * Shows a player in an undecorated JFrame that is made the full-screen window of the owner's
 * screen device, or of the default device when the owner has no graphics configuration. Escape and
 * close requests ask the view model to exit. close detaches the player, releases full screen if
 * this frame still holds it, and disposes the frame.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.BorderLayout
import java.awt.GraphicsEnvironment
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.KeyStroke
import javax.swing.WindowConstants

internal class FullScreenPlayerWindow(
  owner: JComponent,
  private val player: JComponent,
  window: TranscriptEmbedPlayerWindowViewModel,
) : AutoCloseable {
  private val configuration = owner.graphicsConfiguration
                              ?: GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
  private val frame = JFrame(window.title, configuration).apply {
    isUndecorated = true
    defaultCloseOperation = WindowConstants.DO_NOTHING_ON_CLOSE
    addWindowListener(ExitFullScreenOnClose(window))
    background = TRANSCRIPT_EMBED_VIDEO_BACKGROUND
    contentPane.background = TRANSCRIPT_EMBED_VIDEO_BACKGROUND
    contentPane.add(this@FullScreenPlayerWindow.player, BorderLayout.CENTER)
    rootPane.registerKeyboardAction(
      ExitFullScreen(window),
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      JComponent.WHEN_IN_FOCUSED_WINDOW,
    )
    bounds = configuration.bounds
  }

  init {
    configuration.device.fullScreenWindow = frame
    frame.isVisible = true
    frame.validate()
    player.requestFocusInWindow()
  }

  override fun close() {
    frame.contentPane.remove(player)
    // Another window may have taken full screen in the meantime, so it is cleared only while it is
    // still this frame.
    if (configuration.device.fullScreenWindow == frame) {
      configuration.device.fullScreenWindow = null
    }
    frame.dispose()
  }
}
