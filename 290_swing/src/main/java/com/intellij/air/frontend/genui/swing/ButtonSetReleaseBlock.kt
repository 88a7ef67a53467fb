/*
 * Installs a release callback on an ActionButton holder by wrapping it in a ButtonReleaseRunner
 * bound to that same holder; a null callback passes through as null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ButtonSetReleaseBlock :
    (SwingNodeHolder<out ActionButton>, ((ActionButton) -> Unit)?) -> Unit {
  public override operator
      fun invoke(holder: SwingNodeHolder<out ActionButton>, value: ((ActionButton) -> Unit)?): Unit =
      holder.setReleaseBlock(value?.let { release -> ButtonReleaseRunner(release, holder) })
}
