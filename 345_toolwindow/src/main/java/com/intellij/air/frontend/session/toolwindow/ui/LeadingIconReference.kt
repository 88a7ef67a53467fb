/*
 * Wraps the renderer as a function that reads its leading icon x coordinate on each call.
 */
package com.intellij.air.frontend.session.toolwindow.ui

private class LeadingIconReference(private val renderer: ThreadTreeCellRenderer) : () -> Int {
  override fun invoke(): Int = renderer.leadingIconX()
}
