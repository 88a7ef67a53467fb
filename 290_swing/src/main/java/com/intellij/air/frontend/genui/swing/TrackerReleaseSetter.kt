/*
 * Wraps a non-null release lambda in a TrackerReleaseBlock bound to this same holder and registers
 * it; a null lambda registers null instead, via the safe-call let.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TrackerReleaseSetter :
  Function2<SwingNodeHolder<out GenUiTracker>, (GenUiTracker.() -> Unit)?, Unit> {
  override fun invoke(
    holder: SwingNodeHolder<out GenUiTracker>,
    release: (GenUiTracker.() -> Unit)?
  ) {
    holder.setReleaseBlock(
      release?.let { TrackerReleaseBlock(it, holder) }
    )
  }
}
