/*
 * Draws a text string as a Swing icon, centred within the icon's bounds. Size comes either from
 * caller-supplied width and height functions or from the given component's font metrics for the
 * text. The optional font function replaces the component font for measuring and sets the font
 * used for painting.
 */
package com.jetbrains.rd.platform.codeWithMe.control.icons

import com.intellij.util.ui.UIUtilities
import java.awt.Color
import java.awt.Component
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.Icon
import javax.swing.JComponent

class TextIcon private constructor(
  var text: String,
  var color: Color? = null,
  private var fontFunc: (() -> Font)? = null,
  val component: Component? = null,
  val width: (() -> Int)? = null,
  val height: (() -> Int)? = null) : Icon {

  constructor(component: Component,
              text: String,
              color: Color? = null,
              fontFunc: (() -> Font)? = null) : this(text, color, fontFunc, component)

  constructor(width: () -> Int,
              height: () -> Int,
              text: String,
              color: Color? = null,
              fontFunc: (() -> Font)? = null) : this(text, color, fontFunc, null,  width, height)

  override fun getIconHeight(): Int {
    // A supplied height function takes precedence; with neither it nor a component, the height is
    // 0.
    height?.let { return it() }
    val component = component ?: return 0
    val font = this.fontFunc?.invoke() ?: component.font
    return component.getFontMetrics(font)?.height ?: 0
  }

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    // Works on a copy of the graphics so the hint, font and colour changes stay local; the copy is
    // disposed at the end.
    val d = g.create() as Graphics2D
    d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    var f = x.toFloat()
    var f1 = y.toFloat()
    this.fontFunc?.let { d.setFont(it()) }

    val fontRenderContext = d.getFontRenderContext()
    val vector = d.font.createGlyphVector(fontRenderContext, this.text)
    val d1 = vector.getVisualBounds()

    // Visual bounds are relative to the baseline, so subtracting their origin shifts the drawing
    // point to the glyphs. Example: icon height 16, bounds height 10 and y −10 give f1 = y + 3 +
    // 10.
    f += (this.iconWidth.toFloat() - d1.getWidth().toFloat()) / 2 - d1.getX().toFloat()
    f1 += (this.iconHeight.toFloat() - d1.getHeight().toFloat()) / 2 - d1.getY().toFloat()

    this.color?.let { d.setColor(it) }
    UIUtilities.drawChars(c as JComponent?, d as Graphics, this.text.toCharArray(), 0, this.text.length, f, f1)
    d.dispose()
  }

  override fun getIconWidth(): Int {
    width?.let { return it() }
    val component = component ?: return 0

    var font = this.fontFunc?.invoke() ?: component.font
    return component.getFontMetrics(font)?.stringWidth(this.text) ?: 0
  }
}
