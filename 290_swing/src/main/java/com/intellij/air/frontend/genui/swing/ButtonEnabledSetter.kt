/*
 * Enables or disables an ActionButton from a required Boolean, and a null or non-Boolean value
 * fails the cast.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ButtonEnabledSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as ActionButton).isEnabled = it as Boolean
  }
}
