/*
 * Icon for one typing-animation frame that forwards painting and sizing to a delegate picked on
 * each call: the bundled static icon for frame zero, or the cached rendered frame otherwise.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.icons.AirFrontendSessionToolwindowIcons
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

internal class ThreadStatusTypingFrameIcon(private val frameIndex: Int) : Icon {
  // The first frame uses the static icon; the others are rendered on demand.
  private val delegate: Icon
    get() {
      return if (frameIndex == 0) {
        AirFrontendSessionToolwindowIcons.ThreadStatusTyping!!
      }
      else {
        ThreadStatusTypingFrameCache.getIcon(frameIndex)
      }
    }

  override fun paintIcon(component: Component?, graphics: Graphics, x: Int, y: Int) {
    delegate.paintIcon(component, graphics, x, y)
  }

  override fun getIconWidth(): Int = delegate.iconWidth

  override fun getIconHeight(): Int = delegate.iconHeight
}
