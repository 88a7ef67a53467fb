/*
 * Adapts a release callback into a no-argument function that, when invoked, passes the holder's
 * current GenUiCategoryBar to that callback.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class CategoryBarReleaseRunner(
  val release: (GenUiCategoryBar) -> Unit,
  val holder: SwingNodeHolder<out GenUiCategoryBar>,
) : () -> Unit {
  private fun runRelease() {
    release(holder.component)
  }
  
  public override operator fun invoke() {
    runRelease()
  }
}
