/*
 * Runs the stored release lambda with the holder's StackPanel as receiver, reading the component
 * at call time rather than at construction.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class StackReleaseBlock(
  private val release: StackPanel.() -> Unit,
  private val thisSet: SwingNodeHolder<out StackPanel>
) : Function0<Unit> {

  override fun invoke() {
    release.invoke(thisSet.component)
  }
}
