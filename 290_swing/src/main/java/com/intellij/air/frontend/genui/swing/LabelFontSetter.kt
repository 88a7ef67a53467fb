/*
 * Picks a WrappingText font from the variant, mono and bold settings fixed at construction and
 * ignores the incoming value.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBFont
import org.jetbrains.compose.swing.node.SwingNodeHolder

class LabelFontSetter(private val variant: String, private val mono: Boolean, private val bold: Boolean) :
  Function2<SwingNodeHolder<out WrappingText>, Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out WrappingText>, value: Any?) {
    // Heading variants get bold JBFont sizes, with h5 reusing the h4 size; caption gets the small
    // font and any other variant the plain label font.
    val base = when (variant) {
      "h1" -> JBFont.h1().asBold()
      "h2" -> JBFont.h2().asBold()
      "h3" -> JBFont.h3().asBold()
      "h4" -> JBFont.h4().asBold()
      "h5" -> JBFont.h4().asBold()
      "caption" -> JBFont.small()
      else -> JBFont.label()
    }!!
    holder.component.font = when {
      // Mono takes precedence over both the bold flag and the variant's base font.
      mono -> monospaceFont()
      bold -> base.asBold()
      else -> base
    }
    // Revalidates so the layout picks up the new font size.
    holder.component.revalidate()
  }
}
