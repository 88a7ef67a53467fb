/*
 * Passes a required String to the BadgeLabel's setVariant, and a null or non-String value fails
 * the cast.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BadgeVariantSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as BadgeLabel).setVariant(it as String)
  }
}
