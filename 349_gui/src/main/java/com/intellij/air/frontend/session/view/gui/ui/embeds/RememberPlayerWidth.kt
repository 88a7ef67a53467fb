/*
 * When run, stores the content's current size in the window-state service under a fixed key.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.openapi.util.WindowStateService
import javax.swing.JComponent

internal class RememberPlayerWidth(private val content: JComponent) : Runnable {
  override fun run() {
    WindowStateService.getInstance().putSize(SIZE_KEY, content.size)
  }

  private companion object {
    const val SIZE_KEY: String = "Air.MediaPlayerWindow.Size"
  }
}
