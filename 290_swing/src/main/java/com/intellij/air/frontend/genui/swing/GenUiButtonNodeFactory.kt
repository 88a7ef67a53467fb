/*
 * Each invocation calls the supplied factory for a fresh ActionButton and wraps it in a new
 * SwingNodeHolder.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

public class GenUiButtonNodeFactory(
  val factory: () -> ActionButton,
) : () -> SwingNodeHolder<ActionButton> {
  public override operator fun invoke(): SwingNodeHolder<ActionButton> =
      SwingNodeHolder(factory())
}
