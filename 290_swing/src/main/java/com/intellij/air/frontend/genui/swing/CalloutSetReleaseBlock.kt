/*
 * Installs a release callback on a CalloutPanel holder by wrapping it in a CalloutReleaseRunner
 * bound to that holder; a null callback passes through as null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object CalloutSetReleaseBlock :
    (SwingNodeHolder<out CalloutPanel>, ((CalloutPanel) -> Unit)?) -> Unit {
  public override operator
      fun invoke(holder: SwingNodeHolder<out CalloutPanel>, value: ((CalloutPanel) -> Unit)?): Unit =
      holder.setReleaseBlock(value?.let { release -> CalloutReleaseRunner(release, holder) })
}
