/*
 * Runs a stored release callback on the holder's BadgeLabel, reading the component when invoked
 * rather than when constructed.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class BadgeReleaseAction(
  private val release: (BadgeLabel) -> Unit,
  private val set: SwingNodeHolder<out BadgeLabel>,
) : Function0<Unit> {
  override fun invoke() {
    release(set.component)
  }
}
