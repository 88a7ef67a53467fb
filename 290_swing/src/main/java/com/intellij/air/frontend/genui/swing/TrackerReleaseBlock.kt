/*
 * Runs the stored release lambda with the holder's GenUiTracker as receiver, reading the component
 * at call time rather than at construction.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TrackerReleaseBlock(
  private val release: GenUiTracker.() -> Unit,
  private val thisSet: SwingNodeHolder<out GenUiTracker>
) : Function0<Unit> {

  override fun invoke() {
    release.invoke(thisSet.component)
  }
}
