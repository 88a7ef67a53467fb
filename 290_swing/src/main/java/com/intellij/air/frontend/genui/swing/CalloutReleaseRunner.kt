/*
 * Adapts a release callback into a no-argument function that, when invoked, passes the holder's
 * current CalloutPanel to that callback.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class CalloutReleaseRunner(
  val release: (CalloutPanel) -> Unit,
  val holder: SwingNodeHolder<out CalloutPanel>,
) : () -> Unit {
  private fun runRelease() {
    release(holder.component)
  }
  
  public override operator fun invoke() {
    runRelease()
  }
}
