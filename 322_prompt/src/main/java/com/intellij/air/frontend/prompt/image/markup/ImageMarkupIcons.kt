/*
 * Maps markup tools, text sizes and text styles to bundled icons, each enlarged to the same
 * toolbar scale. It also paints round colour swatches whose box is SIZE unscaled pixels. The
 * swatch painter passes the fill step to a caller-supplied lambda and draws the ring itself.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons
import com.intellij.icons.AllIcons
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BasicStroke
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import javax.swing.Icon

/**
 * Unscaled pixels; it is converted with JBUI.scale before use.
 */
private const val SIZE = 20

/**
 * The when is exhaustive over the enum, so adding a tool needs a branch here.
 */
fun imageMarkupToolIcon(tool: ImageMarkupTool): Icon = imageMarkupToolbarIcon(when (tool) {
  ImageMarkupTool.PEN -> AllIcons.Actions.Edit
  ImageMarkupTool.ARROW -> AirFrontendPromptIcons.ImageMarkupArrow
  ImageMarkupTool.BOX -> AirFrontendPromptIcons.ImageMarkupBox
  ImageMarkupTool.TEXT -> AirFrontendPromptIcons.ImageMarkupText
  ImageMarkupTool.BLUR -> AirFrontendPromptIcons.ImageMarkupBlur
  ImageMarkupTool.CROP -> AirFrontendPromptIcons.ImageMarkupCrop
})

fun imageMarkupTextSizeIcon(size: ImageMarkupTextSize): Icon = imageMarkupToolbarIcon(when (size) {
  ImageMarkupTextSize.SMALL -> AirFrontendPromptIcons.ImageMarkupTextSizeSmall
  ImageMarkupTextSize.MEDIUM -> AirFrontendPromptIcons.ImageMarkupTextSizeMedium
  ImageMarkupTextSize.LARGE -> AirFrontendPromptIcons.ImageMarkupTextSizeLarge
})

fun imageMarkupTextStyleIcon(style: ImageMarkupTextStyle): Icon = imageMarkupToolbarIcon(when (style) {
  ImageMarkupTextStyle.OUTLINE -> AirFrontendPromptIcons.ImageMarkupTextStyleOutline
  ImageMarkupTextStyle.PLAIN -> AirFrontendPromptIcons.ImageMarkupTextStylePlain
  ImageMarkupTextStyle.SOLID -> AirFrontendPromptIcons.ImageMarkupTextStyleSolid
  ImageMarkupTextStyle.SEMI_TRANSPARENT -> AirFrontendPromptIcons.ImageMarkupTextStyleSemiTransparent
})

/**
 * A factor of 1.25 turns a 16-pixel icon into a 20-pixel one.
 */
fun imageMarkupToolbarIcon(icon: Icon): Icon = IconUtil.scale(icon, null, 1.25f)

/** Filled swatch circle with a 1dp neutral ring, rendered antialiased. */
private fun paintSwatch(g: Graphics, x: Int, y: Int, fill: (Graphics2D, Ellipse2D.Float) -> Unit) {
  // Drawing on a copy keeps the hint, colour and stroke changes out of the caller's Graphics; the
  // finally block disposes it.
  val g2 = g.create() as Graphics2D
  try {
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    val inset = JBUI.scale(2).toFloat()
    // At scale 1 the inset is 2 and the diameter is 20 - 4 = 16, so the circle spans x+2 to x+18
    // and the ring stays inside the box.
    val diameter = JBUI.scale(SIZE) - inset * 2
    val circle = Ellipse2D.Float(x + inset, y + inset, diameter, diameter)
    fill(g2, circle)

    // The ring is drawn after the fill so it sits on top of whatever the lambda painted.
    g2.color = UIUtil.getLabelDisabledForeground()
    g2.stroke = BasicStroke(JBUI.scale(1).toFloat())
    g2.draw(circle)
  }
  finally {
    g2.dispose()
  }
}
