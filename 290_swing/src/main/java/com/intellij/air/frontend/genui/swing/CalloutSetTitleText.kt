/*
 * Casts the holder's component to CalloutPanel and the value to String, then sets the panel
 * title's text.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class CalloutSetTitleText : (SwingNodeHolder<*>, Any?) -> Unit {
  public override operator fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as CalloutPanel).title.text = value as String
  }
}
