/*
 * Sets a WrappingText's foreground from a (tone, variant) pair of strings.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.UIUtil
import org.jetbrains.compose.swing.node.SwingNodeHolder

class LabelForegroundSetter : Function2<SwingNodeHolder<out WrappingText>, Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out WrappingText>, value: Any?) {
    @Suppress("UNCHECKED_CAST")
    val (tone, variant) = value as Pair<String, String>
    holder.component.foreground = when {
      // Any tone other than empty or "neutral" takes precedence over the variant. For example,
      // ("", "caption") gets the context help color, while ("neutral", "body") gets the label
      // color.
      tone.isNotEmpty() && tone != "neutral" -> GenUiTones.of(tone)
      variant == "caption" -> UIUtil.getContextHelpForeground()
      else -> UIUtil.getLabelForeground()
    }
  }
}
