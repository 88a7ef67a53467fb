/*
 * Copies an optional String value into a BadgeLabel's text, and any other non-null type fails the
 * cast.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BadgeTextSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as BadgeLabel).text = it as String?
  }
}
