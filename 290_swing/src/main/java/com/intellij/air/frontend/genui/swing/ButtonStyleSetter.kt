package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Element types are not checked here; a mismatched Triple throws once its parts are used.
 */
@Suppress("UNCHECKED_CAST")
internal object ButtonStyleSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    // The triple carries the variant, the small flag and the icon name.
    val (v, small, i) = it as Triple<String?, Boolean, String?>
    (set.component as ActionButton).applyGenUiButtonStyle(v, small, i)
  }
}
