package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * A null release produces no wrapper; a non-null one runs with the progress circle as its
 * receiver.
 */
object ProgressCircleReleaseBlockSetter :
  Function2<SwingNodeHolder<GenUiProgressCircle>, (GenUiProgressCircle.() -> Unit)?, Unit> {
  override fun invoke(holder: SwingNodeHolder<GenUiProgressCircle>, release: (GenUiProgressCircle.() -> Unit)?) {
    // The release callback is bound to the held component when it runs
    return holder.setReleaseBlock(release?.let { r -> { r(holder.component) } })
  }
}
