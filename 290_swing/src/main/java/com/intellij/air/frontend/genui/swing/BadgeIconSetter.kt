/*
 * Resolves an optional icon name through GenUiIcons with the fixed "sm" argument and sets the
 * result as the BadgeLabel's icon.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BadgeIconSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as BadgeLabel).icon = GenUiIcons.of(it as String?, "sm")
  }
}
