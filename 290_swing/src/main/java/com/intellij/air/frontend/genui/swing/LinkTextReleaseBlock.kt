/*
 * Wraps a release function so that running it passes the holder's current link label.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class LinkTextReleaseBlock(
  private val release: (LinkLabel) -> Unit,
  private val set: SwingNodeHolder<out LinkLabel>,
) : () -> Unit {
  override fun invoke() {
    release(set.component)
  }
}
