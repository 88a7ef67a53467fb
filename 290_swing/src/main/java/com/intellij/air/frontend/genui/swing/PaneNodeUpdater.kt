/*
 * Update callback that accepts an updater for any node type and applies nothing.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeUpdater

object PaneNodeUpdater : Function1<SwingNodeUpdater<*>, Unit> {
  override fun invoke(updater: SwingNodeUpdater<*>) {
  }
}
