/*
 * Paints the Junie dots icon flush with the component's top-right corner. It clips the icon to the
 * component's rounded outline so the dots stay inside the corners.
 */
package com.intellij.air.ui

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.RoundRectangle2D
import javax.swing.JComponent

internal fun paintJuniePromoDots(
  g: Graphics,
  component: JComponent,
  cornerRadius: Int,
) {
  val dots = AirSharedCoreIcons.JunieDots
  // A zero-size component has nothing to clip or paint, so the function returns before creating a
  // Graphics copy.
  if (component.width <= 0 || component.height <= 0) return

  // RoundRectangle2D takes arc diameters, so a cornerRadius of 6 becomes a 12-pixel arc.
  val clipArc = (cornerRadius * 2).toFloat()
  (g.create() as Graphics2D).run {
    try {
      clip(RoundRectangle2D.Float(0f, 0f, component.width.toFloat(), component.height.toFloat(), clipArc, clipArc))
      dots.paintIcon(component, this, component.width - dots.iconWidth, 0)
    }
    finally {
      dispose()
    }
  }
}
