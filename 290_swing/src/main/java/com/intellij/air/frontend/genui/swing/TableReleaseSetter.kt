/*
 * Wraps a non-null release lambda in a TableReleaseBlock bound to this same holder and registers
 * it; a null lambda registers null instead, via the safe-call let.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TableReleaseSetter : Function2<SwingNodeHolder<out GenUiDataTable>, (GenUiDataTable.() -> Unit)?, Unit> {
  override fun invoke(
    holder: SwingNodeHolder<out GenUiDataTable>,
    release: (GenUiDataTable.() -> Unit)?
  ) {
    val releaseBlock = release?.let { TableReleaseBlock(it, holder) }
    holder.setReleaseBlock(releaseBlock)
  }
}
