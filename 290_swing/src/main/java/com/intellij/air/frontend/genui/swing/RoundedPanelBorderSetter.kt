/*
 * Sets the holder's RoundedPanel padding from a Boolean value. True gives an empty border of 8
 * vertical and 10 horizontal; false gives 12 on every side.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBUI
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class RoundedPanelBorderSetter : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    val component = holder.component
    val small = value as Boolean
    // The small variant gets tighter padding
    (component as RoundedPanel)
      .border = JBUI.Borders.empty(if (small) 8 else 12, if (small) 10 else 12)
  }
}
